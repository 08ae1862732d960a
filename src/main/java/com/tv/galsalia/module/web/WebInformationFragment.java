/*
 * Shows the page named by the main_url argument in the SdWebView of its own layout, loading it
 * once when the activity is created. It does not use the base web fragment, so none of its POST,
 * share or error handling applies here.
 */
package com.tv.galsalia.module.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.pulltorefresh.PullToRefreshScrollView;
import com.galsalia.SDK.widget.SdWebView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;

public class WebInformationFragment extends BasicFragment {

	private PullToRefreshScrollView mInformation_prsv;
	private SdWebView mInformation_sdwv;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		mInformation_prsv = (PullToRefreshScrollView) getView()
				.findViewById(R.id.information_prsv);
		mInformation_sdwv = (SdWebView) getView().findViewById(
				R.id.information_sdwv);

		// The URL is loaded directly, without the default parameters that postUrl adds on the
		// other web screens.
		mInformation_sdwv.loadUrl(getArguments().getString("main_url"));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.web_information_layout, null);
	}

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * Of the values stored here, init reads only main_url.
	 */
	public static Bundle createArguments(String title, String main_url,
			Boolean hasShare, String[] check_urls, String def_share_text) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("main_url", main_url);
		bundle.putBoolean("hasShare", hasShare);
		bundle.putStringArray("check_urls", check_urls);
		bundle.putString("def_share_text", def_share_text);
		return bundle;
	}
}
