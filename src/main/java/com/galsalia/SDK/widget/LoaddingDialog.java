/*
 * Shows a loading dialog built from the loadding layout, with an optional message, configured by
 * the six-argument show before the fragment is attached. The isShow flag covers the gap after show
 * is called, while the fragment transaction is still pending and isAdded is false, so isShowing
 * reports true from the first call. setText can change the message before or after the view
 * exists.
 */
package com.galsalia.SDK.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.SDK.R;

public class LoaddingDialog extends DialogFragment {
	private TextView tv_name;
	private String text;
	/**
	 * Applied in onActivityCreated, so they must be set through the six-argument show before the
	 * dialog is created.
	 */
	private boolean caceldOnTouchOutside, cancelable;
	private DialogInterface.OnCancelListener l;
	private boolean isShow = false;
	private Runnable run_is_show = new Runnable() {
		@Override
		public void run() {
			isShow = false;
		}

	};
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoBackgroud);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.loadding, null);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		setCancelable(cancelable);
		getDialog().setCanceledOnTouchOutside(caceldOnTouchOutside);
		getDialog().setOnCancelListener(l);
		init();
		initData();
	}

	private void init() {
		tv_name = (TextView) getView().findViewById(R.id.loadding_text);
	}

	private void initData() {
		if (tv_name != null && text!=null) {
			tv_name.setText(text);
		}
	}
	
	// a dialog hidden while its activity is stopped is still up, and still to be dismissed
	public boolean isShowing(){
		return isShow || isAdded();
	}

	public void show(FragmentManager manager, String text,
			boolean caceldOnTouchOutside, boolean cancelable, String tag,
			DialogInterface.OnCancelListener l) {
		this.text = text;
		this.caceldOnTouchOutside = caceldOnTouchOutside;
		this.cancelable = cancelable;
		this.l = l;
		// With a null manager, the settings are only stored and nothing is shown.
		if(manager!=null){
			show(manager, tag);
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		setShow();
		super.show(manager, tag);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		setShow();
		return super.show(transaction, tag);
	}

	// treat the dialog as showing for a short while until the dialog itself is up
	private void setShow() {
		isShow = true;
		// Removing the pending reset first restarts the 150 ms window on each call, so repeated
		// shows do not clear the flag early.
		handler.removeCallbacks(run_is_show);
		handler.postDelayed(run_is_show, 150);
	}

	public void setText(String text) {
		this.text = text;
		// If the view is not built yet, tv_name is null, and onActivityCreated applies the stored
		// text later.
		initData();
	}
	
	@Override
	public void dismiss() {
		// Routes every dismissal through dismissAllowingStateLoss, so dismissing after the
		// activity has saved its state does not throw.
		dismissAllowingStateLoss();
	}
}
