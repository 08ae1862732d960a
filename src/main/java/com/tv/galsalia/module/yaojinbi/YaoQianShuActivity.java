package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import de.greenrobot.event.EventBus;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.framework.BasicActivity;

/**
 * Hosts one YaoQianShuFragment in the main layout root and passes it the launching intent's extras
 * as its arguments. A back press first posts an OnStopEvent on the default EventBus, and the
 * fragment is removed on destroy.
 */
public class YaoQianShuActivity extends BasicActivity {

	private YaoQianShuFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		fragment = new YaoQianShuFragment();
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.replace(R.id.main_layout_root, fragment);
		fm.commitAllowingStateLoss();
	}
	
	@Override
	protected Context getUmengContext() {
		return this;
	}
	
	public void onBackPressed() {
		EventBus.getDefault().post(new OnStopEvent());
		super.onBackPressed();
	};
	
	@Override
	protected void onDestroy() {
		// The fragment is removed with state loss allowed, so this commit does not fail after the
		// activity state is saved.
		getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		super.onDestroy();
	}

}
