/*
 * Runs the game screen around a rules dialog. After set-up it posts a delayed task that shows the
 * dialog. Pressing the dialog's escape button finishes the activity. Each of its three play
 * buttons replaces the content of yaosaizi_god_frame with a new YaoShenOneFragment, and the dialog
 * closes after any click. A tap on the root view shows or hides the title bar. The pending task is
 * removed in onDestroy.
 */
package com.tv.galsalia.module.yaoshen.ui.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaoshen.view.YaoShenGuiZeDialogFragment;
import com.tv.galsalia.view.YSZHeadView;

/**摇神游戏页*/
public class YaoShenFragment extends BasicFragment implements View.OnClickListener {
    
	private YSZHeadView headview;
	private YaoShenGuiZeDialogFragment dialog_guize;	//规则页
	
	/**
	 * Kept in a field so that the same instance can be removed in onDestroy.
	 */
	private Runnable run_show_guize = new Runnable() {
		@Override
		public void run() {
			showGuize();
		}
	};
	
	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yaosaizi_god_frame, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headView();
		// The delay of 300 lets the screen settle before the rules dialog appears.
		postDelayed(run_show_guize, 300);
	}
	
	/**初始化*/
	private void init(){
		// A tap anywhere on the root view toggles the title bar through onClick(View).
		getView().setOnClickListener(this);
		headview = new YSZHeadView(getActivity(), (ViewGroup) getView().findViewById(R.id.yaosaizi_headview));
		// One dialog instance is created here and reused by showGuize().
		dialog_guize = new YaoShenGuiZeDialogFragment();
	}
	
	/**标题栏*/
	private void headView(){
		// The title bar starts hidden, so the first tap on the root view shows it.
		headview.setVisibility(View.GONE);
		headview.getButtonLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		headview.getTitleView().setText(R.string.ysz_god_title);
	}
	
	/**显示规则页*/
	private void showGuize(){
		dialog_guize.show(getFragmentManager(), "dialog_guize", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.dialog_ysz_god_guize_esc){
					//结束
					goBack();
				}else if(v.getId() == R.id.dialog_ysz_god_guize_btn_play){
					YaoShenOneFragment fragment = new YaoShenOneFragment();
			        FragmentManager fm = getFragmentManager();
			        FragmentTransaction transaction = fm.beginTransaction();
			        // commitAllowingStateLoss lets the swap go through even after state has been
			        // saved, at the cost of the change being lost if state is restored.
			        transaction.replace(R.id.yaosaizi_god_frame, fragment);
			        transaction.commitAllowingStateLoss();
				}else if(v.getId() == R.id.dialog_ysz_god_guize_btn_play1){
					YaoShenOneFragment fragment = new YaoShenOneFragment();
			        FragmentManager fm = getFragmentManager();
			        FragmentTransaction transaction = fm.beginTransaction();
			        transaction.replace(R.id.yaosaizi_god_frame, fragment);
			        transaction.commitAllowingStateLoss();
				}else if(v.getId() == R.id.dialog_ysz_god_guize_btn_play3){
					YaoShenOneFragment fragment = new YaoShenOneFragment();
			        FragmentManager fm = getFragmentManager();
			        FragmentTransaction transaction = fm.beginTransaction();
			        transaction.replace(R.id.yaosaizi_god_frame, fragment);
			        transaction.commitAllowingStateLoss();
				}
				// Runs for every click the dialog reports, including the escape button and
				// unmatched ids.
				dialog_guize.dismissAllowingStateLoss();
			}
		});
	}
	
	/**结束页面*/
	private void goBack(){
		getActivity().finish();
	}

	
	
	
	@Override
	public void onClick(View v) {
		// Flips between VISIBLE and GONE; GONE also frees the bar's space in the layout.
		if(headview.getVisibility() == View.VISIBLE){
			headview.setVisibility(View.GONE);
		}else{
			headview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// The pending runnable is removed before super.onDestroy() so the rules dialog is not
		// shown for a fragment that is being destroyed.
		removeCallbacks(run_show_guize);
		super.onDestroy();
	}
}
