/*
 * General web screen: a titled head bar with a close button on the left and a share button on the
 * right, over the base fragment's WebView. Share visibility follows the base checkUrl rules.
 * Tapping share builds the title and link from the current URL through the base share helpers.
 * Back walks the page history before closing the screen.
 */
package com.tv.galsalia.module.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.view.HeadView;

import java.util.HashMap;

public class WebDefFragment extends WebBaseFragment {

	protected String title;
	/**
	 * Hides the base field of the same name; both hold the main_url argument.
	 */
	protected String main_url;
	

	@Override
	protected void setShareView(boolean show) {
		if (show) {
			getHeadView().getButtonRight().setVisibility(View.VISIBLE);
			getHeadView().getButtonRight().setOnClickListener(share_click);
			getHeadView().getButtonRight().setBackgroundResource(0);
			getHeadView().getButtonRight().setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.share_button, 0, 0, 0);
			getHeadView().getButtonRight().setText("");
		} else {
			getHeadView().getButtonRight().setVisibility(View.INVISIBLE);
			getHeadView().getButtonRight().setOnClickListener(null);
		}
	}

	private View.OnClickListener share_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The derived title serves as both the share title and the text, and the popup is
			// anchored at the tapped button.
			String title=getShareTitle();
			String url = getShareUrl();
			SDLog.i("info", "share title " + title);
			SDLog.i("info", "share url " + url);
			showSharePop(title, title, file_pic, url,v,0,0);
		}
	};

	@Override
	protected String getUmengName() {
		return title;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public boolean onBackPressed() {
		// Always returns true, so the hosting activity never runs its default back handling; on
		// the first page the screen is closed instead.
		if(web.canGoBack()){
			web.goBack();
		}else{
			close();
		}
		return true;
	}
	
	private void close(){
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.web_def_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super must run first, because addWebView in init needs the base container. checkUrl runs
		// after postUrl so the share button matches the start URL at once. It also resets url to
		// main_url, replacing the query-extended url that postUrl stored, until page callbacks set
		// it again.
		super.onActivityCreated(savedInstanceState);
		init();
		headView();
		postUrl(main_url);
		checkUrl(main_url);
	}

	private void init() {
		addWebView((ViewGroup) getView().findViewById(R.id.web_def_layout_web_root),true);
		title = getArguments().getString("title");
		main_url = getArguments().getString("main_url");
		SDLog.i("info", "url : " + main_url);
		boolean hasShare = getArguments().getBoolean("hasShare");
		// This initial state is replaced by setShareView as soon as checkUrl runs.
		if (!hasShare) {
			getHeadView().getButtonRight().setVisibility(View.INVISIBLE);
		} else {
			getHeadView().getButtonRight().setVisibility(View.VISIBLE);
			getHeadView().getButtonRight().setBackgroundResource(0);
			getHeadView().getButtonRight().setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.share_button, 0, 0, 0);
		}
	}

	private void headView() {
		HeadView hv = getHeadView();

		hv.getTitleTextView().setText(title);
		hv.getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	public static Bundle createArguments(String title, String main_url,
			Boolean hasShare, String[] check_urls, WBShareApi.SHARE_TYPE type,
			String def_share_text) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("main_url", main_url);
		bundle.putBoolean("hasShare", hasShare);
		bundle.putStringArray("check_urls", check_urls);
		bundle.putSerializable("share_type", type);
		bundle.putString("def_share_text", def_share_text);
		return bundle;
	}
	
	/**
	 * Same as the overload above, plus post_args, which postUrl adds to the POST body.
	 */
	public static Bundle createArguments(String title, String main_url,
			Boolean hasShare, String[] check_urls,
			HashMap<String, String> post_args, WBShareApi.SHARE_TYPE type,
			String def_share_text) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("main_url", main_url);
		bundle.putBoolean("hasShare", hasShare);
		bundle.putStringArray("check_urls", check_urls);
		bundle.putSerializable("share_type", type);
		bundle.putString("def_share_text", def_share_text);

		bundle.putSerializable("post_args", post_args);
		return bundle;
	}
}
