/*
 * Binds a list of YSZGodSort entries to rank rows. Rows alternate their background, and the
 * current user's row is drawn with different text colors and shadows. The user's id is read once
 * in the constructor through UserDataUtils and kept as an int, which getView compares with each
 * entry's uid. dataChange swaps in a new list reference and asks the attached list view to redraw.
 * Because the adapter holds the caller's list object itself, later changes to that list appear
 * after the next redraw.
 */
package com.tv.galsalia.module.yaoshen.ui.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.yaoshen.bean.YSZGodSort;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;

public class YszSortAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with its argument.
	 */
	private ArrayList<YSZGodSort> list = new ArrayList<YSZGodSort>();
	private int self_uid;

	public YszSortAdapter(Context context, ArrayList<YSZGodSort> list) {
		this.context = context;
		this.list = list;
		UserDataUtils utils = new UserDataUtils(context);
		String uid = utils.getUid();
		// An empty uid becomes -1. A row is then styled as the user's own only if its entry's uid
		// is also -1.
		if (uid.equals("")) {
			self_uid = -1;
		} else {
			self_uid = Integer.valueOf(uid);
		}
	}

	public void dataChange(ArrayList<YSZGodSort> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across a dataChange.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Every styling property below (background, color, shadow and text) is
		// set again on each call, so a reused row never keeps the previous entry's look.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ysz_god_sort_item, null);
		}
		// 整行背景
		LinearLayout l_bg = (LinearLayout) convertView
				.findViewById(R.id.ysz_god_sort_item_bg);
		// 名次
		TextView tv_place = (TextView) convertView
				.findViewById(R.id.ysz_god_sort_item_place);
		// 姓名
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.ysz_god_sort_item_name);
		// 胜率
		TextView tv_win = (TextView) convertView
				.findViewById(R.id.ysz_god_sort_item_win);
		// 总点，气势
		TextView tv_all_dian = (TextView) convertView
				.findViewById(R.id.ysz_god_sort_item_all_dian);
		// 时间
		TextView tv_time = (TextView) convertView
				.findViewById(R.id.ysz_god_sort_item_time);
		// 背景
		if (position % 2 == 0) {
			// 偶数
			l_bg.setBackgroundResource(0);
		} else {
			// 奇数
			l_bg.setBackgroundResource(R.drawable.ysz_god_sort_lisg_item_bg);
		}
		// Even positions clear the row background and odd positions use the striped drawable. For
		// example, rows 0, 2 and 4 are plain and rows 1 and 3 are striped.
		YSZGodSort sort = list.get(position);
		// 不是自己
		if (sort.getUid() != self_uid) {
			// Rows of other users get opaque white text with a shadow: setShadowLayer takes radius
			// 2, dx 0, dy 2 and the shadow color.
			tv_place.setTextColor(0xffffffff);
			tv_place.setShadowLayer(2, 0, 2, 0xff004156);
			tv_name.setTextColor(0xffffffff);
			tv_name.setShadowLayer(2, 0, 2, 0xff004156);
			tv_win.setTextColor(0xffffffff);
			tv_win.setShadowLayer(2, 0, 2, 0xff004156);
			tv_win.setTextColor(0xffffffff);
			tv_win.setShadowLayer(2, 0, 2, 0xff004156);
			tv_all_dian.setTextColor(0xffffffff);
			tv_all_dian.setShadowLayer(2, 0, 2, 0xff004156);
			tv_time.setTextColor(0xffffffff);
			tv_time.setShadowLayer(2, 0, 2, 0xff004156);
		} else {
			// The current user's row uses 0xffffd800 text with a near-black shadow, at the same
			// radius and offset.
			tv_place.setTextColor(0xffffd800);
			tv_place.setShadowLayer(2, 0, 2, 0xff1d1d1d);
			tv_name.setTextColor(0xffffd800);
			tv_name.setShadowLayer(2, 0, 2, 0xff1d1d1d);
			tv_win.setTextColor(0xffffd800);
			tv_win.setShadowLayer(2, 0, 2, 0xff1d1d1d);
			tv_win.setTextColor(0xffffd800);
			tv_win.setShadowLayer(2, 0, 2, 0xff1d1d1d);
			tv_all_dian.setTextColor(0xffffd800);
			tv_all_dian.setShadowLayer(2, 0, 2, 0xff1d1d1d);
			tv_time.setTextColor(0xffffd800);
			tv_time.setShadowLayer(2, 0, 2, 0xff1d1d1d);
		}
		// 姓名
		tv_name.setText(sort.getName());
		// 胜率
		tv_win.setText(sort.getRate());
		// 气势
		tv_all_dian.setText(sort.getVnum());
		// 时间
		tv_time.setText(sort.getVtime());
		// 名次
		tv_place.setText(sort.getNum());
		return convertView;
	}
}
