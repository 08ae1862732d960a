/*
 * Shows LeShanGgkFragment in main_layout_root with the intent extras as its arguments, and sends
 * back presses to that fragment.
 */
package com.tv.galsalia.module.leshanGGK;

import android.content.Context;
import android.os.Bundle;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 乐山 刮刮卡activity
 */
public class LeShanGgkActivity extends BasicActivity {
	LeShanGgkFragment fragment;
	@Override
	protected Context getUmengContext() {return this;}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		fragment=new LeShanGgkFragment();
		fragment.setArguments(getIntent().getExtras());
		// The fragment reference is kept so onBackPressed can delegate to it.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout_root, fragment).commitAllowingStateLoss(); 
	}
	
	@Override public void onBackPressed() {
		// When the fragment reports back as handled by returning true, the activity's default back
		// behaviour, which finishes it, is skipped.
		if(!fragment.onBackPressed()){
			super.onBackPressed();
		}
	}
}
