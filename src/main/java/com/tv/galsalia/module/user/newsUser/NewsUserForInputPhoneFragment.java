/*
 * First step of the forgot-password flow: after onActivityCreated, init() retitles the header and
 * finds the phone field and next button in the host activity. The button opens
 * NewsUserPhoneNumVerifyActivity with the number under the "phoneNum" extra, or shows an error
 * toast if the number is rejected.
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.utils.Utils;

/**
 * 忘记密码，输入手机号以进行手机验证
 */
public class NewsUserForInputPhoneFragment extends BasicFragment {

	
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_input_phonenum);
	}
	
	@Override
	protected BasicFragment getChildFragment() {
		return NewsUserForInputPhoneFragment.this;
	}

	private EditText et_input_phonenum;// 输入的手机号
	private Button btn_next;// 下一步

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newsuser_input_phonenum, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a number typed before opening the verify screen is gone when
		// the user comes back.
		et_input_phonenum.setText("");
	}
	
	/** 初始化 **/
	private void init() {
		getHeadView().getTitleTextView().setText(getString(R.string.user_login_forget_pswd));//设置title的显示内容
		// Found through the activity, not this fragment's view, so these ids must resolve in the
		// activity's current hierarchy.
		et_input_phonenum = (EditText) getActivity().findViewById(R.id.et_input_phonenum);
		btn_next = (Button) getActivity().findViewById(R.id.btn_next);
		btn_next.setOnClickListener(BtnNextOnClik);
	}
	
	/** 下一步,进入手机验证页面 **/
	View.OnClickListener BtnNextOnClik = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String phoneNum = et_input_phonenum.getText().toString();
			// Both checks must pass: a 10-character input is rejected whatever isPhoneNumber
			// returns.
			if (Utils.isPhoneNumber(phoneNum) && phoneNum.length() == 11) {
				Intent i = new Intent(getActivity(), NewsUserPhoneNumVerifyActivity.class);
				i.putExtra("phoneNum", phoneNum);
				startActivity(i);
			}else{
				showToast(getString(R.string.user_login_err_phone));
			}
		}
	};

	
}
