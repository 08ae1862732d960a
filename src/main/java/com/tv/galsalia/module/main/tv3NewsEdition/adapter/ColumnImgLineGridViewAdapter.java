/*
 * Grid adapter that shows one ad-column image per cell and opens that column's link in
 * WebInformationActivity when the image is tapped. Images load asynchronously through the
 * Universal Image Loader singleton, with def_img_no_bg as the placeholder. Cells are recycled
 * through a ViewHolder stored in the view tag. The whole list can be swapped with
 * notifyDataSetChanged(list).
 */
package com.tv.galsalia.module.main.tv3NewsEdition.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.adColumnInFo;
import com.tv.galsalia.module.web.WebInformationActivity;

import java.util.ArrayList;

public class ColumnImgLineGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<adColumnInFo> mColumnList;
    private FragmentManager fm;

    public ColumnImgLineGridViewAdapter(Context context, ArrayList<adColumnInFo> mColumnList, FragmentManager fm) {
        this.mContext = context;
        this.mColumnList = mColumnList;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return mColumnList.size();
    }

    @Override
    public Object getItem(int position) {
        return mColumnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adcolumn_itemview, null);
            viewHolder = new ViewHolder();
            viewHolder.columniv = (ImageView) convertView.findViewById(R.id.adcolumn_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // displayImage returns at once, and the image appears in the recycled ImageView once it
        // has loaded.
        ImageLoader.getInstance().displayImage(mColumnList.get(position).getImg(), viewHolder.columniv, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img_no_bg));

        // The listener is replaced on every bind, so a recycled cell opens the URL for its current
        // position rather than the one it first showed.
        viewHolder.columniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,WebInformationActivity.class);
                // The target activity receives the link under the main_url extra.
                intent.putExtra("main_url",mColumnList.get(position).getUrl());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView columniv;
    }

    /**
     * This stores the given list reference as-is, so the adapter then reads directly from the
     * caller's list.
     */
    public void notifyDataSetChanged(ArrayList<adColumnInFo> mColumnList) {
        this.mColumnList = mColumnList;
        notifyDataSetChanged();
    }
}
