/*
 * Vertical grid of menu cells built in code: initView inflates one MenuItemView per cell, tags it
 * with its flat index and wires clicks to a single OnItemCallBack. The updateView overloads find
 * cells again by that tag, so initView must run first, and they keep the stored list in step with
 * what is shown.
 */
package com.tv.galsalia.module.main.tv1.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tv.galsalia.R;

import java.util.ArrayList;

public class HomeMenuView extends LinearLayout {

	private int row = 3;

	private int column = 3;
	private ArrayList<MenuItem> list = new ArrayList<MenuItem>();

	public HomeMenuView(Context context) {
		super(context);
	}

	public HomeMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rebuilds from scratch. Vertically, a weighted spacer sits above each row and one below the
	 * last row; horizontally, each cell has a weighted spacer before it and the row ends with one,
	 * so cells spread evenly. Cells whose index is at or past list.size() stay INVISIBLE but keep
	 * their space.
	 */
	public void initView(int row, int column, ArrayList<MenuItem> list) {
		this.row = row;
		this.column = column;
		this.list = list;
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < row; i++) {
			View v = new View(getContext());
			LinearLayout.LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			lp.weight = 1;
			v.setLayoutParams(lp);
			addView(v);

			LinearLayout l_row = new LinearLayout(getContext());

			lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			l_row.setLayoutParams(lp);
			l_row.setOrientation(LinearLayout.HORIZONTAL);
			addView(l_row);

			for (int j = 0; j < column; j++) {
				View v3 = new View(getContext());
				LinearLayout.LayoutParams lp2 = new LayoutParams(0, 1);
				lp2.weight = 1;
				v3.setLayoutParams(lp2);
				l_row.addView(v3);

				MenuItemView v_item = (MenuItemView) LayoutInflater.from(
						getContext()).inflate(R.layout.home_menu_item_tv1, null);
				v_item.init();
				// Row-major index: with column 4, row 1 column 2 gives 1 * 4 + 2 = 6.
				final int item = i * column + j;
				if (item < list.size()) {
					v_item.updateView(list.get(item));
					v_item.setVisibility(View.VISIBLE);
				} else {
					v_item.setVisibility(View.INVISIBLE);
				}
				l_row.addView(v_item);
				// The tag is a boxed Integer, which findViewWithTag matches by equals in the
				// updateView methods.
				v_item.setTag(item);
				v_item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// callback is read at click time, so a listener set after initView still
						// receives clicks.
						if (callback != null) {
							callback.callBack(item);
						}
					}
				});

			}

			View v2 = new View(getContext());
			LinearLayout.LayoutParams lp3 = new LayoutParams(0, 1);
			lp3.weight = 1;
			v2.setLayoutParams(lp3);
			l_row.addView(v2);
		}
		View v = new View(getContext());
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		lp.weight = 1;
		v.setLayoutParams(lp);
		addView(v);
	}

	/**
	 * Refreshes every cell from the new list, which must hold at least row * column items or get
	 * throws.
	 */
	public void updateView(ArrayList<MenuItem> list) {
		this.list = list;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < column; j++) {
				final int item = i * column + j;
				MenuItemView v_item = (MenuItemView) findViewWithTag(item);
				v_item.updateView(this.list.get(item));
			}
		}
	}

	public void updateView(int item, MenuItem menu) {
		list.set(item, menu);
		MenuItemView v_item = (MenuItemView) findViewWithTag(item);
		v_item.updateView(menu);
	}

	/**
	 * Changes the existing MenuItem in place, then redraws its cell through the per-item update.
	 */
	public void updateView(int item, boolean isHot, boolean isMsg) {
		MenuItem menu = list.get(item);
		menu.setIs_hot(isHot);
		menu.setIs_msg(isMsg);
		updateView(item, menu);
	}

	// --------------------------------------------
	// call back
	private OnItemCallBack callback;

	public void setOnItemClickListener(OnItemCallBack callback) {
		this.callback = callback;
	}

	public interface OnItemCallBack {
		public void callBack(int item);
	}

}
