/*
 * Shows a menu with two entries, the game and the ranking list, both handled by one onClick. Both
 * entries need a logged-in user and show a LoginDialog otherwise. The game also needs at least 2
 * coins and shows a notice dialog when there are fewer.
 */
package com.tv.galsalia.module.yaoshen.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.utils.JumpActivityHelper;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaoshen.ui.game.YaoShenActivity;
import com.tv.galsalia.module.yaoshen.ui.rank.YaoshenSortActivity;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.LoginDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;

public class YaoshenMainFragment extends BasicFragment implements View.OnClickListener {

	private View v_god,v_sort;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yaoshen);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yaoshen, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headView();
	}
	
	private void init(){
		v_god = getView().findViewById(R.id.yaoshen_god);
		v_sort = getView().findViewById(R.id.yaoshen_paiming);
		
		//监听
		v_god.setOnClickListener(this);
		v_sort.setOnClickListener(this);
	}
	
	private void headView(){
		HeadView hv = getHeadView();
		// Only the title text is set here; the title bar's buttons keep whatever BasicFragment
		// gives them.
		hv.getTitleTextView().setText(R.string.ysz_god_title);
	}

	@Override
	public void onClick(View v) {
		// A new UserDataUtils on each click means login state and coins are read at click time,
		// not cached.
		UserDataUtils ud = new UserDataUtils(getActivity());
		if(v.getId() == R.id.yaoshen_god){
			//摇神游戏控制
			if(!ud.isLogin()){
				new LoginDialog(getActivity()).show(getFragmentManager(), 
						new SpannableString(getString(R.string.dialog_ysz_god_register)),
						null, null);
				// Returning here leaves the user on this menu until they log in.
				return;
			}
			//是否可以播放
			if(ud.getCoin() < 2){
				// The dialog has one button labelled with R.string.know and uses the tag
				// "dialog_need_gold".
				new TVBasicDialogFragment().show(getFragmentManager(), 
						"", new SpannableString(getString(R.string.dialog_ysz_god_need_gold)), null, getString(R.string.know), "", "dialog_need_gold", true, true, null, null, null);
				return;
			}
			JumpActivityHelper.jump(getActivity(), YaoShenActivity.class);
		}else if(v.getId() == R.id.yaoshen_paiming){
			//摇神排名控制
			if(!ud.isLogin()){
				new LoginDialog(getActivity()).show(getFragmentManager(), 
						new SpannableString(getString(R.string.dialog_ysz_god_register)),
						null, null);
				return;
			}
			// Unlike the game entry, the ranking list only needs a login, not coins.
			JumpActivityHelper.jump(getActivity(), YaoshenSortActivity.class);
		}
	}
}
