/*
 * Hosts one YaoBoxFragment in the main layout root and hands it the launching intent's extras as
 * its arguments, so the extras the caller sets (the fragment reads a serializable "prize") reach
 * it. A back press posts an OnStopEvent on the default EventBus before the normal back handling
 * runs.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import de.greenrobot.event.EventBus;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.framework.BasicActivity;

public class YaoBoxActivity extends BasicActivity {

	private YaoBoxFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		
		fragment = new YaoBoxFragment();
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
		// The fragment created in onCreate is removed before super.onDestroy; state loss is
		// allowed so the commit does not fail once state is saved.
		getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		super.onDestroy();
	}

}
