/*
 * Shows a menu with a demo entry and 2-, 4- and 6-player entries, each opening its own activity.
 * onActivityCreated runs four set-up steps in a fixed order: look up views, size the banner image,
 * set up the title bar, attach one shared click listener. Clicks on the player entries first go
 * through a gold check from RegisterDialog and stop there when it returns true. The demo entry
 * skips that check.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsalia.SDK.utils.JumpActivityHelper;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaosaizi.demo.YaosaiziDemoActivity;
import com.tv.galsalia.view.RegisterDialog;

public class YaosaiziMainFragment extends BasicFragment {
	
	/**
	 * Filled by init(); the listeners attached later in onClick() need them to be non-null.
	 */
	private View v_demo,v_2player,v_4player,v_6player;
	private ImageView iv_text;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_ysz);
	}


	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ysz_1_8_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init() must run first, because initTitle() and onClick() read the fields it sets;
		// getView() is the view returned by onCreateView.
		init();
		initTitle();
		headView();
		onClick();
	}

	private void init() {
		v_demo = getView().findViewById(R.id.ysz_layout_demo);
		v_2player = getView().findViewById(R.id.ysz_layout_2people);
		v_4player = getView().findViewById(R.id.ysz_layout_4people);
		v_6player = getView().findViewById(R.id.ysz_layout_6people);
		iv_text = (ImageView) getView().findViewById(R.id.ysz_layout_text);
	}
	
	private void initTitle(){
		Drawable drawable = getResources().getDrawable(R.drawable.ysz_yjb_text);
		// Scales the drawable's height by screen width over drawable width so the image keeps its
		// aspect ratio at full width, e.g. a 720x180 drawable on a 1080-pixel screen gives 180*1.5
		// = 270; the float cast stops 1080/720 from truncating to 1.
		int height = (int)(drawable.getIntrinsicHeight()*((float)getResources().getDisplayMetrics().widthPixels/drawable.getIntrinsicWidth()));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		iv_text.setLayoutParams(lp);
	}

	/**标题栏*/
	private void headView(){
		getHeadView().getTitleTextView().setText(R.string.ysz_title_main_1_8);
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// INVISIBLE hides the right button but keeps its space in the title bar.
		getHeadView().getButtonRight().setVisibility(View.INVISIBLE);
	}
	
	private void onClick(){
		// The one listener serves all four entries and forwards to the private onClick(View)
		// overload, not to this no-argument wiring method.
		View.OnClickListener on_click = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YaosaiziMainFragment.this.onClick(v);
			}
		};
		v_demo.setOnClickListener(on_click);
		v_2player.setOnClickListener(on_click);
		v_4player.setOnClickListener(on_click);
		v_6player.setOnClickListener(on_click);
	}
	
	private void onClick(View v){
		// Only the player modes run the gold check; the demo entry always passes straight through
		// to its jump.
		if(v.getId() == R.id.ysz_layout_2people || v.getId() == R.id.ysz_layout_4people || v.getId() == R.id.ysz_layout_6people){
			//判断金币
			boolean check = new RegisterDialog(getActivity()).checkNoLoginUserGoldShow(getFragmentManager(), null, null);
			if(check){
				return;
			}
		}
		// A view id that matches none of the four branches does nothing.
		if(v.getId() == R.id.ysz_layout_2people){
			//进入2人模式
			JumpActivityHelper.jump(getActivity(), Yaosaizi2Activity.class);
		}else if(v.getId() == R.id.ysz_layout_4people){
			//进入4人模式
			JumpActivityHelper.jump(getActivity(), Yaosaizi4Activity.class);
		}else if(v.getId() == R.id.ysz_layout_6people){
			//进入6人模式
			JumpActivityHelper.jump(getActivity(), Yaosaizi6Activity.class);
		}else if(v.getId() == R.id.ysz_layout_demo){
			JumpActivityHelper.jump(getActivity(), YaosaiziDemoActivity.class);
		}
	}
}
