/*
 * Hosts a WebView inside a pull-to-refresh container and configures it from the fragment arguments
 * read in onActivityCreated. Subclasses must call addWebView after super.onActivityCreated,
 * because the container only exists once init has run, and then start loading through postUrl.
 * While pages load, the WebViewClient passes each URL to checkUrl, which stores it in url and lets
 * the subclass show or hide its share control through setShareView. The share helpers then build
 * the title and link from that stored url. On KitKat and newer a load error shows a local error
 * page; older versions show an inflated error view instead.
 */
package com.tv.galsalia.module.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshSDWebView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SdWebView;
import com.galsalia.SDK.widget.SnsSharePopWindow;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebBaseFragment extends BasicFragment {
	protected SdWebView web;
	protected String url;
	protected String main_url;
	/**
	 * Parameter names. When set, sharing is offered only on URLs that contain one of them followed
	 * by "=" (see checkUrl).
	 */
	private String[] check_urls;
	private boolean hasShare = false;
	private SnsSharePopWindow pop_share;
	private WBShareApi.SHARE_TYPE share_type;
	/**
	 * isErr and last_url are used only on pre-KitKat devices, where onPageFinished uses them to
	 * decide whether the error view is shown.
	 */
	private boolean isErr = false;
	private String last_url = "";
	/**
	 * Defaults to true, so postUrl sends a POST unless the arguments turn it off.
	 */
	private boolean isPost = true;
	protected File file_pic;
	protected String def_share_title;
	private PullToRefreshSDWebView mPullWebView;
	protected Boolean pull = false;

	private View v_webLodingErr;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		// Arguments must be set before the fragment is attached, because getArguments() is
		// dereferenced with no null check. is_post falls back to true when it is absent.
		url = getArguments().getString("main_url");
		main_url = url;
		check_urls = getArguments().getStringArray("check_urls");
		hasShare = getArguments().getBoolean("hasShare");
		share_type = (WBShareApi.SHARE_TYPE) getArguments().getSerializable("share_type");
		isPost = getArguments().getBoolean("is_post", true);
		def_share_title = getArguments().getString("def_share_text");

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mPullWebView = new PullToRefreshSDWebView(getActivity());
		// Pulling starts disabled; addWebView turns it on when the subclass asks for it.
		mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SdWebView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<SdWebView> refreshView) {
						SDLog.e("info", "web.getUrl():" +  web.getUrl());
						reloadWebView();
						// The refresh indicator is closed as soon as the reload starts, not when
						// the page finishes.
						mPullWebView.onRefreshComplete();
					}
				});

		mPullWebView.setLayoutParams(lp);
		
		web = mPullWebView.getRefreshableView();
		// The cache-first mode is applied only on KitKat and newer.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		web.setWebViewClient(client);

		pop_share = new SnsSharePopWindow(getActivity(), this,
				new OnSuccessCallbakListener() {

					@Override
					public void onSuccess(Object... objs) {
						// A completed share is reported to WBShareApi with the share_type from the
						// arguments; failures are ignored.
						WBShareApi.getInstance(getActivity()).getWeiboShareGold(
								share_type, null);
					}

					@Override
					public void onFail(Object... objs) {

					}
				});
		file_pic = Utils.getSharePicFile(getActivity());
		
		// The error view is added hidden inside the container and is made visible only by the
		// pre-KitKat branch of onPageFinished.
		v_webLodingErr = LayoutInflater.from(getActivity()).inflate(R.layout.web_error, null);
		v_webLodingErr.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		v_webLodingErr.setVisibility(View.GONE);
		mPullWebView.addView(v_webLodingErr);
	}

	/**
	 * Must run after init, because mPullWebView is created there. Passing pull true enables
	 * pull-from-start refresh.
	 */
	public void addWebView(ViewGroup v_root,Boolean pull) {
		this.pull=pull;
		if(pull){
			mPullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		v_root.addView(mPullWebView);
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void postUrl(String url) {
		if (url.contains("http://") || url.contains("https://")) {
			if (isPost) {
				// In POST mode the default parameters are appended to the URL as query arguments.
				// The same defaults, plus any post_args, are encoded and sent as the request body.
				JSONObject obj = ApiUtil.addDefaultParams(getActivity(), null);

				url = ApiUtil.addArgsForGetUrl(url, obj, null);

				obj = ApiUtil.EncoderData(addPostArgs(obj));

				// The stored url is the query-extended one, so getShareUrl and getShareTitle see
				// those arguments.
				this.url = url;

				RequestParams params = ApiUtil.jsonToRequestParams(
						getActivity(), obj, null);
				web.postUrl(url, params.getParamString().trim().getBytes());
			} else {
				this.url = url;
				loadUrl(url);
			}
			
		} else {
			web.loadUrl("file:///android_asset/page_not_foud.html");
		}
	}

	/**
	 * Each entry from the post_args argument is put into obj and replaces any existing key of the
	 * same name; a key that fails to insert is logged and skipped. With no post_args, obj is
	 * returned unchanged, or as a new empty object when it was null.
	 */
	private JSONObject addPostArgs(JSONObject obj) {
		if (obj == null) {
			obj = new JSONObject();
		}
		@SuppressWarnings("unchecked")
		HashMap<String, String> post_args = (HashMap<String, String>) getArguments()
				.getSerializable("post_args");
		if (post_args != null) {
			Iterator<String> iterator = post_args.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = post_args.get(key);

				try {
					obj.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return obj;
		} else {
			return obj;
		}
	}

	/**
	 * Keeps url up to its first "&" and prefixes the share root resolved from url_web_share_root.
	 * For example, a url ending in "?id=5&t=1" keeps "?id=5", and a url with no "&" is kept whole.
	 */
	public String getShareUrl() {
		int len = url.indexOf("&");
		if (len == -1) {
			len = url.length();
		}
		String share_url = ApiUtil.throughEffectiveHostNet(getActivity(),
				R.string.url_web_share_root) + url.substring(0, len);
		return share_url;
	}

	/**
	 * Reads the title query value up to the next "&" (searched from one character past the value's
	 * start), URL-decodes it as UTF-8 and appends " | " and the app name. For example,
	 * "title=Hello%20World&id=3" gives "Hello World | " plus the app name. With no title value, or
	 * on a decoding failure, def_share_title is returned, and it may be null.
	 */
	public String getShareTitle() {
		String title = "";
		if (url != null) {
			int start = url.indexOf("title=");
			if (start != -1) {
				start += "title=".length();
				int end = url.indexOf("&", start + 1);
				if (end == -1) {
					end = url.length();
				}
				try {
					title = URLDecoder.decode(url.substring(start, end), "UTF-8");
					title += " | " + getString(R.string.app_name);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		if (StringUtil.isEmpty(title)) {
			title = def_share_title;
		}
		return title;
	}

	public void showSharePop(String title, String text, File pic, String url,
			View anchor, int xoff, int yoff) {
		pop_share.showAsDropDown(title, text, pic, url, anchor, xoff, yoff);
	}

	/**
	 * With check_urls set, the share control is shown only when url contains some entry followed
	 * by "="; for example {"id"} matches "...?id=7". Without check_urls, the hasShare argument
	 * decides.
	 */
	protected void checkUrl(String url) {
		this.url = url;
		if (check_urls != null) {
			for (int i = 0; check_urls != null && i < check_urls.length; i++) {
				if (url.indexOf(check_urls[i] + "=") != -1) {
					setShareView(true);
					return;
				}
			}
			setShareView(false);
		} else {
			if (hasShare) {
				setShareView(true);
			} else {
				setShareView(false);
			}
		}
	}

	protected abstract void setShareView(boolean show);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share window gets the result first so it can complete its authorization step.
		pop_share.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Steps the history back to its first entry, then replaces that page with a blank one
		// before the fragment is destroyed.
		while (web.canGoBack()) {
			web.goBack();
		}
		web.loadUrl("about:blank");
		super.onDestroy();
	}
	
	public void reloadWebView(){
		web.reload();
	}

	/**
	 * This client stays in use unless a subclass installs its own on web.
	 */
	private WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			SDLog.i("info", "url==> shouldOverrideUrlLoading " + url);
			// Every navigation is recorded and loaded in this same WebView; returning true keeps
			// the system from handling it.
			checkUrl(url);
			loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// KitKat and newer replace the failed page with the bundled error page; older versions
			// rely on isErr in onPageFinished.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				view.loadUrl("file:///android_asset/page_not_foud.html");
			}

			isErr = true;
			showToast("获取数据失败");
			// Closes the loading indicator 200 ms later.
			dismissLoaddingDelayed(200);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			checkUrl(url);
			// The indicator is shown at each page start and closed in onPageFinished or
			// onReceivedError.
			showLoadding(R.string.getdata_loadding, true, true, null);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Older WebViews show the error view instead of the local error page
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				// After an error, the first finish of a new URL shows the error view and remembers
				// that URL. A later finish of the same URL only clears last_url and leaves the
				// view up. The next finish of any URL other than last_url then hides it.
				if (isErr && !last_url.equals(url)) {
					v_webLodingErr.setVisibility(View.VISIBLE);
					isErr = false;
					last_url = url;
				} else {
					if (!last_url.equals(url)) {
						v_webLodingErr.setVisibility(View.GONE);
					} else {
						last_url = "";
					}
				}
			}

			checkUrl(url);
			dismissLoaddingDelayed(200);

			super.onPageFinished(view, url);
		}

	};
}
