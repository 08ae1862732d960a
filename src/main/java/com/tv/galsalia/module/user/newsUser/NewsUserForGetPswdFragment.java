/*
 * Final step of the forgot-password flow: it reuses the argument reading and view lookup of
 * NewsUserForSubmitPasswordFragment, inflates its own layout and retitles the header. On the next
 * button it gathers the typed password, the phone number and the verification code into a
 * JSONObject.
 */
package com.tv.galsalia.module.user.newsUser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码，通过手机验证方式，重新设置密码
 */
public class NewsUserForGetPswdFragment extends NewsUserForSubmitPasswordFragment {

	@Override
	protected String getUmengName() {
		return getString(R.string.user_login_forget_pswd);
	}
	
	@Override
	protected BasicFragment getChildFragment() {
		return NewsUserForGetPswdFragment.this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newsuser_get_password, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must stay first: the base class's init() assigns btn_next and et_password, which the
		// listener below needs.
		super.onActivityCreated(savedInstanceState);
		getHeadView().getTitleTextView().setText(getString(R.string.user_login_modify_pswd));
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String psw = et_password.getText().toString();
				JSONObject obj = new JSONObject();
				try {
					obj.put("", psw);
					obj.put("", mPhoneNum);
					obj.put("", mVerifyCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
