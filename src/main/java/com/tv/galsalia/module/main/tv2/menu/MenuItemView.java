/*
 * Shows one menu cell, made of an icon button, a small corner image and a name label, filled from
 * a MenuItem. The view is inflated from a layout, and init() must then be called to look up the
 * three children; every other method uses them and fails before that. The three update methods
 * differ only in the corner image: one loads the icon into it, one shows a hot badge when isAdd is
 * true, and one shows an add badge when the label is empty.
 */
package com.tv.galsalia.module.main.tv2.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.TVApplication;

/**
 * 自定义首页菜单View
 */
public class MenuItemView extends RelativeLayout {
	private ImageView iv_menu;
	private ImageView iv_top;
	private Context mContext;
	private TextView tv_name;
	public TVApplication tvApplication;
	
	public MenuItemView(Context context) {
		super(context);
		menuInit(context);
	}
	
	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuInit(context);
	}
	
	public MenuItemView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		menuInit(context);
	}
	
	private void menuInit(Context context){
		mContext = context;
		// Kept so the update methods can ask the application for an icon resource by label when
		// they build the image options.
		tvApplication = (TVApplication)context.getApplicationContext();
	}
	
	public void init(){
		iv_menu = (ImageView)findViewById(R.id.home_menu_item_tv2_btn);
		iv_top = (ImageView)findViewById(R.id.home_menu_item_tv2_top_iv);
		tv_name = (TextView)findViewById(R.id.home_menu_item_tv2_name);
	}
	
	public void setSize(int widht,int height){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widht, height);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv_menu.setLayoutParams(lp);
	}
	
	public void setTextColor(int color){
		tv_name.setTextColor(color);
	}

	public void setTextSize(float size) {
	    // The size is read as dip and converted to pixels before it is passed on; 10 at a density
	    // of 1.5 becomes 15.
	    tv_name.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mContext.getResources().getDisplayMetrics()));
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		iv_menu.setOnClickListener(l);
	}
	
	public void setNameShow(boolean isShow){
		if(isShow){
			tv_name.setVisibility(View.VISIBLE);
		}else{			
			tv_name.setVisibility(View.GONE);
		}
	}
	
	public void updateView(MenuItem item){
		tv_name.setText(item.getName());
		
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(item.getIcon(), iv_menu, ImageLoaderUtil.getDisplayImageOptions(true, tvApplication.getMenuIconRes(item.getLable(), getContext())));
		// The corner image loads the same icon URL, but its options are built with 0 instead of a
		// label resource.
		loader.displayImage(item.getIcon(), iv_top, ImageLoaderUtil.getDisplayImageOptions(true, 0));
	}
	
	//根据MenuItem的isAdd属性决定是否显示上标图片
	public void updateIsShowAddImgView(MenuItem item){
		tv_name.setText(item.getName());
		
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(item.getIcon(), iv_menu, ImageLoaderUtil.getDisplayImageOptions(true, tvApplication.getMenuIconRes(item.getLable(), getContext())));
		// A null isAdd counts as false and hides the corner image with GONE.
		if(item.getIsAdd()!=null&&item.getIsAdd()){
			iv_top.setVisibility(View.VISIBLE);
			iv_top.setImageResource(R.drawable.main_btn_top_hot);
		}else{
			iv_top.setVisibility(View.GONE);
		}
		
	}
	
	//标签为空时显示加号图片
	public void userSettingUpdateView(MenuItem item){
		tv_name.setText(item.getName());
		
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(item.getIcon(), iv_menu, ImageLoaderUtil.getDisplayImageOptions(true, tvApplication.getMenuIconRes(item.getLable(), getContext())));
		
		// When the label is not empty, the corner image is left as it was, keeping its earlier
		// visibility and picture.
		if(StringUtil.isEmpty(item.getLable())){
			iv_top.setVisibility(View.VISIBLE);
			iv_top.setImageResource(R.drawable.main_btn_add);
		}
	}
}
