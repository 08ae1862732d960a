/*
 * Lets the player pick a bet between 1 and 100 and reports it on confirm. The show overload stores
 * the starting amount and both listeners before showing. onActivityCreated then binds the views,
 * shares one click handler across the three buttons and writes the amount to tv_bet. Confirm
 * dismisses the dialog and passes the amount to OnNumEnterListener, while a cancel goes to the
 * cancel listener instead.
 */
package com.tv.galsalia.module.yaosaizi.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;

public class YaosaiziDuzhuDialogFragment extends BasicDialogFragment {

	/**
	 * 赌注值选择输入监听
	 */
	public interface OnNumEnterListener {
		public void OnNumEnter(int num);
	}

	// 控件
	private Button									btn_jian;
	private Button									btn_jia;
	private Button									btn_ent;
	private TextView								tv_bet;
	private TextView								tv_guize;
	/**
	 * Default bet shown when no amount is given through the show overload.
	 */
	private int										num					= 10;

	private DialogInterface.OnCancelListener		onCancelListener;
	private OnNumEnterListener						l_num_enter;	//点击确定时候被调用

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
		return inflater.inflate(R.layout.dialog_duzhu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		onClick();

		// Touching outside no longer cancels, so a cancel can come only from the back key or from
		// code.
		getDialog().setCanceledOnTouchOutside(false);
		tv_bet.setText(num + "");
		// Attaches whichever listener was set earlier through setOnCancelListener or the show
		// overload.
		getDialog().setOnCancelListener(onCancelListener);
	}

	private void init() {
		btn_jian = (Button) getView().findViewById(R.id.dialog_duzhu_jian);
		btn_jia = (Button) getView().findViewById(R.id.dialog_duzhu_jia);
		btn_ent = (Button) getView().findViewById(R.id.dialog_duzhu_btn);
		tv_bet = (TextView) getView().findViewById(R.id.dialog_duzhu_bet);
		tv_guize = (TextView) getView().findViewById(R.id.dialog_duzhu_guize);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	/**
	 * 显示设置
	 * 
	 * @param manager
	 * @param num
	 * @param tag
	 * @param l_num_enter
	 * @param onCancelListener
	 */
	public void show(FragmentManager manager, int num, String tag, OnNumEnterListener l_num_enter,
			DialogInterface.OnCancelListener onCancelListener) {
		// These must be set before show, because onActivityCreated reads num and onCancelListener
		// when the dialog is built.
		this.num = num;
		this.onCancelListener = onCancelListener;
		setOnNumEnterListener(l_num_enter);
		show(manager, tag);
	}

	/************* 数量选择功能（start） ******************/
	/**
	 * 设置确定赌注值时的监听
	 * 
	 * @param l_num_enter
	 */
	public void setOnNumEnterListener(OnNumEnterListener l_num_enter) {
		this.l_num_enter = l_num_enter;
	}

	/**
	 * 给点击事件添加监听
	 */
	private void onClick() {
		View.OnClickListener on_click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YaosaiziDuzhuDialogFragment.this.onClick(v);
			}
		};
		btn_ent.setOnClickListener(on_click);
		btn_jia.setOnClickListener(on_click);
		btn_jian.setOnClickListener(on_click);
	}

	/**
	 * 点击事件触发
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_duzhu_btn:
				// Dismisses first and then reports the amount; with no listener set, the amount is
				// dropped.
				dismissAllowingStateLoss();
				if (l_num_enter != null) {
					l_num_enter.OnNumEnter(num);
				}
				break;
			case R.id.dialog_duzhu_jian:
				// Steps down by 1 at or below 10 and by 10 above it: 30 becomes 20, 15 becomes 5,
				// 10 becomes 9, and 1 drops to 0 and is clamped back to 1.
				if(num<=10){
					num--;
				}else {
					num-=10;
				}
				if (num < 1) {
					num = 1;
				}
				tv_bet.setText("" + num);
				break;
			case R.id.dialog_duzhu_jia:
				// Steps up by 1 below 10 and by 10 from 10 upward, capped at 100: 9 becomes 10, 10
				// becomes 20, and 95 becomes 105, which is clamped to 100.
				if(num<10){
					num++;
				}else{
					num+=10;
					if (num > 100) {
						num = 100;
					}
				}
				tv_bet.setText("" + num);
				break;
		}
	}
	/************* 数量选择功能（end） ******************/
}
