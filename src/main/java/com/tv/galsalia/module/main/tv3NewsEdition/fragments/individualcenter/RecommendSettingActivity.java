/*
 * Hosts RecommendSettingFragment in main_layout_root and passes the launching intent's extras as
 * its arguments, which is where the fragment reads "nijson".
 */
package com.tv.galsalia.module.main.tv3NewsEdition.fragments.individualcenter;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 功能作用:个性化推荐设置
 */
public class RecommendSettingActivity extends BasicActivity
{

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, RecommendSettingFragment.class,
				null, false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
