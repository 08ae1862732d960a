/*
 * Drives a sign-up screen. The user types a phone number, a received verification code, an
 * optional invite code, a six-character password and a nickname, and picks sex, age and education
 * level through dialogs that write the choice back into text views. The get-code button checks the
 * phone and sends a request that carries a locally generated code. The submit button checks the
 * fields again and sends them along with the stored coin count. A successful registration saves
 * the login and swaps in UserMainFragment, while the header back button or an OnBackPressedEvent
 * swaps in UserLoginFragment.
 */
package com.tv.galsalia.module.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.FragmentUtils;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnChangeListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.eventbus.OnLoginEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.bean.UserInfo;
import com.tv.galsalia.module.user.tools.CountDownTask;
import com.tv.galsalia.module.user.tools.UpdateAgeDialog;
import com.tv.galsalia.module.user.tools.UpdateSexDialog;
import com.tv.galsalia.module.user.tools.UpdateXueliDialog;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.net.exception.TVException;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Utils;

import java.security.SecureRandom;

import org.apache.http.Header;

public class UserRegisterFragment extends BasicFragment{
	
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_user_register);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * Countdown bound to the get-code button; it is built and initialised in init and stopped in
	 * onStop.
	 */
	private CountDownTask count_down;
	private boolean back_finish;
	
	EditText et_phone;
	EditText et_code;
	Button btn_getcode;
	EditText et_friend_code;
	EditText et_pswd;
	EditText et_name;
	TextView tv_sex;
	TextView tv_age;
	TextView tv_xuli;
	Button btn_submit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_register, null);
	}
	
	/**
	 * EventBus delivers OnBackPressedEvent here on the main thread while the fragment is
	 * registered. The header back button also calls this directly, so both paths replace this
	 * screen with UserLoginFragment in main_layout_root.
	 */
	public void onEventMainThread(OnBackPressedEvent event) {
		FragmentUtils.showFragment(getActivity(), getFragmentManager(), 
	    		   R.id.main_layout_root, UserLoginFragment.class, "", false, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because every listener setup below uses the views it looks up.
		init();
		headView();
		getCodeClickListener();
		onSexClickListener();
		onAgeClickListener();
		onSubmitClickListener();
		onXuliClickListener();
		registerEventBus();
	}
	
	private void init() {
		et_phone = (EditText) getView().findViewById(R.id.user_register_phone);
		et_code = (EditText) getView().findViewById(R.id.user_register_code);
		btn_getcode = (Button) getView().findViewById(R.id.user_register_getcode_btn);
		et_friend_code = (EditText) getView().findViewById(R.id.user_register_friend_code);
		et_pswd = (EditText) getView().findViewById(R.id.user_register_pswd);
		et_name = (EditText) getView().findViewById(R.id.user_register_name_et);
		tv_sex = (TextView) getView().findViewById(R.id.user_register_sex);
		tv_age = (TextView) getView().findViewById(R.id.user_register_age);
		tv_xuli = (TextView) getView().findViewById(R.id.user_register_xuli);
		btn_submit = (Button) getView().findViewById(R.id.user_register_sumbit);
		
		// getArguments() returns null when no Bundle was supplied, so this screen must be opened
		// with arguments.
		back_finish = getArguments().getBoolean("back_finish", false);
		
		count_down = new CountDownTask(getActivity(),btn_getcode);
		count_down.init();
	}
	
	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.user_info_register_title);
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEventMainThread(new OnBackPressedEvent());
			}
		});
	}
	
	private void getCodeClickListener() {
		btn_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCodeClickListener(v);
			}
		});
	}
	
	private void getCodeClickListener(View v) {
		String phone = et_phone.getText().toString().trim();
		getCode(phone);
	}
	
	private void onSubmitClickListener() {
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClickListener(v);
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failing one is toasted: a phone number Utils rejects,
	 * then an empty code, then a password whose trimmed length is not exactly 6, so "12345" and
	 * "1234567" both fail. Nickname, invite code, sex, age and education are sent as they are,
	 * even when empty.
	 */
	void onSubmitClickListener(View v) {
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String friend_code = et_friend_code.getText().toString().trim();
		String pswd = et_pswd.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		// These three fields hold whatever text the dialogs last wrote, or the layout's initial
		// text if the user never opened them.
		String sex = tv_sex.getText().toString().trim();
		String age = tv_age.getText().toString().trim();
		String xuli = tv_xuli.getText().toString().trim();
		
		if(!Utils.isPhoneNumber(phone)) {
			showToast(R.string.user_info_register_err_phone);
		}else if(code.length() == 0) {
			showToast(R.string.user_info_register_err_code_not_null);
		}else if(pswd.length() != 6){
			showToast(R.string.user_info_register_err_pswd_not_null);
		}else{
			UserDataUtils ud=new UserDataUtils(getActivity());
			// The coin count stored by UserDataUtils is sent as the money argument, turned into a
			// string by concatenation.
			register(phone, pswd,ud.getCoin()+"" , code, friend_code, name, sex, age, xuli);
		}
	}
	
	private void onSexClickListener() {
		tv_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSexClickListener(v);
			}
		});
	}
	
	private void onSexClickListener(View v) {
		// The dialog is seeded with the text currently shown. Only onChangeSuccess acts, copying
		// the first returned value into tv_sex, and the other callbacks do nothing. The age and
		// education pickers below follow the same pattern.
		new UpdateSexDialog(getActivity()).showDialogForRegister(getFragmentManager() ,tv_sex.getText().toString().trim(), 
				new OnChangeListener() {
			@Override
			public void onChangeSuccess(String... args) {
				tv_sex.setText(args[0]);
			}
			
			@Override
			public void onChangeStart(String... args) {
				
			}
			
			@Override
			public void onChangeFinish() {
				
			}
			
			@Override
			public void onChangeFinal(String... args) {
				
			}
		});
	}
	
	private void onAgeClickListener() {
		tv_age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAgeClickListener(v);
			}
		});
	}
	
	private void onAgeClickListener(View v) {
		new UpdateAgeDialog(getActivity()).showDialogForRegister(getFragmentManager(),tv_age.getText().toString().trim(), 
				new OnChangeListener() {
			@Override
			public void onChangeSuccess(String... args) {
				tv_age.setText(args[0]);
			}
			
			@Override
			public void onChangeStart(String... args) {
				
			}
			
			@Override
			public void onChangeFinish() {
				
			}
			
			@Override
			public void onChangeFinal(String... args) {
				
			}
		});
	}
	
	private void onXuliClickListener() {
		tv_xuli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onXuliClickListener(v);
			}
		});
	}
	
	void onXuliClickListener(View v) {
		new UpdateXueliDialog(getActivity()).showDialogForRegister(getFragmentManager(), tv_xuli.getText().toString().trim(), 
				new OnChangeListener() {
			@Override
			public void onChangeSuccess(String... args) {
				tv_xuli.setText(args[0]);
			}
			
			@Override
			public void onChangeStart(String... args) {
				
			}
			
			@Override
			public void onChangeFinish() {
				
			}
			
			@Override
			public void onChangeFinal(String... args) {
				
			}
		});
	}
	
	private void getCode(String phone) {
		// The phone is checked here as well, so a rejected number never reaches the network and
		// gets the same toast as on submit.
		if(!Utils.isPhoneNumber(phone)) {
			showToast(R.string.user_info_register_err_phone);
		}else {
			// four-digit verification code sent along with the request
			String code = new SecureRandom().nextInt(9000) + 1000 + "";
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
				public void onSuccessDecrypt(int statusCode, Header[] headers,String content) {
					// An error code of 1 means success. Any other code is treated as a failure
					// even though the HTTP call itself succeeded.
					if(ParseUtil.parseErrCode(content) == 1) {
						// A fresh CountDownTask on btn_getcode runs this countdown; it is a
						// different instance from the count_down field.
						new CountDownTask(getActivity(),btn_getcode).startCountDown();
					}else {
						String err_msg = ParseUtil.parseErrMsg(content, "");
						// The server's message, or an empty string when none is parsed, is wrapped
						// in a Throwable and passed to the handler's failure path.
						onFailure(statusCode, headers, content,new Throwable(err_msg));
					}
				}

				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers,String content, Throwable throwable) {
					// StringUtil.addErrMsg joins the fixed failure text with the throwable's
					// message.
					showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), 
							R.string.user_info_register_getcode_fail), throwable.getMessage()));
				}
			});
		}
	}
	
	/**
	 * Parameters read inside the anonymous handler are final so the callback can use them after
	 * this method returns.
	 */
	private void register(final String phoneNum , String password ,String money ,String vcode ,
			String icode ,final String nickname ,final String gender,final String birth, final String carneer) {
		UserApi.getInstance(getActivity()).register(this, phoneNum, password ,money ,vcode ,
				icode, nickname, gender, birth, carneer,new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadding(R.string.user_info_register_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,String content) {
				SDLog.i("info", "register return: " + content);
				try {
					// parseRegister builds the UserInfo from the response plus the locally entered
					// phone, nickname, gender, birth and career. If it throws TVException, nothing
					// is saved, the screen stays, and the message goes to the failure path.
					UserInfo user_info = UserApi.getInstance(getActivity()).parseRegister(content, phoneNum, nickname
							, gender, birth, carneer);
					// The login is saved before navigating, so UserMainFragment and the
					// OnLoginEvent posted in onStop both see the logged-in state.
					UserDataUtils.saveLogin(getActivity(), user_info);
					FragmentUtils.showFragment(getActivity(), getFragmentManager(), R.id.main_layout_root, 
							UserMainFragment.class, null, false, null);
				} catch (TVException e) {
					e.printStackTrace();
					String err_msg = e.getMessage();
					onFailure(statusCode, headers, content,new Throwable(err_msg));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String content, Throwable throwable) {
				showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), 
						R.string.user_info_register_err), throwable.getMessage()));
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registering here pairs with the unregistration at the end of onStop, so back events
		// arrive only while the fragment is started.
		registerEventBus();
	}

	@Override
	public void onStop() {
		count_down.stop();
		// Subscribers receive the current login state whether or not registration finished; after
		// a successful register it reads as logged in.
		EventBus.getDefault().post(new OnLoginEvent(new UserDataUtils(getActivity())
		.isLogin()));
		super.onStop();
		unRegisterEventBus();
	}

	
}
