/*
 * Hosts BaoCommentFragment: it inflates the main layout, then uses FragmentUtils to show that
 * fragment in the root container, passing along the launching intent's extras, which the fragment
 * reads as its arguments.
 */
package com.tv.galsalia.module.bao.ui.comment;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BaoCommentActivity extends BasicActivity{


	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this,
				getSupportFragmentManager(),
				R.id.main_layout_root, 
				BaoCommentFragment.class,
				null, 
				false, 
				getIntent().getExtras());
	}
}
