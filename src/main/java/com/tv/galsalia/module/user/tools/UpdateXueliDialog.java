/*
 * Lets the user pick an education level from a string array, either to update the profile or
 * during registration. showDialog preselects the matching entry, stores the mode and listener, and
 * opens the list through the base class. update then either sends the choice with
 * UserApi.updateUserEdu or reports it to the listener at once.
 */
package com.tv.galsalia.module.user.tools;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnChangeListener;
import com.tv.galsalia.R;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.sharedata.UserDataUtils;

import org.apache.http.Header;

/**
 * 修改学历dialog
 */
public class UpdateXueliDialog extends UpdateInfoBasicDialog {
	private Context context;
	private OnChangeListener change_l;
	private String[] items;
	private String title;
	/**
	 * Written in showDialog and read in update; a choice made before any showDialog would find
	 * change_l still null.
	 */
	private boolean upload;

	public UpdateXueliDialog(Context context) {
		this.context = context;

		init();
	}

	private void init() {
		title = StringUtil.getStringByID(context,
				R.string.user_info_d_update_edu_title);
		items = StringUtil.getStringArrayByID(context,
				R.array.user_info_d_update_edu_items);
	}

	public void showDialogForUpdate(FragmentManager fm,
			OnChangeListener change_l) {
		showDialog(fm, true, null, change_l);
	}

	public void showDialogForRegister(FragmentManager fm, String dev_f,
			OnChangeListener change_l) {
		showDialog(fm, false, dev_f, change_l);
	}

	/**
	 * @param isUpload
	 *            为true 则是更新用户资料 为false 则是注册中的 学历
	 * @param change_l
	 */
	public void showDialog(FragmentManager fm, boolean isUpload, String def_v,
			OnChangeListener change_l) {
		UserDataUtils ud = new UserDataUtils(context);
		String edu = def_v;
		// When no default is given, as on the update path, the value from getUcarneer is used as
		// the current selection.
		if (StringUtil.isEmpty(edu)) {
			edu = ud.getUcarneer();
		}
		// Remains -1 if no item equals the current value exactly, and the list then opens with
		// nothing selected.
		int def_selected_item = -1;
		upload = isUpload;
		for (int i = 0; items != null && i < items.length; i++) {
			if (edu.equals(items[i])) {
				def_selected_item = i;
				break;
			}
		}
		this.change_l = change_l;
		show(context, fm, title, items, def_selected_item,
				UpdateXueliDialog.class.getName());
	}

	@Override
	public void update(final Context context, final String info) {
		// Registration mode makes no request: start, success with the chosen text, and finish are
		// called immediately, in that order.
		if (!upload) {
			change_l.onChangeStart();
			change_l.onChangeSuccess(info);
			change_l.onChangeFinish();
		} else {
			UserApi.getInstance(context).updateUserEdu(null, info,
					new TVHttpResponseHandler() {

						@Override
						public void onStart() {
							change_l.onChangeStart();
						}

						@Override
						public void onFinish() {
							change_l.onChangeFinish();
						}

						@Override
						public void onSuccessDecrypt(int statusCode,
								Header[] headers, String content) {
							int code = ParseUtil.parseErrCode(content);
							// Code 1 is success, reported with the chosen text and the raw
							// response. Any other code is passed to onFailure with the parsed
							// error message as the Throwable's message.
							switch (code) {
							case 1:
								if (change_l != null) {
									change_l.onChangeSuccess(info, content);
								}
								break;

							default:
								String err_msg = ParseUtil.parseErrMsg(content,
										"");
								onFailure(statusCode, headers, content,
										new Throwable(err_msg));
								break;
							}
						}

						@Override
						public void onFailureDecrypt(int statusCode,
								Header[] headers, String content,
								Throwable throwable) {
							if (change_l != null) {
								// onChangeFinal gets the chosen text and the edu-fail string
								// joined with the failure message by addErrMsg.
								change_l.onChangeFinal(
										info,
										StringUtil
												.addErrMsg(
														StringUtil
																.getStringByID(
																		context,
																		R.string.user_info_d_update_edu_fail),
														throwable.getMessage()));
							}
						}
					});
		}
	}

}
