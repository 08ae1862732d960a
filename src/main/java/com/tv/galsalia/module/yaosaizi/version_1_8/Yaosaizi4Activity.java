/*
 * Hosts the four-seat dice game: it sets main_layout and places Yaosaizi4peopleFragment in the
 * root container, passing on the launching intent's extras as arguments.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class Yaosaizi4Activity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, Yaosaizi4peopleFragment.class, null, false, getIntent().getExtras());
    }

    @Override
    protected Context getUmengContext() {
        // The activity itself serves as the context for Umeng reporting.
        return this;
    }
}
