/*
 * A list-row view for an exchanged item that binds the item's picture, name, two time values and a
 * number, and shows a status stamp picked by a status code. Callers must call init once the child
 * views exist, and only then call updataView, because updataView writes to the fields that init
 * fills.
 */
package com.tv.galsalia.module.user.activechange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.activechange.bean.ActiveChangeItem;

public class ActiveChange_ViewItem extends LinearLayout {
	ImageView changeshop_pic;
	TextView changeshop_name;
	TextView changeshop_time;
	TextView changeshop_uunum;
	TextView changeshop_usetime;
	ImageView changeshop_isuse;
	
	public ActiveChange_ViewItem(Context context) {
		super(context);	
	}

	/**
	 * The attribute set is passed to super, so XML attributes given to this view are applied.
	 */
	public ActiveChange_ViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	/**
	 * Children are looked up from within this view, so the row layout must already be inflated
	 * under it; until then the fields stay null.
	 */
	public void init() {
		changeshop_pic = (ImageView) findViewById(R.id.shop_record_product_pic);
		changeshop_name = (TextView) findViewById(R.id.shop_detail_product_name);
		changeshop_time = (TextView) findViewById(R.id.shop_detail_product_time_change);
		changeshop_uunum = (TextView) findViewById(R.id.shop_detail_product_num);
		changeshop_usetime = (TextView) findViewById(R.id.shop_detail_product_time);
		changeshop_isuse = (ImageView) findViewById(R.id.iv_shop_exchange_button);
	}
	
	public void updataView(ActiveChangeItem item,String isduihuan){
		// Cancels any pending load aimed at this ImageView, so a reused row does not later show
		// the image of the item it held before.
		ImageLoader.getInstance().cancelDisplayTask(changeshop_pic);
		ImageLoader.getInstance().displayImage(item.getImageurl(), changeshop_pic, ImageLoaderUtil.getDisplayImageOptions(true,
                R.drawable.def_img));
		changeshop_name.setText(item.getName());
		changeshop_time.setText(item.getChange());
		changeshop_uunum.setText(item.getBuyuuid());
		changeshop_usetime.setText(item.getConsume());
		// This sets the watermark drawable for every call; the branches below then replace it,
		// keep it, or hide the stamp.
		changeshop_isuse.setBackgroundResource(R.drawable.shop_record_shuiyin);
		// For example "-1" gives the expired drawable, "1" the watermark, and any other code hides
		// the stamp; INVISIBLE still keeps its layout space. A null code throws here.
		if(isduihuan.equals("-1")){//过期
			changeshop_isuse.setVisibility(View.VISIBLE);
			changeshop_isuse.setBackgroundResource(R.drawable.goods_outtime);
		}else if(isduihuan.equals("1")){
			changeshop_isuse.setVisibility(View.VISIBLE);
			changeshop_isuse.setBackgroundResource(R.drawable.shop_record_shuiyin);
		}else{
			changeshop_isuse.setVisibility(View.INVISIBLE);
		}
	}
	
}
