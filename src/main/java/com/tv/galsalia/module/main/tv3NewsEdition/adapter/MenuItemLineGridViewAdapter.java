/*
 * Grid adapter that binds MenuItem entries into MenuItemView cells in one of two size modes.
 * Recommend mode uses a fixed 45×35 dp item with small padding and text. Otherwise the item size
 * comes from MainOptions and the vertical padding is 30 dp. Each cell is filled either with or
 * without the add image, and in user-background mode, items with an empty label also get the
 * user-setting look. refreshViewForData and refreshViewForUserData swap in a new list; the latter
 * also turns user-background mode on, and it stays on until setIsShowUserBG changes it.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galsalia.SDK.utils.Size;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.menu.MenuItemView;
import com.tv.galsalia.module.main.tv2.utils.MainOptions;

import java.util.ArrayList;

public class MenuItemLineGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MenuItem> mMenuItemList = new ArrayList<MenuItem>();
    private FragmentManager fm;
    private Size size_munu;

    private boolean isRecommend = false;
    private boolean isShowAddImg = false;
    private Boolean isShowUserBG = false;

    public MenuItemLineGridViewAdapter(Context context, ArrayList<MenuItem> mMenuItemlist, FragmentManager fm, boolean isRecommend, Boolean isShowAddImg) {
        this.mContext = context;
        this.mMenuItemList = mMenuItemlist;
        this.fm = fm;
        this.isShowAddImg = isShowAddImg;
        this.isRecommend = isRecommend;

        // Cell width and height used only when the adapter is not in recommend mode.
        size_munu = MainOptions.getInstance(mContext).getSize_munu();

    }

    @Override
    public int getCount() {
        return mMenuItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemView v_item;
        if (convertView == null) {
            // The layout root must be a MenuItemView. It stores itself as its own tag, so a
            // recycled convertView is reused directly.
            convertView = (MenuItemView) LayoutInflater.from(mContext).inflate(R.layout.home_menu_item_tv2, null);
            v_item = (MenuItemView) convertView;
            convertView.setTag(v_item);
        } else {
            v_item = (MenuItemView) convertView.getTag();
        }
        // init() runs on every bind, before size and content are applied, so a recycled cell is
        // reset first.
        v_item.init();

        if (isRecommend) {

            // The dp-to-px conversion multiplies by screen density and the cast truncates. At
            // density 1.5, 45 dp gives 67.5, so 67 px, and 35 dp gives 52.5, so 52 px.
            int widht = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, mContext.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, mContext.getResources().getDisplayMetrics());

            // These 20s are raw pixels, unlike the dp-converted 30 used in the other branch.
            v_item.setPadding(0, 20, 0, 20);
            v_item.setSize(widht, height);
            v_item.setTextColor(mContext.getResources().getColor(R.color.main_home_menu_item_text_color));
            v_item.setTextSize(6);
        } else {
            v_item.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics()));
            v_item.setSize(size_munu.getWidth(), size_munu.getHeight());
        }
        if (isShowAddImg)
            v_item.updateIsShowAddImgView(mMenuItemList.get(position));
        else
            v_item.updateView(mMenuItemList.get(position));
        // This runs after the normal update and only for items with an empty label, so its changes
        // layer on top of that update.
        if (isShowUserBG && StringUtil.isEmpty(mMenuItemList.get(position).getLable())) {
            v_item.userSettingUpdateView(mMenuItemList.get(position));
        }
        return convertView;
    }

    public void refreshViewForData(ArrayList<MenuItem> mMenuItemlist) {
        this.mMenuItemList = mMenuItemlist;
        notifyDataSetChanged();
    }

    public void refreshViewForUserData(ArrayList<MenuItem> mMenuItemlist) {
        this.mMenuItemList = mMenuItemlist;
        this.isShowUserBG = true;
        notifyDataSetChanged();
    }

    public void setIsShowUserBG(Boolean isShowUserBG) {
        this.isShowUserBG = isShowUserBG;
    }
}
