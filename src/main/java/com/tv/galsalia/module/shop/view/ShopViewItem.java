/*
 * Custom LinearLayout that renders one shop grid cell. init() must be called once the layout's
 * children exist and before updataView, because updataView dereferences the fields that init fills
 * through findViewById; calling it first throws NullPointerException. updataView picks a
 * background from the index. It then fills the text and picture from a ShopList_Item, or hides the
 * coin area and picture when the item is null. Type 2 shows the coin string and getImage(), while
 * type 1 shows the name and getImg() and also reveals store_title.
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
import com.tv.galsalia.module.shop.bean.ShopList_Item;

public class ShopViewItem extends LinearLayout {
	private ImageView money;// 金币
	private TextView shop_coin;// 金币数
	private ImageView shop_pic;// 商品图片
	private ImageView  mood_bg;//背景
	private ImageView store_title;
	private LinearLayout lin_gold;

	public ShopViewItem(Context context) {
		super(context);
	}

	public ShopViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化视图
	 * 
	 */
	public void init() {
		shop_pic = (ImageView) findViewById(R.id.shop_img);
		shop_coin = (TextView) findViewById(R.id.shop_coinnum);
		mood_bg = (ImageView) findViewById(R.id.img_mood_bg);
		money = (ImageView) findViewById(R.id.monet_img);
		store_title = (ImageView) findViewById(R.id.store_title);
		lin_gold = (LinearLayout)findViewById(R.id.shop_item_gold_bg);
	}

	/**
	 * 赋值
	 * 
	 * @param shop_model
	 * @param index
	 */
	public void updataView(ShopList_Item shop_model, int index) {
		money.setVisibility(VISIBLE);
		// Only 1 and 2 have their own backgrounds; every other index, including 0 or negatives,
		// gets shop_moodbg3.
		if (index == 1) {
			mood_bg.setBackgroundResource(R.drawable.shop_moodbg1);// 背景
		} else if (index == 2) {
			mood_bg.setBackgroundResource(R.drawable.shop_moodbg2);
		} else {
			mood_bg.setBackgroundResource(R.drawable.shop_moodbg3);
		}
		if (shop_model != null) {
			money.setVisibility(VISIBLE);
			lin_gold.setVisibility(VISIBLE);
			shop_pic.setVisibility(VISIBLE);
			int type = shop_model.getType();
			String coints = shop_model.getCoin();
			// Shrinks the text for long coin strings: more than 6 characters gives size 10, and 5
			// to 6 gives 11. Sizes for 4 or fewer characters are not touched here, and the length
			// check uses the coin string even for type 1, where the name is shown.
			if(coints != null && !coints.equals("")){
				if(coints.length()>6){
					shop_coin.setTextSize(10);
				}
				if(coints.length()<=6 && coints.length()>4){
					shop_coin.setTextSize(11);
				}
			}
			
			// Types other than 1 and 2 leave the text, picture and store_title exactly as the
			// previous bind set them.
			if (type == 2) {
				shop_coin.setText(shop_model.getCoin());
				String img_url = shop_model.getImage();
				// Cancels any pending load on this ImageView first, so a slow result for an
				// earlier item cannot replace the new picture.
				ImageLoader.getInstance().cancelDisplayTask(shop_pic);
				ImageLoader.getInstance().displayImage(img_url, shop_pic, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
				store_title.setVisibility(View.INVISIBLE);
			} else if (type == 1) {
				shop_coin.setText(shop_model.getName());
				// Type 1 reads getImg(), not getImage().
				String img_url = shop_model.getImg();
				ImageLoader.getInstance().displayImage(img_url, shop_pic, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
				store_title.setVisibility(View.VISIBLE);
			}
		} else {
			// GONE removes the coin icon from the layout, while INVISIBLE keeps the space of the
			// gold bar and picture, so an empty cell keeps its size.
			money.setVisibility(View.GONE);
			lin_gold.setVisibility(View.INVISIBLE);
			shop_pic.setVisibility(View.INVISIBLE);
		}
	}
}
