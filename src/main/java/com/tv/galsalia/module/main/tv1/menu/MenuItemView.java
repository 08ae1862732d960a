/*
 * One grid cell laid out as an image button with two badge images over it. init binds the three
 * children and must run after inflation and before setOnClickListener or updateView, because both
 * dereference them.
 */
package com.tv.galsalia.module.main.tv1.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tv.galsalia.R;

public class MenuItemView extends RelativeLayout {
	private ImageButton ib;
	private ImageView iv_hot;
	private ImageView iv_msg;

	public MenuItemView(Context context) {
		super(context);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		ib = (ImageButton) findViewById(R.id.home_menu_item_btn);
		iv_hot = (ImageView) findViewById(R.id.home_menu_item_hot);
		iv_msg = (ImageView) findViewById(R.id.home_menu_item_msg);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Clicks go to the inner ImageButton, since that child receives the press rather than this
		// container.
		ib.setOnClickListener(l);
	}

	public void updateView(MenuItem item) {
		ib.setBackgroundResource(item.getBg_src());
		iv_hot.setImageResource(item.getHot_src());
		iv_msg.setImageResource(item.getMsg_src());
		// INVISIBLE rather than GONE keeps the badge's space, so the cell layout does not shift
		// when the flags change.
		if (item.isIs_hot())
			iv_hot.setVisibility(View.VISIBLE);
		else
			iv_hot.setVisibility(View.INVISIBLE);
		if (item.isIs_msg()) {
			iv_msg.setVisibility(View.VISIBLE);
		} else {
			iv_msg.setVisibility(View.INVISIBLE);
		}
	}

}
