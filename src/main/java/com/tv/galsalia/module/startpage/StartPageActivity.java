/*
 * Launch activity that inflates main_layout and shows StartPageFragment in its root container,
 * passing the intent extras as the fragment's arguments. It then calls BackendUtil.getBackend(5,
 * 0).
 */
package com.tv.galsalia.module.startpage;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;
import com.tv.galsalia.net.BackendUtil;

public class StartPageActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, StartPageFragment.class, null, false, getIntent().getExtras());
        BackendUtil.getInstance(this).getBackend(5, 0);
    }

    @Override
    protected Context getUmengContext() {
        return this;
    }
}
