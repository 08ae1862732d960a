/*
 * Web screen with close, back, forward, home and refresh buttons around the base fragment's
 * pull-to-refresh WebView. It replaces the base WebViewClient with one that checks every
 * navigation. URLs that carry vtype, SDMessage and SDMessageURL parameters become share requests
 * sent through ShareUtil, and any other URL is loaded in place. The first page is loaded by
 * postUrl once the buttons, share helper and client are ready.
 */
package com.tv.galsalia.module.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galsalia.SDK.sns.utils.ShareUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;

import java.net.URLDecoder;

public class WebBigBrandsFragment extends WebBaseFragment implements View.OnClickListener{

	private View v_close;
	private View v_qianjin;
	private View v_houtui;
	private View v_home;
	/**
	 * Hides the base field of the same name; both hold the main_url argument.
	 */
	private String main_url;
	private String title;
	private View v_share_btn;
	private View v_share_btn_v;
	private View v_refresh;
	private ShareUtil shareUtil;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: super builds the WebView, init attaches it, and the client is replaced
		// before the first load so that navigations from that page reach the share interceptor.
		super.onActivityCreated(savedInstanceState);
		init();
		initShareUtil();
		setWebClient();
		postUrl(main_url);
	}
	private void init(){
		addWebView((ViewGroup) getView().findViewById(R.id.web_news_layout_web_root),true);
		title=getArguments().getString("title");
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
		boolean hasShare =  getArguments().getBoolean("hasShare");
		//设置分享按钮的显示与隐藏
		if(!hasShare){
			v_share_btn_v.setVisibility(View.GONE);
			v_share_btn.setVisibility(View.GONE);
		}
		
	}
	private void initShareUtil(){
		shareUtil = new ShareUtil(getActivity() , this , new OnSuccessCallbakListener(){

			@Override
			public void onSuccess(Object... arg0) {
				
			}

			@Override
			public void onFail(Object... arg0) {
				
			}
		});
	}
	private void setWebClient(){
		// This client overrides only navigation, so the base callbacks for the loading indicator,
		// error handling and checkUrl do not run on this screen.
		web.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				SDLog.e("info", "url:" + url);
				interceptShareMsgFromUrl(view , url);
				return true;
			}
			
		});
	}
	
	// Share requests from the page are encoded as vtype / SDMessage / SDMessageURL url parameters
	private void interceptShareMsgFromUrl(WebView view ,String url){
		if(url.contains("vtype=") 
			&& url.contains("SDMessage=") 
				&& url.contains("SDMessageURL=")){
			String vType = null;
			String SDMessage = null;
			String SDMessageURL = null;
			
			if(url.contains("vtype=")){
				String str = url.substring(url.indexOf("vtype="));
				vType = str.substring(str.indexOf("=")+1, str.indexOf("&"));
				SDLog.i("info", "vType:" + vType);
			}
			if(url.contains("SDMessage=")){
				String str = url.substring(url.indexOf("SDMessage="));
				// The message runs to the "&" before SDMessageURL, so it may hold "&"
				// itself.
				SDMessage = URLDecoder.decode(str.substring(str.indexOf("=")+1, str.indexOf("&SDMessageURL=")));
				SDLog.i("info", "SDMessage:" + URLDecoder.decode(SDMessage));
			}
			if(url.contains("SDMessageURL=")){
				String str = url.substring(url.indexOf("SDMessageURL="));
				SDMessageURL = str.substring(str.indexOf("=")+1, str.length());
				SDLog.i("info", "SDMessageURL:" + SDMessageURL);
			}
			// The message is passed as both of the first two arguments, together with the base's
			// share picture.
			shareUtil.setShare(SDMessage, SDMessage, file_pic, SDMessageURL);
			// vtype "0" and "1" each select one of the two share calls below; any other value
			// shares nothing.
			if(vType.equals("0")){
				sendSinaMsg();
			}
			if(vType.equals("1")){
				sendWX();
			}
			
		}else{
			// Ordinary links stay inside this WebView.
			view.loadUrl(url);
		}
	}
	
	private void sendWX(){
		shareUtil.shareWX(true);
	}
	private void sendSinaMsg(){
		shareUtil.sendSinaMsg();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.web_news_layout, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		shareUtil.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void setShareView(boolean show) {
		// Whatever show is, this only removes the share button's click listener; the button's
		// visibility is set once in init from hasShare.
		v_share_btn.setOnClickListener(null);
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
	 * Builds the arguments read by both init methods. No is_post key is stored, so postUrl posts.
	 */
	public static Bundle createArguments(String title, String main_url,
			Boolean hasShare, String[] check_urls) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("main_url", main_url);
		bundle.putBoolean("hasShare", hasShare);
		bundle.putStringArray("check_urls", check_urls);
		return bundle;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_head_btn_close:
			getActivity().finish();
			break;
		case R.id.web_head_btn_back:
			if(web.canGoBack()){
				web.goBack();
			}
			break;
		case R.id.web_head_btn_home:
			// Loads main_url directly, without the parameters postUrl adds.
			loadUrl(main_url);
			break;
		case R.id.web_head_btn_qianjin:
			if(web.canGoForward()){
				web.goForward();
			}
			break;
		case R.id.web_head_btn_refresh:
			reloadWebView();
			break;
		default:
			break;
		}
	}
}
