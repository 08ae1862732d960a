/*
 * Concrete home fragment. It inflates home_page_tv2, answers the superclass's requests for a
 * scroll speed of 1.6 and a data retry count of 5, and shows the header icon once the inherited
 * setup has run.
 */
package com.tv.galsalia.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.tv.kuituntv.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv2.TV2HomeFragment;

public class TVHomeFragmet extends TV2HomeFragment {
    private float top_text_speed = 1.6f;
    private int try_time = 5;
    @Override
    protected float getAutoScorllSpeed() {
        return top_text_speed;
    }
    @Override
    protected int getDataTryTime() {
        return try_time;
    }
    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }
    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from com.tv.galsalia.R, while getUmengName reads its string from the
        // imported com.galsalia.tv.kuituntv.R.
        return inflater.inflate(com.tv.galsalia.R.layout.home_page_tv2, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The icon is shown only after super.onActivityCreated, so the inherited setup has already
        // run when the header is changed.
        headView();
    }

    private void headView() {
        getHeadView().getIconView().setVisibility(View.VISIBLE);
    }
}
