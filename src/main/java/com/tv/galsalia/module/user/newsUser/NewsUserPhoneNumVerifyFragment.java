/*
 * Verification step for a phone number passed in through the "phoneNum" argument. On opening, a
 * 60-second countdown locks the resend button. Resending checks the number, makes a random
 * four-digit code, sends it through UserApi.getCode and restarts the countdown once the server
 * reports success. "Next" accepts any four-character entry and forwards the number and the entered
 * code to NewsUserForGetPswdActivity. The title-bar back button saves the number through ShareData
 * before closing.
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.Utils;

import java.security.SecureRandom;

import org.apache.http.Header;

public class NewsUserPhoneNumVerifyFragment extends BasicFragment {
    /**
     * Countdown length in milliseconds; with the 1000 ms tick the resend button stays locked for
     * about 60 seconds.
     */
    private static int MAX_TIME = 60000;
    private Button btnNext;
    private Button btnSendmsg;
    private EditText etVerifycode;
    private TimeCount timeCount;
    private TextView tvShowPhoneNum;

    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_user_verify);
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_phonenum_verify, (ViewGroup) null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Needs getArguments() to hold "phoneNum" and getView() to be non-null, so it must run after
     * the view is created, as onActivityCreated ensures.
     */
    private void init() {
        final String mPhoneNum = getArguments().getString("phoneNum");
        final ShareData shareData = new ShareData(getActivity());
        getHeadView().getTitleTextView().setText(getString(R.string.user_verify_num));
        getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData.savePhoneNum(mPhoneNum);
                NewsUserPhoneNumVerifyFragment.this.getActivity().finish();
            }
        });
        this.tvShowPhoneNum = (TextView) getView().findViewById(R.id.tv_showphonenum);
        this.tvShowPhoneNum.setText(mPhoneNum);
        this.etVerifycode = (EditText) getView().findViewById(R.id.et_verifycode);
        this.btnSendmsg = (Button) getView().findViewById(R.id.btn_sendmsg);
        this.btnNext = (Button) getView().findViewById(R.id.btn_next);
        this.timeCount = new TimeCount(MAX_TIME, 1000L);
        // Starts the lockout right away, on the assumption that a code was just sent when this
        // screen opened.
        this.timeCount.start();
        this.btnSendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUserPhoneNumVerifyFragment.this.getVerifyCode(mPhoneNum);
            }
        });
        this.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mVerifycode = NewsUserPhoneNumVerifyFragment.this.etVerifycode.getText().toString();
                // Only the length is checked here: any four-character entry is forwarded, and a
                // shorter or longer one shows the error toast.
                if (!StringUtil.isEmpty(mVerifycode) && mVerifycode.length() == 4) {
                    Intent i = new Intent(NewsUserPhoneNumVerifyFragment.this.getActivity(), NewsUserForGetPswdActivity.class);
                    i.putExtra("phoneNum", mPhoneNum);
                    i.putExtra("verifyCode", mVerifycode);
                    NewsUserPhoneNumVerifyFragment.this.startActivity(i);
                    return;
                }
                NewsUserPhoneNumVerifyFragment.this.showToast(R.string.user_info_register_err_code);
            }
        });
    }

    /**
     * An invalid number stops here with a toast, so no request goes out and the countdown is not
     * restarted.
     */
    private void getVerifyCode(String phone) {
        if (!Utils.isPhoneNumber(phone)) {
            showToast(R.string.user_info_register_err_phone);
            return;
        }
        SecureRandom rd = new SecureRandom();
        // nextInt(9000) yields 0–8999, so adding 1000 always gives a four-digit code from 1000 to
        // 9999, matching the length check on "Next".
        final String code = new StringBuilder(String.valueOf(rd.nextInt(9000) + 1000)).toString();
        UserApi.getInstance(getActivity()).getCode(this, phone, code, new TVHttpResponseHandler() {
            @Override
            public void onStart() {
                NewsUserPhoneNumVerifyFragment.this.showLoadding(R.string.user_info_register_getcode_loadding, false, false, null);
            }

            @Override
            public void onFinish() {
                NewsUserPhoneNumVerifyFragment.this.dismissLoaddingDelayed(200);
            }

            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
                // An error code of 1 means success; only then does the lockout restart. Any other
                // code is turned into a Throwable carrying the server's message and reported
                // through the handler's failure path.
                if (ParseUtil.parseErrCode(content) == 1) {
                    NewsUserPhoneNumVerifyFragment.this.timeCount.start();
                    return;
                }
                String err_msg = ParseUtil.parseErrMsg(content, "");
                onFailure(statusCode, headers, content, new Throwable(err_msg));
            }

            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
                // The toast joins the fixed failure text with the throwable's message, so
                // server-side errors and transport errors appear the same way.
                String errmsg = StringUtil.addErrMsg(StringUtil.getStringByID(NewsUserPhoneNumVerifyFragment.this.getActivity(), R.string.user_info_register_getcode_fail), throwable.getMessage());
                NewsUserPhoneNumVerifyFragment.this.showToast(errmsg);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the fragment is gone.
        this.timeCount.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Unlocks the resend button and restores its drawable and text color.
         */
        @Override
        public void onFinish() {
            SDLog.e("info", "onFinish:");
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setBackgroundResource(R.drawable.user_register_getcode_btn);
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setTextColor(-16777216);
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setText("");
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setClickable(false);
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setTextColor(-8356483);
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setBackgroundResource(0);
            NewsUserPhoneNumVerifyFragment.this.btnSendmsg.setText(String.valueOf(millisUntilFinished / 1000) + NewsUserPhoneNumVerifyFragment.this.getString(R.string.user_info_register_countdown_text));
        }
    }
}
