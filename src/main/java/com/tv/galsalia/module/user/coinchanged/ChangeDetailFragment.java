/*
 * A detail screen for one exchanged item. It takes the list item from its "item" argument, asks
 * CoinChangeApi for detail data by that item's pid, then fills its views. The name, image and web
 * page come from the detail response, while the number and two times come from the list item
 * passed in. Views are looked up through the activity, so the lookups have to wait until the
 * fragment view is attached.
 */
package com.tv.galsalia.module.user.coinchanged;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SdWebView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.coinchanged.bean.ChangeDetailItem;
import com.tv.galsalia.module.user.coinchanged.bean.CoinChangeItem;
import com.tv.galsalia.net.CoinChangeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import org.apache.http.Header;
import org.json.JSONException;

public class ChangeDetailFragment extends BasicFragment{

	TextView shop_name;
	ImageView im_shoppic;
	TextView uunum;
	TextView change_time;
	TextView use_time;
	SdWebView web;
	ChangeDetailItem data;
	private CoinChangeItem coin_change;
	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from the container are not applied to the
		// root.
		View contentView = inflater.inflate(R.layout.change_info, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first: the response callback calls updataView, which writes to the fields
		// that init fills. The lookups go through getActivity(), which finds this fragment's views
		// only once they are attached, as they are by this callback.
		init();
		initHeadview();
		getDetailsData();

	}
	
	
	public void init() {
		shop_name = (TextView) getActivity().findViewById(R.id.shop_detail_name);
		im_shoppic = (ImageView) getActivity().findViewById(R.id.shop_detail_pic);
		uunum = (TextView) getActivity().findViewById(R.id.shop_detail_uunum);
		change_time = (TextView) getActivity().findViewById(R.id.shop_detail_change_time);
		use_time = (TextView) getActivity().findViewById(R.id.shop_detail_use_time);
		web = (SdWebView) getActivity().findViewById(R.id.shop_detail_product_webview);
	}
	
	private void initHeadview() {
		HeadView head = getHeadView();
		head.getTitleTextView().setVisibility(View.VISIBLE);
		head.getTitleTextView().setText(R.string.shop_detail_title);
		
	}
	
	private void getDetailsData(){
		// The argument must hold a CoinChangeItem under "item"; getPid is called on it at once,
		// and updataView reads it again later.
		coin_change = (CoinChangeItem)getArguments().getSerializable("item");
		
		CoinChangeApi.getInstance(getActivity()).getChangeDetailData(this, coin_change.getPid(),
				new TVHttpResponseHandler() {
					@Override
					public void onSuccessDecrypt(int statusCode, Header[] headers,
							String responseString) {
						try {
							// A parse error is passed to the handler's failure path with the
							// exception message, so the user sees the same error toast as for a
							// failed request.
							data = CoinChangeApi.getInstance(getActivity()).parseChangeDetail(responseString);
							SDLog.i("info=>=>", data+"");
							updataView();
						} catch (JSONException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, responseString,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}
	
	/**
	 * Runs only after a successful parse, so data is set here. coin_change supplies the three text
	 * values, so they show even if the detail response lacks them.
	 */
	private void updataView(){
		shop_name.setText(data.getName());
		ImageLoader.getInstance().displayImage(data.getImg_url(), im_shoppic,ImageLoaderUtil.getDisplayImageOptions(true,
                R.drawable.def_img));
		uunum.setText(coin_change.getBuyuuid());
		change_time.setText(coin_change.getChange());
		use_time.setText(coin_change.getConsume());
		web.loadUrl(data.getUrl());
	}

}
