/*
 * Shows a dialog fragment with an optional title and message and up to two buttons, all set by one
 * show call. show stores its arguments in fields and shows the fragment. onCreate then sets a
 * no-title style, and onCreateView inflates the layout. onActivityCreated applies the cancel
 * settings, finds the views and binds the stored values to them.
 */
package com.galsalia.SDK.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galsalia.SDK.R;

/**
 * 标准对话框,最多支持两个按钮
 */
public class StandardDialog extends DialogFragment{
	
	private View v_title;											//标题下的线
	private TextView tv_title,tv_msg;								//标题和内容
	private Button btn_btn1,btn_btn2;								//按钮1和按钮2
	private View.OnClickListener  btn1_listener,btn2_listener;		//点击事件监听器
	private DialogInterface.OnCancelListener cancel_listener;		//取消事件监听器
	private String title,msg,btn1,btn2;								//传过来的对话框参数
	private boolean cancel,outTouchCancel;
	
	/**
	 * 显示对话框
	 */
	public void show(FragmentManager fm,final String title,final String msg,final String btn1,final String btn2,final boolean cancel,final boolean outTouchCancel,
			final View.OnClickListener btn1_l,final View.OnClickListener btn2_l,String tag,DialogInterface.OnCancelListener cancel_l){
		// The arguments are only kept here; they reach the dialog later, in onActivityCreated,
		// once its views exist.
		this.btn1_listener = btn1_l;	
		this.btn2_listener = btn2_l;
		this.cancel_listener = cancel_l;
		this.title = title;
		this.msg = msg;
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.cancel = cancel;
		this.outTouchCancel = outTouchCancel;
		show(fm, tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoBackgroud);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_standard, null);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// By this point the dialog exists, so its cancel, touch-outside and cancel-listener
		// settings can be applied.
		this.setCancelable(cancel);
		this.getDialog().setCanceledOnTouchOutside(outTouchCancel);
		this.getDialog().setOnCancelListener(cancel_listener);
		// init must run first, because initViews writes to the views that init finds.
		init();
		initViews();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		v_title = (View) getView().findViewById(R.id.dialog_standard_title_v);
		tv_title = (TextView) getView().findViewById(R.id.dialog_standard_title);
		tv_msg = (TextView) getView().findViewById(R.id.dialog_standard_msg);
		btn_btn1 = (Button) getView().findViewById(R.id.dialog_standard_btn1);
		btn_btn2 = (Button) getView().findViewById(R.id.dialog_standard_btn2);
	}
	/**
	 * 绑定数据
	 */
	private void initViews(){
		// A null or empty title hides only the line under the title; the title text view keeps its
		// layout visibility.
		if(title!=null && !title.equals("")){
			tv_title.setText(title);
			v_title.setVisibility(View.VISIBLE);
		}else{
			v_title.setVisibility(View.GONE);
		}
		// A null message leaves the text the layout gives the message view.
		if(msg!=null){
			tv_msg.setText(msg);
		}
		// Each button is shown only when its label is non-empty; a null or empty label hides that
		// button.
		if(btn1 !=null && !btn1.equals("")){
			btn_btn1.setVisibility(View.VISIBLE);
			btn_btn1.setText(btn1);
			btn_btn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs, allowing state loss so a
					// click after the activity saved its state does not throw.
					StandardDialog.this.dismissAllowingStateLoss();
					if(btn1_listener!=null){
						btn1_listener.onClick(v);
					}else{
						// With no click listener set, the button acts as a cancel and reports to
						// the cancel listener, if there is one.
						if(cancel_listener!=null)
						cancel_listener.onCancel(getDialog());
					}
				}
			});
		}else{
			btn_btn1.setVisibility(View.GONE);
		}
		if(btn2!=null && !btn2.equals("")){
			btn_btn2.setVisibility(View.VISIBLE);
			btn_btn2.setText(btn2);
			btn_btn2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StandardDialog.this.dismissAllowingStateLoss();
					if(btn2_listener!=null){
						btn2_listener.onClick(v);
					}else{
						if(cancel_listener!=null)
							cancel_listener.onCancel(getDialog());
					}
				}
			});
		}else{
			btn_btn2.setVisibility(View.GONE);
		}
	}
}
