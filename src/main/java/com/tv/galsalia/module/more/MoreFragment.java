/*
 * Shows the More page. After the layout is inflated, onActivityCreated looks up the row views,
 * sets the header title and attaches click listeners. Only the my-info row acts: it hands
 * navigation to UserJumpHelper and sets a slide animation. The other rows get listeners with empty
 * bodies.
 */
package com.tv.galsalia.module.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.tools.UserJumpHelper;

/**
 * 更多 page
 */
public class MoreFragment extends BasicFragment {

    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_more);
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first, because the listener setup methods below dereference the row fields
        // it fills.
        init();

        headView();

        onClicMyInfo();
        onClickFriends();
        onClickSysMsg();
        onClickSysMsg();
        onClickAubotUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_page, null);
    }

    /**
     * Row views filled by init from the inflated more_page layout and used only by the listener
     * setup methods.
     */
    private View v_myinfo, v_friends, v_sys_msg, v_about_us;

    private View v_msg_red_point;

    private void init() {
        v_myinfo = getView().findViewById(R.id.more_page_myinfo);
        v_friends = getView().findViewById(R.id.more_page_invide_friends);
        v_sys_msg = getView().findViewById(R.id.more_page_sys_msg);
        v_about_us = getView().findViewById(R.id.more_page_about_us);
        v_msg_red_point = getView().findViewById(R.id.more_page_sys_msg_red_left_point);
    }

    private void headView() {
        // getHeadView comes from BasicFragment; only the title text is changed.
        getHeadView().getTitleTextView().setText(R.string.more_title_more);
    }

    private void onClicMyInfo() {
        v_myinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public synchronized void onClick(View v) {
                // Taps are ignored while the fragment is hidden, so a page that is not on screen
                // cannot start navigation.
                if(isHidden()){
                    return;
                }
                UserJumpHelper.jumpUser(getActivity());
                // Called right after jumpUser, so the right-in/left-out animation applies to
                // whatever activity change that call begins.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    private void onClickFriends() {
        v_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private void onClickSysMsg() {
        v_sys_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private void onClickAubotUs() {
        v_about_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only passed to the base class; this page does no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);

    }

}
