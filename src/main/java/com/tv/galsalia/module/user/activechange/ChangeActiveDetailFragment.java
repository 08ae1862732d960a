/*
 * Shows one activity-change record taken from the fragment arguments: its name, picture, buy id,
 * change and consume times, and a web page loaded from its URL. init looks up the views through
 * the activity, and updataView then fills them, so updataView must run after init.
 */
package com.tv.galsalia.module.user.activechange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.widget.SdWebView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.activechange.bean.ActiveChangeItem;
import com.tv.galsalia.view.HeadView;

public class ChangeActiveDetailFragment extends BasicFragment{
	@Override
	protected String getUmengName() {
		return null;
	}
	
	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	TextView shop_name, uunum, change_time, use_time;
	ImageView im_shoppic;
	SdWebView web;
	private ActiveChangeItem coin_change;
	TextView text_jiontime;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.change_info,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initHeadview();
		updataView();
	}
	

	public void init() {
		shop_name = (TextView) getActivity().findViewById(R.id.shop_detail_name);
		im_shoppic = (ImageView) getActivity().findViewById(R.id.shop_detail_pic);
		uunum = (TextView) getActivity().findViewById(R.id.shop_detail_uunum);
		change_time = (TextView) getActivity().findViewById(R.id.shop_detail_change_time);
		use_time = (TextView) getActivity().findViewById(R.id.shop_detail_use_time);
		web = (SdWebView) getActivity().findViewById(R.id.shop_detail_product_webview);
		text_jiontime = (TextView) getActivity().findViewById(R.id.shop_detail_product_num);
	}
	
	private void initHeadview() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(R.string.shop_detail_title);
	}
	
	private void updataView() {
		// The record arrives under "item" from the list screen's row click. If it is missing,
		// coin_change is null and the first getter call below throws.
		coin_change = (ActiveChangeItem)getArguments().getSerializable("item");
		
		// The product-number view is reused to show a fixed participation-time label.
		text_jiontime.setText("参与时间");
		
		shop_name.setText(coin_change.getName());
		// The picture loads asynchronously through ImageLoader with display options built around
		// def_img.
		ImageLoader.getInstance().displayImage(coin_change.getImageurl(), im_shoppic, 
				ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
		uunum.setText(coin_change.getBuyuuid());
		change_time.setText(coin_change.getChange()); 
		use_time.setText(coin_change.getConsume());
		web.loadUrl(coin_change.getUrl());
	}
	
	
	
}
