/*
 * Shows a dialog anchored to the bottom of the screen, with one full-width button for each string
 * in items and an optional cancel button. The caller configures it through the seven-argument
 * show, which stores items, callback and flags in fields before the fragment is shown.
 * onCreateView then builds an empty tagged vertical container, and onActivityCreated applies the
 * cancel rules and window placement before init fills that container with buttons. Item taps reach
 * the callback by index, and every dismissal passes through onDismiss, which forwards it to an
 * optional listener.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galsalia.SDK.R;
import com.galsalia.SDK.utils.ScreenTools;
import com.galsalia.SDK.utils.StringUtil;

public class BottomMenuDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {
	private String[] items;
	/**
	 * Set from show, where the parameter is a Boolean, so passing null there throws
	 * NullPointerException on unboxing.
	 */
	private boolean has_esc_btn = false;
	private OnItemCheckCallback callback;
	private boolean caceldOnTouchOutside = true, cancelable = true;
	private DialogInterface.OnDismissListener dismiss_l;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoBackgroud);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(getActivity());
	}

	/**
	 * Builds only the empty container; its tag lets init find it again once the view exists.
	 * Padding is 10dp on the sides and bottom and 5dp on top.
	 */
	private View createView(Context context) {
		LinearLayout l_root = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp_root = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		l_root.setLayoutParams(lp_root);
		l_root.setBackgroundResource(R.drawable.dialog_bg_bottom);
		l_root.setOrientation(LinearLayout.VERTICAL);
		int padding = ScreenTools.dip2px(context, 10);
		int paddingTop = ScreenTools.dip2px(context, 5);
		l_root.setPadding(padding, paddingTop, padding, padding);
		l_root.setTag("root_view");
		return l_root;
	}

	/**
	 * Must be used instead of the plain show so that the fields are set before onActivityCreated
	 * reads them.
	 */
	public void show(FragmentManager fm, String[] items, Boolean has_esc_btn, boolean caceldOnTouchOutside, boolean cancelable, String fragment_tag, OnItemCheckCallback callback) {
		this.items = items;
		this.callback = callback;
		this.has_esc_btn = has_esc_btn;
		this.caceldOnTouchOutside = caceldOnTouchOutside;
		this.cancelable = cancelable;
		show(fm, fragment_tag);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// These settings run here rather than in show because getDialog only returns the dialog
		// once it has been created. The window is stretched to full width and pinned to the
		// bottom.
		setCancelable(cancelable);
		getDialog().setCanceledOnTouchOutside(caceldOnTouchOutside);
		getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().getWindow().setWindowAnimations(R.style.Animations_PopDown_ShowBottom);
		getDialog().setOnDismissListener(this);
		init();
	}

	private void init() {
		LinearLayout l_root = (LinearLayout) getView().findViewWithTag("root_view");
		for (int i = 0; items != null && i < items.length; i++) {
			Button btn = getAddButton(items[i]);
			l_root.addView(btn);
			// Copied to a final local so each listener reports its own index; for example, the
			// second button reports 1.
			final int item = i;
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When a callback is set, the fragment does not dismiss itself, so the
					// callback decides whether to close. Without a callback, a tap simply closes
					// the dialog.
					if (callback != null) {
						callback.onItemCheckCallback(item);
					} else {
						dismissAllowingStateLoss();
					}
				}
			});
		}
		// Added after all the items, so the cancel button is always the last one.
		if (has_esc_btn) {
			Button btn = getAddButton(StringUtil.getStringByID(getActivity(), R.string.cancel));
			l_root.addView(btn);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismissAllowingStateLoss();
				}
			});
		}
	}

	/**
	 * Builds a full-width button with a 6dp top margin, 10dp padding and 18dip text; the caller
	 * adds it to a parent.
	 */
	private Button getAddButton(String text) {
		Button btn = new Button(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int top_margin = ScreenTools.dip2px(getActivity(), 6);
		lp.topMargin = top_margin;
		btn.setLayoutParams(lp);
		btn.setBackgroundResource(R.drawable.dialog_bottom_btn);
		btn.setTextColor(getResources().getColorStateList(R.color.dialog_bottom_btn_text_color));
		int padding = ScreenTools.dip2px(getActivity(), 10);
		btn.setPadding(padding, padding, padding, padding);
		btn.setText(text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		btn.setShadowLayer(5, 5, 0, 0xe9e9eb);
		return btn;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener dismiss_l) {
		this.dismiss_l = dismiss_l;
	}

	public interface OnItemCheckCallback {
		void onItemCheckCallback(int position);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reached however the dialog closes, because onActivityCreated registers this fragment as
		// the dialog's dismiss listener. The fragment is removed first, and then the caller's
		// listener, if any, is told.
		dismissAllowingStateLoss();
		if(dismiss_l!=null){
			dismiss_l.onDismiss(dialog);
		}
	}
}
