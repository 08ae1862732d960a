/*
 * Resets a password through phone verification. One button checks the phone number and requests a
 * code through UserApi; the other checks the phone, the code and a six-character password, then
 * submits the reset. init must run before the listener setup, because the listeners use the views
 * it binds. Both requests show a loading indicator while they run. They treat a parsed error code
 * of 1 as success and send any other code into the failure path, carrying the server's message.
 */
package com.tv.galsalia.module.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.tools.CountDownTask;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.utils.Utils;

import java.security.SecureRandom;

import org.apache.http.Header;

public class UserForgetPswdFragment extends BasicFragment {

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_forget_pswd);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_forget_pswd, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init binds every field, so it runs before headView and the listener setup, which use
		// those fields.
		init();
		headView();
		getCodeClickListener();
		onSubmitClickListener();
	}

	/**
	 * This instance is created in init and stopped in onStop; the countdown started after a
	 * successful code request is a separate instance.
	 */
	private CountDownTask count_down;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_pswd;
	private Button btn_getcode;
	private Button btn_submit;

	private void init() {
		et_phone = (EditText) this.getView().findViewById(R.id.user_forget_pswd_et_name);
		et_code = (EditText) this.getView().findViewById(R.id.user_forget_pswd_et_code);
		et_pswd = (EditText) this.getView().findViewById(R.id.user_forget_pswd_et_pswd);
		btn_getcode = (Button) this.getView().findViewById(R.id.user_forget_pswd_getcode_btn);
		btn_submit = (Button) this.getView().findViewById(R.id.user_forget_pswd_enter);

		count_down = new CountDownTask(getActivity(), btn_getcode);
		count_down.init();
	}

	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.user_info_forget_pswd_title);
	}

	private void getCodeClickListener() {
		btn_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString().trim();
				getCode(phone);
			}
		});
	}

	private void onSubmitClickListener() {
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClickListener(v);
			}
		});
	}

	private void onSubmitClickListener(View v) {
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String pswd = et_pswd.getText().toString().trim();
		// Checks run in order and only the first failure is toasted. The password must be exactly
		// 6 characters after trimming, so "12345" and "1234567" are both rejected.
		if (!Utils.isPhoneNumber(phone)) {
			showToast(R.string.user_info_register_err_phone);
		} else if (code.length() == 0) {
			showToast(R.string.user_info_register_err_code_not_null);
		} else if (pswd.length() != 6) {
			showToast(R.string.user_info_register_err_pswd_not_null);
		} else {
			forgetPswd(phone, pswd, code);
		}
	}

	private void getCode(String phone) {
		if (!Utils.isPhoneNumber(phone)) {
			showToast(R.string.user_info_register_err_phone);
		} else {
			// nextInt(9000) yields 0 to 8999, and adding 1000 gives a four-digit code from 1000 to
			// 9999. The code is generated here and sent together with the phone number.
			int codeInt = (new SecureRandom()).nextInt(9000) + 1000;
			String code = codeInt + "";

			UserApi.getInstance(getActivity()).getCode(this, phone, code, new TVHttpResponseHandler() {
				@Override
				public void onStart() {
					showLoadding(R.string.user_info_register_getcode_loadding, false, false, null);
				}

				@Override
				public void onFinish() {
					dismissLoaddingDelayed(200);
				}

				@Override
				public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
					int status = ParseUtil.parseErrCode(content);
					// Status 1 starts the countdown on the get-code button; any other status is
					// turned into a failure.
					if (status == 1) {
						new CountDownTask(getActivity(), btn_getcode).startCountDown();
					} else {
						String err_msg = ParseUtil.parseErrMsg(content, "");
						// The server's error text, or an empty string if none is parsed, becomes
						// the Throwable's message.
						onFailure(statusCode, headers, content, new Throwable(err_msg));
					}
				}

				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
					String msg = StringUtil.getStringByID(getActivity(), R.string.user_info_register_getcode_fail);
					// The base failure text gets the throwable's message appended before it is
					// toasted.
					msg = StringUtil.addErrMsg(msg, throwable.getMessage());
					showToast(msg);
				}
			});
		}
	}

	private void forgetPswd(String phoneNum, String password, String code) {
		UserApi.getInstance(getActivity()).forgetPswd(this, phoneNum, password, code, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadding(R.string.user_info_forget_pswd_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				int status = ParseUtil.parseErrCode(content);
				if (status == 1) {
					showToast(R.string.user_info_forget_pswd_success);
					// On success the hosting activity is closed, so the user returns to the screen
					// that launched it.
					getActivity().finish();
				} else {
					String err_msg = ParseUtil.parseErrMsg(content, "");
					onFailure(statusCode, headers, content, new Throwable(err_msg));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				String msg = StringUtil.getStringByID(getActivity(), R.string.user_info_forget_pswd_fail);
				msg = StringUtil.addErrMsg(msg, throwable.getMessage());
				showToast(msg);
			}
		});
	}

	@Override
	public void onStop() {
		// The countdown is stopped before the default onStop handling.
		count_down.stop();
		super.onStop();
	}
}
