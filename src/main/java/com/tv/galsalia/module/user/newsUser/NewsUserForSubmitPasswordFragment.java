/*
 * Base for screens that submit a new password: onActivityCreated runs init(), which reads
 * "phoneNum" and "verifyCode" from the fragment arguments, finds the phone label, password field
 * and next button in the host activity, and shows the number. Subclasses supply the layout and the
 * button's action after calling super.onActivityCreated.
 */
package com.tv.galsalia.module.user.newsUser;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;

/**
 * 提交新密码
 */
public abstract class NewsUserForSubmitPasswordFragment extends BasicFragment {
	
	protected String mVerifyCode;
	protected String mPhoneNum;
	private TextView tv_phonenum;
	protected EditText et_password;
	protected Button btn_next;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void init() {
		// Needs non-null arguments; a fragment shown without them fails here.
		mPhoneNum = getArguments().getString("phoneNum");
		mVerifyCode = getArguments().getString("verifyCode");
		SDLog.i("info","mPhoneNum:"+mPhoneNum);
		tv_phonenum = (TextView) getActivity().findViewById(R.id.tv_phonenum);
		et_password = (EditText) getActivity().findViewById(R.id.et_password);
		btn_next = (Button) getActivity().findViewById(R.id.btn_next);
		tv_phonenum.setText(mPhoneNum);//电话号码显示
	}
}
