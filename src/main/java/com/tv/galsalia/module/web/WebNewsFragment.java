/*
 * Shows a web page under a header of close, back, forward, refresh, home and share buttons.
 * onActivityCreated runs init, which adds the web view to web_news_layout_web_root, reads title,
 * main_url and hasShare from the arguments packed by createArguments, and wires the buttons. Only
 * after that is main_url posted. Back-key presses walk the web history first and otherwise finish
 * the host activity.
 */
package com.tv.galsalia.module.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;

public class WebNewsFragment extends WebBaseFragment implements View.OnClickListener {

	private View v_close;
	private View v_qianjin;
	private View v_houtui;
	private View v_refresh;
	private View v_home;
	private View v_share_btn;
	private View v_share_btn_v;
	private String main_url;
	private String title;

	@Override
	protected void setShareView(boolean hasShare) {
		if (hasShare) {
			v_share_btn.setVisibility(View.VISIBLE);
			v_share_btn.setOnClickListener(share_click);
		} else {
			v_share_btn.setVisibility(View.INVISIBLE);
			v_share_btn.setOnClickListener(null);
		}
	}

	@Override
	protected String getUmengName() {
		return title;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * Always returns true, so the host activity never falls through to its own back handling. When
	 * no history remains, the activity is finished here instead.
	 */
	@Override
	public boolean onBackPressed() {
		if (web.canGoBack()) {
			web.goBack();
		} else {
			close();
		}
		return true;
	}

	private void close() {
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.web_news_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before postUrl because it assigns main_url from the arguments; posting
		// first would pass null.
		init();

		SDLog.i("info", title + ":   " + main_url);
		postUrl(main_url);
	}

	private void init() {
		ViewGroup web_root = (ViewGroup) getView().findViewById(
				R.id.web_news_layout_web_root);
		addWebView(web_root, true);
		title = getArguments().getString("title");
		main_url = getArguments().getString("main_url");

		v_close = getView().findViewById(R.id.web_head_btn_close);
		v_qianjin = getView().findViewById(R.id.web_head_btn_qianjin);
		v_houtui = getView().findViewById(R.id.web_head_btn_back);
		v_refresh = getView().findViewById(R.id.web_head_btn_refresh);
		v_home = getView().findViewById(R.id.web_head_btn_home);

		v_share_btn_v = getView().findViewById(R.id.web_head_btn_share_v);
		v_share_btn = getView().findViewById(R.id.web_head_btn_share);

		v_close.setOnClickListener(this);
		v_qianjin.setOnClickListener(this);
		v_houtui.setOnClickListener(this);
		v_home.setOnClickListener(this);
		v_refresh.setOnClickListener(this);

		// A missing hasShare key reads as false, so both share views are removed with GONE;
		// setShareView instead uses INVISIBLE, which keeps the button's space.
		boolean hasShare = getArguments().getBoolean("hasShare");
		if (!hasShare) {
			v_share_btn_v.setVisibility(View.GONE);
			v_share_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.web_head_btn_close) {
			close();
		} else if (id == R.id.web_head_btn_back) {
			if (web.canGoBack()) {
				web.goBack();
			}
		} else if (id == R.id.web_head_btn_home) {
			// Home loads the argument url again instead of stepping back through the history.
			loadUrl(main_url);

		} else if (id == R.id.web_head_btn_qianjin) {
			if (web.canGoForward()) {
				web.goForward();
			}
		} else if (id == R.id.web_head_btn_refresh) {
			reloadWebView();

		}
	}

	/**
	 * Keys must match those read in init; check_urls and def_share_text are not read in this
	 * class. hasShare is auto-unboxed, so passing a null Boolean throws NullPointerException.
	 */
	public static Bundle createArguments(String title, String main_url,
			Boolean hasShare, String[] check_urls, String def_share_text) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("main_url", main_url);
		args.putBoolean("hasShare", hasShare);
		args.putStringArray("check_urls", check_urls);
		args.putString("def_share_text", def_share_text);
		return args;
	}

	/**
	 * Set on the share button only by setShareView(true); reads title and url through
	 * getShareTitle and getShareUrl at click time rather than caching them.
	 */
	private View.OnClickListener share_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String text = getShareTitle();
			String url = getShareUrl();
			SDLog.i("info", "share title " + text);
			SDLog.i("info", "share url " + url);
			showSharePop(text, text, file_pic, url, v, 0, 0);

		}
	};

}
