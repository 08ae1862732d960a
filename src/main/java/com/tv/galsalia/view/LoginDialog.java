/*
 * Shows a two-button login prompt and reports the login result back to the caller through
 * EventBus. show registers this object on the bus. Both cancel paths unregister it and forward to
 * the caller's cancel listener. The confirm button opens the user screen and leaves the
 * registration in place, so onEventMainThread can receive the OnLoginEvent, pass its flag to the
 * callback and unregister.
 */
package com.tv.galsalia.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.view.View;
import android.view.View.OnClickListener;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnLoginEvent;
import com.tv.galsalia.module.user.tools.UserJumpHelper;
import com.tv.galsalia.sharedata.UserDataUtils;

public class LoginDialog {
	private String btn1, btn2;
	private Context context;

	private OnCallbackListener callback_for_login;

	/**
	 * Captions are resolved once from string resources: btn1 is passed to the dialog as the cancel
	 * button and btn2 as the confirm button.
	 */
	public LoginDialog(Context context) {
		this.context = context;
		btn1 = StringUtil.getStringByID(context,
				R.string.dialog_login_btn_cancel);
		btn2 = StringUtil
				.getStringByID(context, R.string.dialog_login_btn_enter);
	}

	public void show(FragmentManager manager, Spannable text,
			final OnCancelListener l_cancel, OnCallbackListener callback_for_login) {
		this.callback_for_login = callback_for_login;
		EventBus.getDefault().register(this);
		final TVBasicDialogFragment tvd = new TVBasicDialogFragment();
		tvd.show(manager, null, text, null, btn1, btn2,
				LoginDialog.class.getName(), true, true, new OnClickListener() {

					@Override
					public void onClick(View v) {
						tvd.dismissAllowingStateLoss();
						EventBus.getDefault().unregister(LoginDialog.this);
						if (l_cancel != null) {
							l_cancel.onCancel(tvd.getDialog());
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						tvd.dismissAllowingStateLoss();
						UserJumpHelper.jumpUser(context);
					}
				}, new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (l_cancel != null) {
							l_cancel.onCancel(dialog);
						}
						EventBus.getDefault().unregister(LoginDialog.this);
					}
				});
	}

	/**
	 * Returns false without showing anything when already logged in; true means the dialog was
	 * shown and the callback may fire later.
	 */
	public boolean checkNoLoginShow(FragmentManager manager, Spannable text,
			OnCancelListener l_cancel,
			OnCallbackListener callback_for_login) {
		UserDataUtils share = new UserDataUtils(context);
		if (share.isLogin()) {
			return false;
		} else {
			show(manager, text, l_cancel,callback_for_login);
			return true;
		}
	}

	/**
	 * Runs on the main thread for an OnLoginEvent while this object is registered. It unregisters
	 * after the first event, so one show call yields at most one callback.
	 */
	public void onEventMainThread(OnLoginEvent event) {
		if (callback_for_login != null) {
			callback_for_login.onCallback(event.isLogin());
		}
		EventBus.getDefault().unregister(this);
	}

}
