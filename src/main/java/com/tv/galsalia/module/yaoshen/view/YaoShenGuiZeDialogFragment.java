/*
 * Shows the rules dialog, whose four buttons all share a single click listener supplied by the
 * caller. Callers open it through show(fm, tag, click): the listener is stored before showing, and
 * init attaches it once the view exists. The back key and outside touches cannot cancel the
 * dialog, so closing it relies on that listener.
 */
package com.tv.galsalia.module.yaoshen.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;

/**
 * 游戏规则提示弹窗
 * 
 * 
 */

public class YaoShenGuiZeDialogFragment extends BasicDialogFragment {

	@Override
	protected BasicDialogFragment getChildFragment() {
		return this;
	}

	private View.OnClickListener click;
	private Button btn_out, btn_chelun, btn_3yao, btn_one;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.DialogNoBackgroud);
		// A dialog the system restores (after a rotation or a restart) has lost its listener and
		// can't be closed; it goes, and YaoShenFragment shows the rules again.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_ysz_god_guize, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// Cancelling is turned off both on the fragment and on its Dialog, and outside touches are
		// ignored as well.
		setCancelable(false);
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
	}

	private void init() {
		btn_out = (Button) getView().findViewById(R.id.dialog_ysz_god_guize_esc);
		btn_chelun = (Button) getView().findViewById(R.id.dialog_ysz_god_guize_btn_play);
		btn_3yao = (Button) getView().findViewById(
				R.id.dialog_ysz_god_guize_btn_play3);
		btn_one = (Button) getView().findViewById(R.id.dialog_ysz_god_guize_btn_play1);
		// If the plain show(fm, tag) was used instead, click is null and the four buttons have no
		// listener.
		btn_out.setOnClickListener(click);
		btn_chelun.setOnClickListener(click);
		btn_3yao.setOnClickListener(click);
		btn_one.setOnClickListener(click);
	}

	public void show(FragmentManager fm, String tag,
			android.view.View.OnClickListener click) {
		// The listener is stored before show is called, so it is already set when
		// onActivityCreated later runs init.
		this.click = click;
		show(fm, tag);
	}
}
