/*
 * Binds one coin-exchange record to a row layout: init() looks up the child image and text views
 * by id, and updataView() fills them from a CoinChangeItem and picks a status mark from a string
 * flag. init() must run before updataView(), because the view fields stay null until then.
 */
package com.tv.galsalia.module.user.coinchanged.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.coinchanged.bean.CoinChangeItem;

public class CoinChange_ViewItem extends LinearLayout {

	ImageView changeshop_pic;
	TextView changeshop_name;
	TextView changeshop_time;
	TextView changeshop_uunum;
	TextView changeshop_usetime;
	ImageView changeshop_isuse;

	public CoinChange_ViewItem(Context context) {
		super(context);
	}

	/**
	 * The attrs argument is passed on to the superclass, so XML attributes set on this view
	 * take effect.
	 */
	public CoinChange_ViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after the row's children exist, for example after the layout is inflated; an id
	 * that is not found leaves its field null.
	 */
	public void init() {
		changeshop_pic = (ImageView) findViewById(R.id.shop_record_product_pic);
		changeshop_name = (TextView) findViewById(R.id.shop_detail_product_name);
		changeshop_time = (TextView) findViewById(R.id.shop_detail_product_time_change);
		changeshop_uunum = (TextView) findViewById(R.id.shop_detail_product_num);
		changeshop_usetime = (TextView) findViewById(R.id.shop_detail_product_time);
		changeshop_isuse = (ImageView) findViewById(R.id.iv_shop_exchange_button);

	}

	public void updataView(CoinChangeItem item, String isduihuan) {

		// Cancels any load still pending for this ImageView so that, when a row is reused, an
		// image requested for an earlier item cannot arrive after this one.
		ImageLoader.getInstance().cancelDisplayTask(changeshop_pic);

		ImageLoader.getInstance().displayImage(item.getImageurl(),
				changeshop_pic,
				ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));

		changeshop_name.setText(item.getName());
		changeshop_time.setText(item.getChange());
		changeshop_uunum.setText(item.getBuyuuid());
		changeshop_usetime.setText(item.getConsume());
		changeshop_isuse.setBackgroundResource(R.drawable.shop_record_shuiyin);

		// "-1": expired mark, "1": exchanged mark, otherwise hidden
		if (isduihuan.equals("-1")) {

			// 0 is View.VISIBLE; isduihuan must not be null, since equals is called on it.
			changeshop_isuse.setVisibility(0);
			changeshop_isuse.setBackgroundResource(R.drawable.goods_outtime);

		} else if (isduihuan.equals("1")) {

			changeshop_isuse.setVisibility(0);
			changeshop_isuse.setBackgroundResource(R.drawable.shop_record_shuiyin);

		} else {
			// 4 is View.INVISIBLE, so the hidden mark still keeps its space in the row.
			changeshop_isuse.setVisibility(4);
		}

	}

}
