/*
 * Abstract base activity that adds a sliding side menu to the volume-key handling, error and
 * update dialogs and lifecycle-bound EventBus registration also found in BasicActivity. onCreate
 * sets up the menu frame, adds or recovers the menu fragment and configures the SlidingMenu, and
 * only then registers for events. Back presses are not handled here: onBackPressed only posts an
 * OnBackPressedEvent and leaves any action to its subscribers. Subclasses provide the menu
 * fragment and the Umeng context.
 */
package com.tv.galsalia.framework;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.slidingmenu.SlidingMenu;
import com.galsalia.SDK.slidingmenu.app.SlidingFragmentActivity;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnAppUpdateEvent;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.eventbus.OnErrEvent;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.AppUpdateUtil;
import com.tv.galsalia.utils.CacheUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BasicSlidingMenuActivity extends SlidingFragmentActivity {
	/**
	 * Fetched in onCreate; controlKeyCheck adjusts STREAM_MUSIC through it.
	 */
	private AudioManager audio;

	/**
	 * Fragment shown behind the main content, inside R.id.menu_frame.
	 */
	private Fragment mFrag_menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		initSlidingMenu(savedInstanceState);
		registerEventBus(this);
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(R.layout.menu_frame);
		// On a fresh start the menu fragment is created and added. After a restore the fragment
		// manager has already recreated it, so it is looked up here instead of being added a
		// second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag_menu = getMenuFragment();
			t.replace(R.id.menu_frame, mFrag_menu);
			t.commit();
		} else {
			// After a restore, the fragment in menu_frame must be a ListFragment, or this cast
			// throws ClassCastException.
			mFrag_menu = (ListFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back does not finish the activity by itself; if
		// no subscriber to OnBackPressedEvent is registered, the press has no effect.
		EventBus.getDefault().post(new OnBackPressedEvent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the volume keys that controlKeyCheck handled and passes every other key to the
		// framework.
		if (controlKeyCheck(keyCode)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns true only for volume up or down while the ControlMediaVoice setting is on, after
	 * moving STREAM_MUSIC one step with the volume UI and a feedback sound.
	 */
	private boolean controlKeyCheck(int keyCode) {
		ShareData sd = new ShareData(BasicSlidingMenuActivity.this);
		if (sd.getControlMediaVoice()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a one-button dialog, tagged dialog_err, with the title and message of each posted
	 * OnErrEvent.
	 */
	@SuppressWarnings("deprecation")
	public void onEventMainThread(OnErrEvent event) {
		TVBasicDialogFragment dialog_err = new TVBasicDialogFragment();
		String btn1 = StringUtil.getStringByID(this, R.string.enter);
		dialog_err.show(getSupportFragmentManager(), event.getTitle(),
				new SpannableString(event.getMsg()), null, btn1, null,
				"dialog_err", true, true, null, null, null);
	}

	/**
	 * Update prompt whose confirm button downloads to update.apk under CacheUtils.DIR_CACHE; an
	 * empty message falls back to the default update text.
	 */
	public void onEventMainThread(final OnAppUpdateEvent event) {
		final TVBasicDialogFragment dialog = new TVBasicDialogFragment();
		String title = getString(R.string.dialog_app_update_title);
		String msg = event.getMsg();
		if (StringUtil.isEmpty(msg)) {
			msg = getString(R.string.dialog_app_update_text);
		}
		SpannableString text = new SpannableString(msg);
		String btn1 = getString(R.string.dialog_app_update_now_btn);
		String btn2 = getString(R.string.dialog_app_update_later_btn);
		dialog.show(getSupportFragmentManager(), title, text, null, btn1, btn2,
				"dialog_update", true, true, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUpdateUtil aup = new AppUpdateUtil(
								BasicSlidingMenuActivity.this);
						aup.downloadApp(event.getDown_url(),
								CacheUtils.DIR_CACHE + "update.apk");
						dialog.dismiss();
					}
				}, null, null);
	}

	/**
	 * Checks first, so the calls in onCreate and onResume never register the activity twice.
	 */
	public void registerEventBus(Object obj) {
		if (!EventBus.getDefault().isRegistered(obj)) {
			EventBus.getDefault().register(obj);
		}
	}

	public void unRegisterEventBus(Object obj) {
		if (EventBus.getDefault().isRegistered(obj)) {
			EventBus.getDefault().unregister(obj);
		}
	}

	protected abstract Context getUmengContext();

	/**
	 * Supplies the fragment that is placed in R.id.menu_frame on a fresh start.
	 */
	protected abstract Fragment getMenuFragment();

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getUmengContext());
		JPushInterface.onPause(getUmengContext());
		// Non-sticky events posted while the activity is paused are not delivered to it.
		unRegisterEventBus(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getUmengContext());
		JPushInterface.onResume(getUmengContext());
		registerEventBus(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Does nothing when onPause has already unregistered the activity.
		unRegisterEventBus(this);
	}

}
