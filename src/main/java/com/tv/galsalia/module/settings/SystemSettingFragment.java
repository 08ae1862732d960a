/*
 * Shows three sound switches and a cache-clearing button, keeping each switch in step with a
 * stored preference. onActivityCreated runs init first to look up the views, so setstatus and
 * clear, which use those fields, must come after it. setstatus reads the stored flags through one
 * ShareData instance and sets each switch and its on/off drawable. It then attaches listeners that
 * save each change and redraw from the stored value. The clear button empties the image loader's
 * disk and memory caches and CacheUtils, then shows a success toast.
 */
package com.tv.galsalia.module.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.CacheUtils;
import com.tv.galsalia.view.HeadView;

public class SystemSettingFragment extends BasicFragment {
	private Button clean;
	private CheckBox ggk_sound,game_sound,yjb_sound;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_systemsetting);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, and the widgets are later found through the
		// activity rather than through this returned view.
		View v = inflater.inflate(R.layout.system_settings, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		setstatus();
		headView();
		clear();

	}

	public void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(R.string.system_setting);
	}

	public void init() {
		// Views are looked up on the host activity, so this must run after the fragment's view is
		// in the activity's hierarchy, as it is in onActivityCreated.
		clean = (Button) getActivity().findViewById(R.id.clean_catch_btn);
		ggk_sound = (CheckBox) getActivity().findViewById(R.id.system_ggk_sound);
		yjb_sound = (CheckBox) getActivity().findViewById(R.id.system_yjb_sound);
		game_sound = (CheckBox) getActivity().findViewById(R.id.system_game_sound);
	}

	public void setstatus(){
		// One ShareData is kept final so the three listeners below can share it; the initial
		// checked states are applied before any listener is attached, so these first setChecked
		// calls do not write back to storage.
		final ShareData sd=new ShareData(getActivity());
		//初始化刮刮卡声音
		ggk_sound.setChecked(sd.getGgkSound());
		if(sd.getGgkSound()){
			ggk_sound.setButtonDrawable(R.drawable.setting_button_on);
		}else{
			ggk_sound.setButtonDrawable(R.drawable.setting_button_off);
		}
		//初始化摇奖机声音
		yjb_sound.setChecked(sd.getYjbSound());
		if(sd.getYjbSound()){
			yjb_sound.setButtonDrawable(R.drawable.setting_button_on);
		}else{
			yjb_sound.setButtonDrawable(R.drawable.setting_button_off);
		}
		//初始化游戏声音
		game_sound.setChecked(sd.getGameSound());
		if(sd.getGameSound()){
			game_sound.setButtonDrawable(R.drawable.setting_button_on);
		}else{
			game_sound.setButtonDrawable(R.drawable.setting_button_off);
		}
		//刮刮卡声音按钮监听
		ggk_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The drawable follows the value read back after saving, not isChecked itself.
				sd.saveGgkSound(isChecked);
				if(sd.getGgkSound()){
					ggk_sound.setButtonDrawable(R.drawable.setting_button_on);
				}else{
					ggk_sound.setButtonDrawable(R.drawable.setting_button_off);
				}
			}
		});
		//摇奖机声音按钮监听
		yjb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sd.saveYjbSound(isChecked);
				if(sd.getYjbSound()){
					yjb_sound.setButtonDrawable(R.drawable.setting_button_on);
				}else{
					yjb_sound.setButtonDrawable(R.drawable.setting_button_off);
				}
			}
		});
		//游戏声音按钮监听
		game_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sd.saveGameSound(isChecked);
				if(sd.getGameSound()){
					game_sound.setButtonDrawable(R.drawable.setting_button_on);
				}else{
					game_sound.setButtonDrawable(R.drawable.setting_button_off);
				}
			}
		});
	}
	private void clear(){
		clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				CacheUtils.clear();
				showToast(R.string.operation_success);
			}
		});
	}
}
