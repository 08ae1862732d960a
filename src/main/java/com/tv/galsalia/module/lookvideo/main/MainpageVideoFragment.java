/*
 * Main video page fragment. It inflates its layout, sets up the header, attaches an empty
 * two-per-row adapter, then requests the program list. On success, the response is parsed into
 * prolistInFo entries and pushed into the adapter. On failure, a toast shows the error. The steps
 * must run in this order: the network callback calls mainFaceAdapter.update, so inItView has to
 * create the adapter before getProlist starts. The header's right button, shown only when
 * newFunctionOptions allows it, opens a news web page through AdJump.
 */
package com.tv.galsalia.module.lookvideo.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.lookvideo.bean.prolistInFo;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.web.WebNewsActivity;
import com.tv.galsalia.module.web.WebNewsFragment;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.net.LookVideoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.utils.newFunctionOptions;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class MainpageVideoFragment extends BasicFragment {
	private MainFaceAdapter mainFaceAdapter;
	private ListView listView;
	private View mView;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in mView because inItView looks up the list inside it later.
		mView = inflater.inflate(R.layout.video_main_page, null);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header and the adapter are set up first, so the response handler always finds
		// mainFaceAdapter ready.
		inItHeadView();
		inItView();
		getProlist();
	}
	
	//获取节目单
	private void getProlist(){
		LookVideoApi.getInstance(getActivity()).getindex(this, new TVHttpResponseHandler(){
		      @Override
		      public void onStart()
		      {
		        // The loading indicator appears when the request starts. onFinish removes it 200
		        // ms after the request ends, whether it succeeded or failed.
		        showLoadding(R.string.getdata_loadding, false,false,null);
		      }
		      @Override
		      public void onFinish()
		      {
		        dismissLoaddingDelayed(200);
		      }
		      @Override
		      public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString)
		      {
		        try {
		        	// If parsing fails, the exception is only printed and the list keeps its
		        	// previous rows.
		        	ArrayList<prolistInFo> info = LookVideoApi.getInstance(getActivity()).proJson2InFo(responseString);
		        	SDLog.e("info", "info:"+info.toString());
		        	mainFaceAdapter.update(info);
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (SDException e1) {
					e1.printStackTrace();
				}
		      }
		      @Override
		      public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable)
		      {
		        // The toast joins the generic error string with the throwable's message.
		        showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.get_data_err),throwable.getMessage()));
		      }
		    });
	}
	
	@Override
	protected String getUmengName() {
		return getString(R.string.lookvideo_title);
	}
	
	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	private void inItHeadView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setText(getResources().getString(R.string.lookvideo_title));
		Button buttonRight = headView.getButtonRight();
		if(newFunctionOptions.getInstance(getActivity()).isVideoRight()){
			buttonRight.setVisibility(View.VISIBLE);
		}else{
			buttonRight.setVisibility(View.GONE);
		}
		buttonRight.setText(R.string.lookvideo_right_btn);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the last menu entry whose label is "114", because the loop has no break. If
				// none matches, menu stays a new empty MenuItem.
				ArrayList<MenuItem> list_m = BackendUtil.getInstance(getActivity()).getTV2Menus();
				MenuItem menu = new MenuItem();
				for (int i = 0; i < list_m.size(); i++) {
					if (list_m.get(i).getLable().equals("114")) {
						menu = list_m.get(i);
					}
				}
				Bundle bundle = new Bundle();
				// The menu's image array is passed to AdJump as the jump target, together with the
				// news page arguments.
				String[] url = menu.getFlagimg_a();
				String title = getActivity().getString(R.string.web_zixun);
				String main_url = ApiUtil.throughEffectiveHostNet(getActivity(), R.string.url_kuaizixun);
				String[] keys = new String[] { "title" };
				// Default share text: a fixed prefix followed by the app name.
				String str_share_def = "新闻 | " + getActivity().getString(R.string.app_name);
				Bundle b = WebNewsFragment.createArguments(title, main_url, true,
						keys, str_share_def);
				bundle.putAll(b);
				AdJump.jumpAdTV2(getActivity(), url, WebNewsActivity.class,
						false, bundle);
			}
		});
	}
	
	private void inItView(){
		listView = (ListView) mView.findViewById(R.id.video_upload_list);
		// The list starts empty, so the ListView has an adapter before the network data arrives.
		ArrayList<prolistInFo> info = new ArrayList<prolistInFo>();
		mainFaceAdapter = new MainFaceAdapter(getFragmentManager(), getActivity(), info, listView);
		listView.setAdapter(mainFaceAdapter);
	}
	
}
