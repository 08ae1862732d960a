/*
 * Abstract base fragment for a dice-cup screen. When the activity is created, it builds a
 * YaoyiyaoUtils helper and a replaying hint animation from views the subclass supplies, loads
 * three sound effects, and sets a phone-shake listener that starts a shake. Subclasses call
 * kouXiaSaiZhong to put the cup down and openSaiZhong to lift it. Each of these updates isOpen,
 * runs the cup animation, plays a sound when ShareData game sound is on, and calls an optional
 * callback when the animation ends. A user close registers the shake listener and an open
 * unregisters it, so shaking rolls only while the cup is down.
 */
package com.tv.galsalia.module.yaosaizi;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galsalia.SDK.utils.ShakeTools;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaosaizi.utils.YaoyiyaoUtils;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.anim.ReplayAnimUtil;

/**
 * 摇色子以及相关控件的tool类（隐藏了里面的逻辑细节，只提供用户可调用的方法）
 * 
 *<ul>
 *<li>- 实现了摇色子界面相关逻辑</li>
 *<li>- 子类必须实现父类的全部抽象方法（获取view方法即可，不做难度）</li>
 *</ul>
 *
 *ClassName: YaosaiziBasicFragment <br/>
 */
public abstract class YaosaiziBasicFragment extends BasicFragment {
	/** 摇色子逻辑工具 */
	private YaoyiyaoUtils yao_utils;
	/** 摇色子提示动画处理类 */
	private ReplayAnimUtil anim_tishi;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init reads the subclass views through the abstract getters, so a subclass must find its
		// views before calling super.onActivityCreated, or these helpers receive nulls.
		this.init();
		// The loaded ids are kept in protected fields so that subclasses can pass them to
		// playSound later, as the demo does with sound_saiz_num_change.
		this.initSound();
		this.shake();
	}

	@Override
	protected abstract String getUmengName();

	@Override
	protected abstract BasicFragment getChildFragment();

	/** 获取当前摇色子的view */
	protected abstract View getSaizhongView();

	/** 获取“摇摇摇”提示界面的view */
	protected abstract View getTishiYaoView();

	/** 获取“开盖”提示界面的view */
	protected abstract View getTishiOpenView();

	/** 获取“合上”提示界面的view */
	protected abstract View getTishiCloseView();

	private void init() {
		yao_utils = new YaoyiyaoUtils(getActivity(), this.getSaizhongView(),
				this.getTishiYaoView(), this.getTishiOpenView());

		this.anim_tishi = new ReplayAnimUtil(getActivity(),
				this.getTishiCloseView(), R.anim.ysz_tishi);
	}

	// 音效资源
	/**
	 * 关闭骰盅音效
	 */
	protected int sound_saizhong_close;
	/**
	 * 打开骰盅音效
	 */
	protected int sound_saizhong_open;
	/**
	 * 更改色子个数音效
	 */
	protected int sound_saiz_num_change;

	/** 初始化音效 */
	private void initSound() {
		sound_saizhong_close = this.loadSound(R.raw.ysz_close);
		sound_saizhong_open = this.loadSound(R.raw.ysz_open);
		sound_saiz_num_change = this.loadSound(R.raw.ysz_change_saizi);
	}

	/** 摇一摇 */
	protected void yaoYiYao(boolean isUser,
			OnCallbackListener call_back_end) {
		yao_utils.startYao(isUser, call_back_end);
	}

	/** 摇动手机时触发摇色子 */
	private void shake() {
		initShake(100, false);
		// The listener is a user shake with no end callback; whether it fires depends on the
		// registerShake and unregisterShake calls in kouXiaSaiZhong and openSaiZhong.
		setShakeListener(new ShakeTools.OnShakeListener() {

			@Override
			public void OnShake() {
				yaoYiYao(true, null);
			}
		});
	}

	/** 设置“合上”提示开始播放 */
	protected void startTishiClose() {
		getTishiCloseView().setVisibility(View.VISIBLE);
		anim_tishi.playAnim(-1, null);
	}

	/** 设置“合上”提示停止播放 */
	protected void stopTishiClose() {
		getTishiCloseView().setVisibility(View.INVISIBLE);
		// The stop event goes straight to the animation helper's handler method as a direct call,
		// not through an event bus.
		anim_tishi.onEventBackgroundThread(new OnStopEvent());
	}

	/** 当前骰盅是否打开 */
	private boolean isOpen = false;

	/**
	 * 判断骰盅是否打开
	 * 
	 * @return true-打开
	 */
	protected boolean isOpenSaizhong() {
		return isOpen;
	}

	/** 落下骰盅 */
	protected void kouXiaSaiZhong(final boolean isUser,
			final OnCallbackListener call_back_end) {
		this.stopTishiClose();
		if (isUser) {
			// Only user-started closes enable shaking, and openSaiZhong disables it again.
			this.registerShake();
		}
		Animation an = AnimationUtils.loadAnimation(getActivity(),
				R.anim.ysz_saizhong_close);
		getSaizhongView().startAnimation(an);
		an.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isUser) {
					getTishiYaoView().setVisibility(View.VISIBLE);
				}
				if (call_back_end != null) {
					call_back_end.onCallback();
				}
			}
		});

		// isOpen changes as soon as the close starts, not at the animation's end, so
		// isOpenSaizhong reports the target state while the cup is still moving.
		isOpen = false;

		if (new ShareData(getActivity()).getGameSound()) {
			playSound(sound_saizhong_close);
		}
	}

	/** 掀开骰盅 */
	protected void openSaiZhong(final OnCallbackListener callback) {
		// Shaking is switched off and both hint buttons are hidden so that the cup cannot be
		// shaken while it is lifted.
		this.unregisterShake();
		getTishiOpenView().setVisibility(View.INVISIBLE);
		getTishiYaoView().setVisibility(View.INVISIBLE);

		if (new ShareData(getActivity()).getGameSound()) {
			playSound(sound_saizhong_open);
		}

		Animation an = AnimationUtils
				.loadAnimation(getActivity(), R.anim.ysz_saizhong);
		getSaizhongView().startAnimation(an);
		// As in kouXiaSaiZhong, the flag is set before the animation finishes.
		isOpen = true;
		an.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.onCallback();
				}
			}
		});
	}

}
