/*
 * Prompts a logged-out user to register, picking the prompt text from the stored coin balance, and
 * reports the login result through EventBus. show registers this object on the bus. Both cancel
 * paths unregister it and notify the caller's cancel listener. The confirm button opens the
 * registration screen and stays registered until onEventMainThread receives an OnLoginEvent,
 * forwards its flag and unregisters.
 */
package com.tv.galsalia.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnLoginEvent;
import com.tv.galsalia.module.user.tools.UserJumpHelper;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;

public class RegisterDialog {
	private String btn1, btn2;
	private Context context;

	private OnCallbackListener callback_for_reigshter;

	public RegisterDialog(Context context) {
		this.context = context;
		btn1 = StringUtil.getStringByID(context,
				R.string.dialog_register_btn_cancel);
		btn2 = StringUtil.getStringByID(context,
				R.string.dialog_register_btn_enter);
	}

	public void show(FragmentManager manager, Spannable text,
			final OnCancelListener l_cancel, OnCallbackListener callback_for_reigshter) {
		this.callback_for_reigshter = callback_for_reigshter;
		EventBus.getDefault().register(this);
		final TVBasicDialogFragment tvd = new TVBasicDialogFragment();
		tvd.show(manager, null, text, null,
				btn1, btn2, RegisterDialog.class.getName(), true, true,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						tvd.dismissAllowingStateLoss();
						EventBus.getDefault().unregister(RegisterDialog.this);
						if (l_cancel != null) {
							l_cancel.onCancel(tvd.getDialog());
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						tvd.dismissAllowingStateLoss();
						UserJumpHelper.jumpUserRegister(context);

					}
				}, new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (l_cancel != null) {
							l_cancel.onCancel(dialog);
						}
						EventBus.getDefault().unregister(RegisterDialog.this);
					}
				});
	}

	/**
	 * Shows nothing and returns false when logged in. Above 5000 coins the prompt is shown on
	 * every call. Above 300 and up to 5000 it is shown only once, because the saved 300 flag then
	 * blocks it: 301 coins shows once, and later calls return false. At 300 or fewer nothing is
	 * shown.
	 */
	public boolean checkNoLoginUserGoldShow(FragmentManager manager,
			OnCancelListener l_cancel,
			OnCallbackListener callback_for_reigshter) {
		boolean b = false;
		UserDataUtils share = new UserDataUtils(context);
		if (!share.isLogin()) {
			ShareData sd = new ShareData(context);
			int coin = share.getCoin();
			if (coin > 5000) {
				show(manager, new SpannableString(StringUtil.getStringByID(
						context, R.string.dialog_register_text_coin5000)),
						l_cancel, callback_for_reigshter);
				b = true;
			} else if (coin > 300 && !sd.get300()) {
				show(manager, new SpannableString(StringUtil.getStringByID(
						context, R.string.dialog_register_text_coin300)),
						l_cancel, callback_for_reigshter);
				sd.save300(true);
				b = true;

			}
		}
		return b;
	}

	/**
	 * Unregisters after the first event, so each show delivers at most one callback.
	 */
	public void onEventMainThread(OnLoginEvent event) {
		if (callback_for_reigshter != null) {
			callback_for_reigshter.onCallback(event.isLogin());
		}
		EventBus.getDefault().unregister(this);
	}

}
