package com.tv.galsalia.module.lookvideo.playvideo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页:全屏显示播放器(BerLiveVideoViewFragment),参数为启动时的video、position、isLive;
 * 触摸事件转给注册的监听,按键转给播放器
 */
public class PlayVideoActivity extends BasicActivity {

	public interface MyTouchListener {
		void onTouchEvent(MotionEvent event);
	}

	private final List<MyTouchListener> touchListeners = new ArrayList<MyTouchListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root,
				BerLiveVideoViewFragment.class, null, false, getIntent().getExtras());
	}

	public void registerMyTouchListener(MyTouchListener listener) {
		touchListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyTouchListener listener : touchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		Fragment player = getSupportFragmentManager().findFragmentById(R.id.main_layout_root);
		if (player instanceof BerLiveVideoViewFragment) {
			((BerLiveVideoViewFragment) player).onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
}
