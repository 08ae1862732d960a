/*
 * Backs a list with one row per itemText entry. Each row is a basketballItemView that receives its
 * label and the single shared BasketBallInFo. refresh replaces that shared info and notifies the
 * list so the visible rows are bound again.
 */
package com.tv.galsalia.module.basketball;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tv.galsalia.R;
import com.tv.galsalia.module.basketball.bean.BasketBallInFo;

public class BasketBallAdapter extends BaseAdapter {
	private String[] itemText;
	private Context context;
	int tempPosition;
	private BasketBallInFo basketBallInFo;
	

	/**
	 * The fragment manager is not stored, and the context is read from the fragment's activity, so
	 * the fragment must already be attached here.
	 */
	public BasketBallAdapter(BasketBallFragment basketBallFragment,
			FragmentManager fragmentManager, String[] itemText, BasketBallInFo basketBallInFo) {
		super();
		this.itemText = itemText;
		this.context = basketBallFragment.getActivity();
		this.basketBallInFo = basketBallInFo;
	}

	@Override
	public int getCount() {
		return itemText.length;
	}

	@Override
	public Object getItem(int position) {
		return itemText[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.basketball_item, null);
		}
		// The cast requires the root of basketball_item to be a basketballItemView, and init runs
		// on every bind for both new and recycled views.
		basketballItemView bbItemView = (basketballItemView) convertView;
		bbItemView.init();
		bbItemView.updateView(itemText[position],basketBallInFo);
		return convertView;
	}

	public void refresh(BasketBallInFo basketBallInFo){
		this.basketBallInFo = basketBallInFo;
		notifyDataSetChanged();
	}
}
