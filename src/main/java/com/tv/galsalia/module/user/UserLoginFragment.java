/*
 * Runs the phone-and-password login screen: init binds the input fields and buttons, then the
 * listener setup methods attach click handlers that validate the input, call UserApi.doLogin, or
 * open the register or forgotten-password screens. A server reply with error code 1 is parsed into
 * UserInfo, stored through UserDataUtils, announced with OnLoginEvent and followed by a swap to
 * UserMainFragment; any other reply or a parse failure ends in an error toast. Back presses finish
 * the host activity, whether they arrive from the header button or over EventBus while the
 * fragment is started.
 */
package com.tv.galsalia.module.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.FragmentUtils;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.ScreenTools;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.eventbus.OnLoginEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.bean.UserInfo;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Utils;

import org.apache.http.Header;

public class UserLoginFragment extends BasicFragment {
	/**
	 * Bound in init; null until onActivityCreated has run.
	 */
	private EditText et_name, et_pswd;
	private Button btn_enter, btn_forget_pswd, btn_register;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_user_login);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * Called on the main thread by EventBus for each OnBackPressedEvent posted while this fragment
	 * is registered between onStart and onStop.
	 */
	public void onEventMainThread(OnBackPressedEvent event) {
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because the listener setup methods below dereference the buttons it
		// assigns.
		init();
		headView();
		onRegisterListener();
		onLoginEnterListener();
		onForgetPswdListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start, as it is unregistered in onStop, so back events are handled
		// again after returning from the forgotten-password screen.
		registerEventBus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_login_page, null);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		et_name = (EditText) getView().findViewById(R.id.user_login_page_et_name);
		et_pswd = (EditText) getView().findViewById(R.id.user_login_page_et_pswd);

		btn_enter = (Button) getView().findViewById(R.id.user_login_page_enter);
		btn_forget_pswd = (Button) getView().findViewById(R.id.user_login_page_forget_pswd);
		btn_register = (Button) getView().findViewById(R.id.user_login_page_register);
	}

	/**
	 * 头部headview 初始化
	 **/
	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.user_login_title);
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the back handler finishes the activity, so the
				// handler is called directly rather than posted through EventBus.
				ScreenTools.hideSoftKeybord(getActivity());
				UserLoginFragment.this.onEventMainThread(new OnBackPressedEvent());
			}
		});
	}

	/**
	 * 直接跳注册界面
	 **/
	private void onRegisterListener() {
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegisterListener(v);
			}
		});
	}

	/** 点击按钮 直接跳转注册界面 **/
	private void onRegisterListener(View v) {
		// Swaps the register fragment into main_layout_root with the same helper that shows
		// UserMainFragment after a successful login.
		FragmentUtils.showFragment(getActivity(), getFragmentManager(), R.id.main_layout_root, UserRegisterFragment.class, null, false, null);
	}

	/**
	 * 点击登录 执行登录操作
	 **/
	private void onLoginEnterListener() {
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginEnterListener(v);
			}
		});
	}

	/** 登录 **/
	private void onLoginEnterListener(View btn) {
		// Both values are trimmed, so a password of only spaces counts as empty.
		String name = et_name.getText().toString().trim();
		String pswd = et_pswd.getText().toString().trim();
		// The phone number is checked before the password, so with both invalid only the phone
		// error appears; a valid number with password "   " shows user_login_err_pswd.
		if (Utils.isPhoneNumber(name)) {
			if (pswd.length() > 0)
				doLogin(name, pswd);// 执行登录操作
			else
				showToast(R.string.user_login_err_pswd);
		} else {
			showToast(R.string.user_login_err_phone);
		}
	}

	private void onForgetPswdListener() {
		btn_forget_pswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onForgetPswdListener(v);
			}
		});
	}

	void onForgetPswdListener(View v) {
		JumpActivityHelper.jump(getActivity(), UserForgetPswdActivity.class);
	}

	/** 登录成功进入下一个fragment-----UserMainFragment **/
	private void jumpUserInfo() {
		FragmentUtils.showFragment(getActivity(), getFragmentManager(), R.id.main_layout_root, UserMainFragment.class, null, false, null);
	}

	/**
	 * 登陆资料验证
	 * 
	 * @param name
	 *            :用户名 pswd:密码
	 */
	private void doLogin(String name, String pswd) {
		// This fragment is passed along with the handler; the callbacks below drive the loading
		// dialog and the result handling.
		UserApi.getInstance(getActivity()).doLogin(this, name, pswd, new TVHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadding(R.string.user_login_loging, false, false, null);
			}

			@Override
			public void onFinish() {
				// The dialog is dismissed 200 ms after the request finishes.
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					// An error code of 1 marks success; the login is saved before OnLoginEvent is
					// posted, so subscribers already see the stored user.
					if (ParseUtil.parseErrCode(content) == 1) {
						UserInfo user = GsonUtil.fromJson(content, UserInfo.class);
						UserDataUtils.saveLogin(getActivity(), user);
						showToast(R.string.user_login_success);
						EventBus.getDefault().post(new OnLoginEvent(true));
						jumpUserInfo();
					} else {
						// For a failure code the server message, or "" if none, goes to onFailure
						// in a Throwable.
						String err_msg = ParseUtil.parseErrMsg(content, "");
						onFailure(statusCode, headers, content, new Throwable(err_msg));
					}
				} catch (SDException e) {
					e.printStackTrace();
					String err_msg = e.getMessage();
					onFailure(statusCode, headers, content, new Throwable(err_msg));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				// The generic login error text is joined with the throwable's message into one
				// toast.
				showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.user_login_err), throwable.getMessage()));
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		unRegisterEventBus();
	}
}
