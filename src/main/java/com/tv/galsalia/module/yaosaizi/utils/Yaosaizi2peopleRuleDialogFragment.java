/*
 * Shows a rules dialog for the two-player mode only while a stored preference allows it. Callers
 * go through checkShow, which keeps the cancel listener, reads the flag from ShareData and shows
 * the dialog under the tag "ysz2_rule_dialog" if the flag is set. Once the dialog is shown, the
 * flag is written as false, and the checkbox rewrites it on each change, so the last checkbox
 * state decides whether it appears again.
 */
package com.tv.galsalia.module.yaosaizi.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;
import com.tv.galsalia.sharedata.ShareData;

public class Yaosaizi2peopleRuleDialogFragment extends BasicDialogFragment {

	private TextView		tv_text;
	private CheckBox		cb_is_show;
	private Button			btn_know;

	// 关闭对话框时回调的监听
	private DialogInterface.OnCancelListener						cacel_l;

	@Override
	protected BasicDialogFragment getChildFragment() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_TITLE, R.style.DialogNoBackgroud);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_ysz2_guize, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// Clears the flag as soon as the dialog is shown, so if the checkbox is never touched the
		// dialog will not appear next time.
		saveShowRule(false);
		// The listener saved by checkShow is attached here, once the dialog has been created.
		getDialog().setOnCancelListener(cacel_l);
		onKnowBtnListener();
		onShowCheckedChanagerListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		tv_text = (TextView) getView().findViewById(R.id.dialog_ysz2_guize_text);
		cb_is_show = (CheckBox) getView().findViewById(R.id.dialog_ysz2_guize_check);
		btn_know = (Button) getView().findViewById(R.id.dialog_ysz2_guize_btn);
	}

	/**
	 * 开启按钮监听
	 */
	private void onKnowBtnListener() {
		btn_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onKnowBtnListener(v);
			}
		});
	}

	/**
	 * 开启按钮单击事件
	 * 
	 * @param v
	 */
	private void onKnowBtnListener(View v) {
		// Dismissing a dialog does not fire its cancel listener, so the button calls it directly
		// to tell the caller the dialog closed either way.
		dismissAllowingStateLoss();
		cacel_l.onCancel(getDialog());
	}

	/**
	 * 下次显示多选监听
	 */
	private void onShowCheckedChanagerListener() {
		cb_is_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onShowCheckedChanagerListener(buttonView, isChecked);
			}
		});
	}

	/**
	 * 下次显示多选单击事件
	 * 
	 * @param buttonView
	 * @param isChecked
	 */
	private void onShowCheckedChanagerListener(CompoundButton buttonView, boolean isChecked) {
		// Inverted: checking the box stores false, so the dialog is not shown next time, and
		// unchecking it stores true.
		saveShowRule(!isChecked);
	}

	/**
	 * 保存下次是否还要显示这个对话框
	 * 
	 * @param isShowNext
	 */
	private void saveShowRule(boolean isShowNext) {
		ShareData sd = new ShareData(getActivity());
		sd.saveShowYSZ2Rule(isShowNext);
	}

	/**
	 * Returns true when the dialog was shown and false when the stored flag kept it hidden; the
	 * listener is kept in both cases.
	 */
	public boolean checkShow(Context context, FragmentManager manager, DialogInterface.OnCancelListener cancelListener) {
		cacel_l = cancelListener;
		ShareData sd = new ShareData(context);
		if (sd.isShowYSZ2Rule()) {
			show(manager, "ysz2_rule_dialog");
			return true;
		}
		return false;
	}

}
