/*
 * Hosts YaojinbiFragment in main_layout_root and lets that fragment handle back presses first.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class YaojinbiActivity extends BasicActivity {
	YaojinbiFragment fragment;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		setFragment();
		
	}

	protected void setFragment() {
		fragment = new YaojinbiFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment is kept in a field so that onBackPressed can ask it before the default back
		// handling.
		ft.replace(R.id.main_layout_root, fragment);
		ft.commit();
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
	
	@Override
	public void onBackPressed() {
		// The default back action runs when no fragment has been set yet, or when the fragment's
		// onBackPressed returns false.
		if(fragment == null){
			super.onBackPressed();
		}
		else if(!fragment.onBackPressed()){
			super.onBackPressed();
		}
	}

}
