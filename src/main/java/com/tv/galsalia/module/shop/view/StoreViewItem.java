/*
 * Counterpart of ShopViewItem for StoreListItem entries, using its own view ids. init() must run
 * before updataView to bind the five child views. updataView chooses a background by index, then
 * always shows the coin string and the getImage() picture, or hides the coin area when the item is
 * null.
 */
package com.tv.galsalia.module.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.shop.bean.StoreListItem;

public class StoreViewItem extends LinearLayout {
	private ImageView money;// 金币
	private TextView shop_coin;// 金币数
	private ImageView shop_pic;// 商品图片
	private ImageView  mood_bg;//背景
	private LinearLayout lin_store;

	public StoreViewItem(Context context) {
		super(context);
	}

	public StoreViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化视图
	 * 
	 */
	public void init() {
		shop_pic = (ImageView) findViewById(R.id.shop_img1);
		shop_coin = (TextView) findViewById(R.id.shop_coinnum1);
		mood_bg = (ImageView) findViewById(R.id.img_mood_bg1);
		money = (ImageView) findViewById(R.id.monet_img1);
		lin_store = (LinearLayout)findViewById(R.id.store_item_gold_bg);
	}

	/**
	 * 赋值
	 * 
	 * @param shop_model
	 * @param index
	 */
	public void updataView(StoreListItem shop_model, int index) {
		money.setVisibility(VISIBLE);
		// Index 1 and 2 select their own drawables; any other value falls back to shop_moodbg3.
		if (index == 1) {
			mood_bg.setBackgroundResource(R.drawable.shop_moodbg1);// 背景
		} else if (index == 2) {
			mood_bg.setBackgroundResource(R.drawable.shop_moodbg2);
		} else {
			mood_bg.setBackgroundResource(R.drawable.shop_moodbg3);
		}
		if (shop_model != null) {
			money.setVisibility(VISIBLE);
			lin_store.setVisibility(VISIBLE);
			shop_pic.setVisibility(VISIBLE);
			String coints = shop_model.getCoin();
			// Same sizing rule: more than 6 characters gives size 10, 5 to 6 gives 11, and shorter
			// strings leave the size as it was.
			if(coints != null && !coints.equals("")){
				if(coints.length()>6){
					shop_coin.setTextSize(10);
				}
				if(coints.length()<=6 && coints.length()>4){
					shop_coin.setTextSize(11);
				}
			}
			shop_coin.setText(shop_model.getCoin());
			String img_url = shop_model.getImage();
			// Drops any load still pending for this ImageView so that only the current item's
			// picture lands in it.
			ImageLoader.getInstance().cancelDisplayTask(shop_pic);
			ImageLoader.getInstance().displayImage(img_url, shop_pic, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
		} else {
			// Only the coin icon and gold area are hidden; shop_pic stays visible with whatever
			// image it last held.
			money.setVisibility(View.INVISIBLE);
			lin_store.setVisibility(View.INVISIBLE);
		}
	}
}
