/*
 * Plays the dice-cup shake: a sound and an animation repeat about every 500 ms on a worker thread
 * until a delayed stop arrives. startYao creates the thread only if none is running and moves the
 * stop runnable to 500 ms ahead, so calls made during a shake extend it. The thread, the Handler
 * and the stop runnable are static and shared by every instance. The thread itself reads the
 * views, sound and flags of the instance that created it. When the loop ends, the thread clears
 * itself and posts the end callback through the handler.
 */
package com.tv.galsalia.module.yaosaizi.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galsalia.SDK.utils.SoundPlayerUtil;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.EventBusThread;

public class YaoyiyaoUtils {

	private static Handler		handler			= new Handler();
	private static YaoThread	yaoThread;
	private static YaoYiYaoRunnable yaoRunnable = new YaoYiYaoRunnable();
	private Context				context;
	private SoundPlayerUtil		sound_play;

	// 控件
	private View				v_saizhong;
	private View				v_tishi_yao;
	private View				v_tishi_open;

	// 声音池的id
	private int					sound_saizhong_shake;

	// 数据
	private boolean				isUser			= true;
	private OnCallbackListener	call_back_end;	// 延时500ms结束后回调

	// 构造方法
	public YaoyiyaoUtils(Context context, View v_saizhong, View v_tishi_yao, View v_tishi_open) {
		this.context = context;
		this.v_saizhong = v_saizhong;
		this.v_tishi_open = v_tishi_open;
		this.v_tishi_yao = v_tishi_yao;
		// 启动播放器
		sound_play = new SoundPlayerUtil(context, 3);
		// 添加音乐
		sound_saizhong_shake = sound_play.load(R.raw.ysz_saizi);
	}

	/**
	 * 摇一摇
	 * 
	 * @param is_user
	 *            是否为用户摇
	 */
	public void startYao(boolean is_user, OnCallbackListener call_back_end) {
		// A thread that is already running reads these through the instance that created it, so
		// values set on another instance do not reach it.
		this.call_back_end = call_back_end;
		this.isUser = is_user;

		if (yaoThread == null) {
			yaoThread = new YaoThread();
			yaoThread.start();
		}
		// Removing the pending stop before posting it again leaves one stop in the queue, 500 ms
		// after the latest call.
		handler.removeCallbacks(yaoRunnable);
		handler.postDelayed(yaoRunnable, 500);

	}

	/********************* 内部类（start） *********************/
	/**
	 * 线程类
	 */
	private class YaoThread extends EventBusThread {

		/**
		 * Runs on the caller's thread and hides both hint views before the shake starts.
		 */
		private YaoThread() {
			if (v_tishi_yao != null) {
				v_tishi_yao.setVisibility(View.INVISIBLE);
			}
			if (v_tishi_open != null) {
				v_tishi_open.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void run() {
			// 循环线程
			while (isRun) {
				pauseThread();
				// 播放音乐
				ShareData sd = new ShareData(context);
				if (sd.getGameSound()) {
					sound_play.play(sound_saizhong_shake);
				}
				// 播放动画
				handler.post(new Runnable() {
					@Override
					public void run() {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.ysz_yaoyiyao);
						v_saizhong.startAnimation(animation);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// 动画结束，让‘再摇一次’控件出现
								if (v_tishi_open != null && isUser) {
									v_tishi_open.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				});
				// 休眠500ms
				try {
					this.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Cleared so that the next startYao call starts a fresh thread.
			yaoThread = null;
			if (call_back_end != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						call_back_end.onCallback();
					}
				});
			}
		}
	}

	/**
	 * 延时结束后停止摇一摇线程
	 */
	static class YaoYiYaoRunnable implements Runnable {

		@Override
		public void run() {
			if (yaoThread != null) {
				// Does nothing if the thread has already finished and cleared yaoThread.
				yaoThread.onEvent(new OnStopEvent());
			}
		}
	}

	/********************* 内部类（end） *********************/

}
