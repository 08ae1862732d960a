/*
 * Login screen that checks the typed phone number and password, sends them through UserApi and, on
 * success, stores the returned user and closes the host activity. Register opens
 * UserRegisterFragment in the same main_layout_root container the host activity uses, and
 * forgot-password starts NewsUserForInputPhoneActivity. The header's back button and an
 * OnBackPressedEvent from the event bus both close the activity; the bus is registered in
 * onActivityCreated and unregistered in onStop.
 */
package com.tv.galsalia.module.user.newsUser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galsalia.SDK.utils.FragmentUtils;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.ScreenTools;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.UserRegisterFragment;
import com.tv.galsalia.module.user.bean.UserInfo;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Utils;

import org.apache.http.Header;

public class NewsUserLoginFragment extends BasicFragment {
	
	private EditText et_name,et_pswd;
	private Button btn_register,btn_enter,btn_forget_pswd;
	
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_user_login);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	/**
	 * Event bus handler for OnBackPressedEvent, run on the main thread; the header back button
	 * also calls it directly.
	 */
	public void onEventMainThread(OnBackPressedEvent event){
		getActivity().finish();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before the listener setup, which uses the buttons it looks up.
		init();
		headView();
		onRegisterListener();
		onLoginEnterListener();
		onForgetPswdListener();
		// Registered after the view and listeners are ready; onStop undoes it.
		registerEventBus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_login_page, null);
	}
	
	private void init() {
		et_name = (EditText) getView().findViewById(R.id.user_login_page_et_name);
		et_pswd = (EditText) getView().findViewById(R.id.user_login_page_et_pswd);
		btn_enter = (Button) getView().findViewById(R.id.user_login_page_enter);
		btn_forget_pswd = (Button) getView().findViewById(R.id.user_login_page_forget_pswd);
		btn_register = (Button) getView().findViewById(R.id.user_login_page_register);
	}
	
	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.user_login_title);
		getHeadView().getButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenTools.hideSoftKeybord(getActivity());
				NewsUserLoginFragment.this.onEventMainThread(new OnBackPressedEvent());
			}
		});
	}
	
	private void onRegisterListener() {
		btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegisterListener(v);
			}
		});
	}
	
	private void onRegisterListener(View v) {
		// Shows the register page in the host activity's root container, with no arguments.
		FragmentUtils.showFragment(getActivity(), getFragmentManager(), R.id.main_layout_root, UserRegisterFragment.class, null, false, null);
	}
	
	private void onLoginEnterListener() {
		btn_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginEnterListener(v);
			}
		});
	}
	
	private void onLoginEnterListener(View btn) {
		//处理数据
		String name=et_name.getText().toString().trim();
		String pswd=et_pswd.getText().toString().trim();
		// The phone check comes first, so a bad phone number gets the phone error even when the
		// password is empty; any non-empty trimmed password is accepted.
		if(Utils.isPhoneNumber(name)){
			if(pswd.length()>0){//可不限制长度
				doLogin(name, pswd);
			}else{
				showToast(R.string.user_login_err_pswd);
			}
		}else{
			showToast(R.string.user_login_err_phone);
		}
	}
	
	private void onForgetPswdListener() {
		btn_forget_pswd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onForgetPswdListener(v);
			}
		});
	}
	
	void onForgetPswdListener(View v) {
		JumpActivityHelper.jump(getActivity(),
				NewsUserForInputPhoneActivity.class);
	}
	
	/**
	 * 执行登录发送
	 * @param name
	 * @param pswd
	 */
	private void doLogin(String name,String pswd){
		// This fragment is passed along with the request, and the handler's callbacks drive the
		// loading indicator and the result.
		UserApi.getInstance(getActivity()).doLogin(this,name, pswd, new TVHttpResponseHandler(){
			@Override
			public void onStart() {
				showLoadding(R.string.user_login_loging, false,false,null);
			}
			
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}
			
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,String content) {
				try {
				// Error code 1 means success; the whole response body is parsed as UserInfo and
				// saved as the login before the activity closes.
				if(ParseUtil.parseErrCode(content)==1){//成功
					UserInfo user=GsonUtil.fromJson(content, UserInfo.class);
					UserDataUtils.saveLogin(getActivity(), user);
					showToast(R.string.user_login_success);
					// 登录成功，关闭当前页面
					getActivity().finish();
				} else{
					String err_msg = ParseUtil.parseErrMsg(content, "");
					onFailure(statusCode, headers, content, new Throwable(err_msg));
				}
				} catch (SDException e) {
					e.printStackTrace();
					String err_msg=e.getMessage();
					onFailure(statusCode, headers, content, new Throwable(err_msg));
					}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				// Shows the fixed login error text joined with the server or parse message.
				showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity() , R.string.user_login_err), throwable.getMessage()));
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with registerEventBus in onActivityCreated, so no events reach the fragment once
		// it is stopped.
		unRegisterEventBus();
	}
	
}
