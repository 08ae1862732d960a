/*
 * Counts down the verification-code button. startCountDown() saves the current time in ShareData
 * and runs a 60-second countdown; init() resumes from that saved time. A Timer ticks each second,
 * and each tick posts the button update through a Handler bound to the thread that built this
 * object.
 */
package com.tv.galsalia.module.user.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.Button;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.sharedata.ShareData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面获取验证码倒计时
 */
public class CountDownTask {

	private Context context;
	private Handler handler = new Handler();
	private Timer timer;
	private int countDown;
	private TimerTask mTask;
	private Button btn_getcode;
	private String text_countdown;
	/**
	 * Countdown length in seconds, shared by the resume check, the in-countdown check and a fresh
	 * start.
	 */
	private static int MAX_TIME = 60;

	public CountDownTask(Context context, Button btn_getcode) {
		this.context = context;
		text_countdown = StringUtil.getStringByID(context,
				R.string.user_info_register_countdown_text);
		this.btn_getcode = btn_getcode;
		initTask();
	}

	/**
	 * 初始化类 判断是否要进行倒计时
	 */
	public void init() {
		ShareData sd = new ShareData(context);
		long time = System.currentTimeMillis() - sd.getLastGetCodeTime();
		// Whole seconds since the saved time. For example, 45,000 ms ago gives 45, so the
		// countdown resumes at 15; 59,999 ms gives 59 and resumes at 1.
		if (time / 1000 < MAX_TIME) {
			startCountDown((int) (MAX_TIME - time / 1000));
		}
	}

	/**
	 * 检查是否在倒计时中
	 */
	public boolean CheckIsCountdown() {
		ShareData sd = new ShareData(context);
		return (System.currentTimeMillis() - sd.getLastGetCodeTime()) / 1000 < MAX_TIME;
	}

	private void initTask() {
		mTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread; the button is only touched inside the posted Runnable.
				countDown--;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A 60-second start shows 60 down to 1. When the count reaches 0 the timer
						// is cancelled, the text is cleared and the button is made clickable
						// again.
						if (countDown == 0) {
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							btn_getcode.setClickable(true);
							btn_getcode.setText("");
							btn_getcode
									.setBackgroundResource(R.drawable.user_register_getcode_btn);
							btn_getcode
									.setTextColor(Color.BLACK);
						} else {
							btn_getcode.setText(countDown + text_countdown);
						}
					}
				});
			}
		};
	}

	/**
	 * 开启60S的倒计时 同时记录开启的时间
	 */
	public void startCountDown() {
		ShareData sd = new ShareData(context);
		sd.saveLastGetCodeTime(System.currentTimeMillis());
		startCountDown(MAX_TIME);
	}

	private void startCountDown(int time) {
		countDown = time;
		// Any running timer is cancelled first, so two timers never decrement countDown together.
		if (timer != null) {
			timer.cancel();
			timer = new Timer();
		} else {
			timer = new Timer();
		}
		btn_getcode.setClickable(false);
		btn_getcode.setTextColor(0xff807d7d);
		btn_getcode.setBackgroundResource(0);
		btn_getcode.setText(countDown + text_countdown);
		// a TimerTask can only be scheduled once
		initTask();
		timer.schedule(mTask, 1000, 1000);
	}

	/**
	 * 停止倒计时
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
