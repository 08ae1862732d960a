/*
 * Demo host activity: it sets main_layout as content, shows YaosaiziDemoFragment in
 * main_layout_root with the intent's extras as its arguments, and uses itself as the Umeng
 * context.
 */
package com.tv.galsalia.module.yaosaizi.demo;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 如何使用摇色子功能的demo类
 *
 *ClassName: YaosaiziDemoActivity <br/>
 */
public class YaosaiziDemoActivity extends BasicActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.main_layout);
        FragmentUtils.showFragment(this, this.getSupportFragmentManager(), R.id.main_layout_root, YaosaiziDemoFragment.class,
        		null, false, this.getIntent().getExtras());
    }
	
	@Override
	protected Context getUmengContext() {
		return this;
	}
}
