/*
 * Hosts the phone-number verification fragment in main_layout_root and passes this intent's extras
 * as its arguments, which is how the fragment gets "phoneNum".
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class NewsUserPhoneNumVerifyActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_layout);
        FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, NewsUserPhoneNumVerifyFragment.class, null, false, getIntent().getExtras());
    }

    @Override
    protected Context getUmengContext() {
        return this;
    }
}
