/*
 * Hosts Shop_StoreListFragment in main_layout_root, passing this activity's intent extras
 * (store_id and store_name) to it as its arguments.
 */
package com.tv.galsalia.module.shop;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/***
 * 
 * 商铺
 * 
 */
public class Shop_StoreListActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);

		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, Shop_StoreListFragment.class, null,
				false, getIntent().getExtras());
	}
}
