/*
 * Shows toasts and two kinds of fragment dialogs, LoaddingDialog and StandardDialog. Dialogs are
 * tracked by fragment tag: each show reuses any fragment already found under its tag, and each
 * dismiss looks the fragment up again by tag. So a show and its dismiss must use the same tag, and
 * the overloads without a tag share one fixed default tag per dialog type. Resource-ID overloads
 * resolve their text through StringUtil.getStringByID, which yields "" when the lookup fails, so
 * an empty toast or dialog text appears instead of an error.
 */
package com.galsalia.SDK.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.galsalia.SDK.widget.LoaddingDialog;
import com.galsalia.SDK.widget.StandardDialog;

public class ViewHelper {
	/**
	 * These are the default tags. The fragment found under a tag is cast to the dialog type, so no
	 * other kind of fragment may use the same tag.
	 */
	private static String loadding_tag = "loadding_tag";
	private static String standard_dialog_tag = "standard_dialog_tag";

	public static void showToast(Context context, String text) {
		// The toast is created empty and its text is set afterwards. A null text shows nothing at
		// all.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		if (toast != null && text != null) {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public static void showToast(Context context, int res_id) {
		showToast(context, StringUtil.getStringByID(context, res_id));
	}

	/**
	 * time goes straight to setDuration, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 * rather than a number of milliseconds.
	 */
	public static void showToast(Context context, String text, int time) {
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		if (toast != null && text != null) {
			toast.setText(text);
			toast.setDuration(time);
			toast.show();
		}
	}

	public static void showToast(Context context, int res_id, int time) {
		showToast(context, StringUtil.getStringByID(context, res_id), time);
	}

	/**
	 * Passing one caller-held Toast in each time updates its text instead of creating a new toast
	 * per call.
	 */
	public static void showToast(Toast toast, String text) {
		if (toast != null && text != null) {
			toast.setText(text);
			toast.show();
		}
	}

	/**
	 * res_text is a string resource ID that the Toast resolves itself.
	 */
	public static void showToast(Toast toast, int res_text) {
		if (toast != null) {
			toast.setText(res_text);
			toast.show();
		}
	}

	public static void showToast(Toast toast, String text, int time) {
		if (toast != null) {
			toast.setText(text);
			toast.setDuration(time);
			toast.show();
		}
	}

	public static void showToast(Toast toast, int res_text, int time) {
		if (toast != null) {
			toast.setText(res_text);
			toast.setDuration(time);
			toast.show();
		}
	}



	// loadding part
	public static void showLoadding(FragmentManager manager, String text, boolean caceldOnTouchOutside,
	        boolean cancelable, String tag, DialogInterface.OnCancelListener l) {
		// A dialog already registered under the tag is reused. Otherwise a new one is created, and
		// show receives the tag to register it under.
		LoaddingDialog loadding = (LoaddingDialog) manager.findFragmentByTag(tag);
		if (loadding == null) {
			loadding = new LoaddingDialog();
		}
		loadding.show(manager, text, caceldOnTouchOutside, cancelable, tag, l);
	}

	public static void showLoadding(FragmentManager manager, String text, boolean caceldOnTouchOutside,
	        boolean cancelable, DialogInterface.OnCancelListener l) {
		showLoadding(manager, text, caceldOnTouchOutside, cancelable, loadding_tag, l);
	}

	public static void showLoadding(Context context, FragmentManager manager, int res_text, boolean caceldOnTouchOutside,
	        boolean cancelable, String tag, DialogInterface.OnCancelListener l) {
		showLoadding(manager, StringUtil.getStringByID(context, res_text), caceldOnTouchOutside, cancelable, tag, l);
	}

	public static void showLoadding(Context context, FragmentManager manager, int res_text, boolean caceldOnTouchOutside,
	        boolean cancelable, DialogInterface.OnCancelListener l) {
		showLoadding(manager, StringUtil.getStringByID(context, res_text), caceldOnTouchOutside, cancelable, l);
	}

	public static void dismissLoadding(FragmentManager manager, String tag) {
		LoaddingDialog loadding = (LoaddingDialog) manager.findFragmentByTag(tag);
		if (loadding != null) {
			// dismissAllowingStateLoss lets this run after the activity's state has been saved,
			// where a plain dismiss would throw IllegalStateException. If no dialog holds the tag,
			// nothing happens.
			loadding.dismissAllowingStateLoss();
		}
	}

	public static void dismissLoadding(FragmentManager manager) {
		dismissLoadding(manager, loadding_tag);
	}

	public static void showStandardDialog(FragmentManager fm, String title, String msg, String btn1, String btn2,
	        boolean cancel, boolean outTouchCancel, View.OnClickListener btn1_l, View.OnClickListener btn2_l, String tag,
	        DialogInterface.OnCancelListener cancel_l) {
		StandardDialog dialog = (StandardDialog) fm.findFragmentByTag(tag);
		if (dialog == null) {
			dialog = new StandardDialog();
		}
		// Skipping a dialog that is already added keeps repeated calls with the same tag from
		// adding the fragment a second time.
		if (!dialog.isAdded()) {
			dialog.show(fm, title, msg, btn1, btn2, cancel, outTouchCancel, btn1_l, btn2_l, tag, cancel_l);
		}
	}

	public static void showStandardDialog(FragmentManager fm, String title, String msg, String btn1, String btn2,
	        boolean cancel, boolean outTouchCancel, View.OnClickListener btn1_l, View.OnClickListener btn2_l,
	        DialogInterface.OnCancelListener cancel_l) {
		showStandardDialog(fm, title, msg, btn1, btn2, cancel, outTouchCancel, btn1_l, btn2_l, standard_dialog_tag,
		        cancel_l);
	}

	public static void dismissStandardDialog(FragmentManager fm, String tag) {
		StandardDialog dialog = (StandardDialog) fm.findFragmentByTag(tag);
		if (dialog != null) {
			dialog.dismissAllowingStateLoss();
		}
	}

	public static void dismissStandardDialog(FragmentManager fm) {
		dismissStandardDialog(fm, standard_dialog_tag);
	}

}
