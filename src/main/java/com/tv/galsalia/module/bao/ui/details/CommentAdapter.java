/*
 * Binds a list of BaoCommet items to list rows, one row per comment showing the user image, user
 * name, time and text. dataChange replaces the whole list and asks the attached view to redraw.
 * getView reuses a supplied convertView and only inflates the bao_info_item layout when there is
 * none.
 */
package com.tv.galsalia.module.bao.ui.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoCommet;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	private ArrayList<BaoCommet> list = new ArrayList<BaoCommet>();

	private DisplayImageOptions options=ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.head_default_img);

	private Context context;
	public CommentAdapter(Context context,ArrayList<BaoCommet> list){
		this.context=context;
		// The caller's list is kept by reference and replaces the empty default created at the
		// field.
		this.list=list;
	}
	/**
	 * Swaps in the new list, then notifies observers so the attached list view re-reads getCount
	 * and getView.
	 */
	public void dataChange(ArrayList<BaoCommet> list) {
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
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, but the four child views are still found by id on every
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bao_info_item, null);
		} 
		ImageView iv_head = (ImageView) convertView.findViewById(R.id.bao_item_head);
		TextView tv_title = (TextView) convertView.findViewById(R.id.bao_item_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.bao_item_time);
		TextView tv_info = (TextView) convertView.findViewById(R.id.bao_item_text);
		BaoCommet info = list.get(position);
		String head_path = info.getUserimg();
		// The image is loaded by the shared ImageLoader using the options built once for this
		// adapter from head_default_img.
		ImageLoader.getInstance().displayImage(head_path, iv_head, options);
		tv_title.setText(info.getUname());
		tv_time.setText(info.getTime());
		tv_info.setText(info.getC());
		return convertView;
	}
}
