/*
 * Abstract base activity that sends the hardware volume keys to the music stream and shows error
 * and update dialogs when events arrive on the EventBus. onCreate fetches the AudioManager that
 * controlKeyCheck later uses and then registers the activity. onResume registers it again and
 * onPause unregisters it, so the onEventMainThread handlers run only between onCreate and the
 * first onPause, and afterwards only while the activity is resumed. Subclasses supply
 * getUmengContext, which onPause and onResume pass to the analytics and push SDK lifecycle hooks.
 */
package com.tv.galsalia.framework;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnAppUpdateEvent;
import com.tv.galsalia.eventbus.OnErrEvent;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.AppUpdateUtil;
import com.tv.galsalia.utils.CacheUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BasicActivity extends FragmentActivity {
	/**
	 * Set in onCreate; controlKeyCheck dereferences it, so key handling depends on onCreate having
	 * run first.
	 */
	AudioManager audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Registering here lets events posted before the first onResume reach the handlers;
		// because of the isRegistered check, the later call in onResume does nothing.
		registerEventBus(BasicActivity.this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the framework does not also apply its default volume
		// handling.
		if (controlKeyCheck(keyCode)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns true only for volume up or down while the stored ControlMediaVoice setting is on; in
	 * that case it moves STREAM_MUSIC one step and shows the volume UI with a feedback sound. For
	 * example, with the setting off, KEYCODE_VOLUME_UP returns false and the key falls through to
	 * super.onKeyDown.
	 */
	private boolean controlKeyCheck(int keyCode) {
		ShareData sd = new ShareData(BasicActivity.this);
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
	 * Runs on the main thread for each posted OnErrEvent and shows a one-button dialog, tagged
	 * dialog_err, with the event's title and message.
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
	 * Shows an update prompt with a confirm button and a later button; only the first button gets
	 * a listener here, which downloads the event's URL to update.apk under CacheUtils.DIR_CACHE
	 * and then dismisses the dialog.
	 */
	public void onEventMainThread(final OnAppUpdateEvent event) {
		final TVBasicDialogFragment dialog = new TVBasicDialogFragment();
		String title = getString(R.string.dialog_app_update_title);
		String msg = event.getMsg();
		// When StringUtil.isEmpty reports the server message as empty, the default update text
		// resource is shown instead.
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
						AppUpdateUtil aup = new AppUpdateUtil(BasicActivity.this);
						aup.downloadApp(event.getDown_url(), CacheUtils.DIR_CACHE
								+ "update.apk");
						dialog.dismiss();
					}
				}, null, null);
	}

	/**
	 * Checks isRegistered first, so the calls made in both onCreate and onResume never register
	 * the activity twice.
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

	/**
	 * Context passed to MobclickAgent and JPushInterface on each pause and resume.
	 */
	protected abstract Context getUmengContext();

	@Override
	protected void onPause() {
		super.onPause();
		SDLog.i("info", getUmengContext() + "  onPause");
		MobclickAgent.onPause(getUmengContext());
		JPushInterface.onPause(getUmengContext());
		// Non-sticky events posted while the activity is paused are therefore not delivered to it.
		unRegisterEventBus(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDLog.i("info", getUmengContext() + "  onResume");
		MobclickAgent.onResume(getUmengContext());
		JPushInterface.onResume(getUmengContext());
		registerEventBus(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers destruction while still registered; after onPause has already unregistered the
		// activity, the check makes this call do nothing.
		unRegisterEventBus(this);
	}

}
