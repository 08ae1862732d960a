/*
 * Hosts the shop item detail screen: it inflates the shared main layout and places a
 * ShopDetailFragment in that layout's root container, handing the launching intent's extras to the
 * fragment.
 */
package com.tv.galsalia.module.shop;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class ShopDetailAcitvity extends BasicActivity {


	@Override
	protected Context getUmengContext() {
		return ShopDetailAcitvity.this;
				}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(ShopDetailAcitvity.this,
				getSupportFragmentManager(), R.id.main_layout_root,
				ShopDetailFragment.class, null, false, getIntent().getExtras());
		
	}

}
