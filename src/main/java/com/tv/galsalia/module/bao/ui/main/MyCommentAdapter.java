/*
 * Backs a list view of BaoCommet items: each row shows the author's avatar, name, time and text,
 * and its reply control opens BaoCommentActivity with that comment's ids in a Bundle. The list
 * given to the constructor or to dataChange is kept by reference, so a caller that edits it later
 * must still trigger notifyDataSetChanged.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.tv.galsalia.module.bao.ui.comment.BaoCommentActivity;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {
	private ArrayList<BaoCommet> list = new ArrayList<BaoCommet>();
	private Context context;
	/**
	 * Built once and reused for every row's avatar request, with head_default_img passed as the
	 * drawable argument to ImageLoaderUtil.
	 */
	private DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.head_default_img);
	private Fragment fragment;
	
	public MyCommentAdapter(Context context, Fragment fragment, ArrayList<BaoCommet> list){
		this.context = context;
		this.list = list;
		this.fragment = fragment;
	}
	/**
	 * 刷新数据
	 * @param list
	 */
	public void dataChange(ArrayList<BaoCommet> list){
		// Swaps in the caller's list object rather than copying it, then makes the list view query
		// getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay attached to an item when the data changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; the child views are looked up on every call because
		// no holder is kept.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bao_myco_item, null);
		}
		
		ImageView iv_head = (ImageView) convertView.findViewById(R.id.bao_item_head);
		TextView tv_title = (TextView) convertView.findViewById(R.id.bao_item_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.bao_item_time);
		TextView tv_info = (TextView) convertView.findViewById(R.id.bao_item_text);
		View v_replay = convertView.findViewById(R.id.bao_info_item_replay);
		
		BaoCommet info = list.get(position);
		String head_path = info.getUserimg();
		// Loads the avatar asynchronously through the shared ImageLoader singleton.
		ImageLoader.getInstance().displayImage(head_path, iv_head, options);
		tv_title.setText(info.getUname());
		tv_time.setText(info.getTime());
		tv_info.setText(info.getC());
		
		
		// A new listener is set on each bind, so a recycled row's click uses the position it was
		// last bound to.
		v_replay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaoCommet b = list.get(position);
				Bundle bundle = new Bundle();
				// The receiving activity gets bao=2, the comment's id and pid, and the comment
				// author's uid and name under the r_ keys.
				bundle.putInt("bao", 2);
				bundle.putString("id", b.getId());
				bundle.putString("pid", b.getPid());
				bundle.putString("r_uid", b.getUid());
				bundle.putString("r_name", b.getUname());
				Intent intent = new Intent(context, BaoCommentActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

}
