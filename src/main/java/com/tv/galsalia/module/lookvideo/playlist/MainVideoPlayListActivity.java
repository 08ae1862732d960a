/*
 * Hosts MainVideoPlayListFragment in the main_layout root container and hands the launching
 * intent's extras to it as its arguments. The fragment reads pid, tid, aName and idx from those
 * arguments.
 */
package com.tv.galsalia.module.lookvideo.playlist;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * <p/>
 * com.tv.galsalia.module.lookvideo.playlist
 * <p/>
 * 视频以往内容
 */
public class MainVideoPlayListActivity extends BasicActivity {


    @Override
    protected Context getUmengContext() {
        // The activity itself is the context the base class asks for.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        FragmentUtils.showFragment(this, getSupportFragmentManager(),
                R.id.main_layout_root, MainVideoPlayListFragment.class, null, false, getIntent().getExtras());
    }
}
