/*
 * Shows a fixed share popup built from a layout resource, with one row for a WeChat share and one
 * for a Sina share, each handing off to a ShareUtil. The constructor builds the ShareUtil and then
 * the popup, so every public method can rely on both. A host calls setMsg before showing the popup
 * so the share has content. It also passes its activity results to authorizeCallBack.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.R;
import com.galsalia.SDK.sns.utils.ShareUtil;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;

/**
 * 分享弹窗
 *
 */
public class LookVoidSnsSharePopWindow {

    private Context context;
    private SDpopupWindow pop;
    private ShareUtil shareUtil;

    public LookVoidSnsSharePopWindow(Context context, Fragment fragment, OnSuccessCallbakListener mCallbakListener) {
        this.context = context;
        // The ShareUtil is created before init() because the click listeners wired there call into
        // it.
        this.shareUtil = new ShareUtil(context, fragment , mCallbakListener);
        init();
    }

    private void init() {
        // The final true is passed on to SDpopupWindow, whose handling of it is not shown here.
        this.pop = new SDpopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(R.layout.lookvoid_share);

        View vWxShareFriends = pop.findViewById(R.id.wx_share_friends);
        View vSina = pop.findViewById(R.id.sina_share);

        vWxShareFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true is the same value SnsSharePopWindow passes for its WX_FRIENDS item, as
                // opposed to false for WX_USER.
                shareUtil.shareWX(true);
            }
        });
        vSina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareUtil.sendSinaMsg();
            }
        });

    }

    public void setMsg(String msg) {
        // The one message is used as both title and text, with no picture and no link.
        shareUtil.setShare(msg, msg,null,null);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        pop.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        pop.dismiss();
    }

    public boolean isShowing() {
        // pop is always set by the constructor, so the null branch only matters if init() failed.
        if (pop != null) {
            return pop.isShowing();
        } else {
            return false;
        }
    }

    /**
     * The host must call this from its own onActivityResult so the ShareUtil receives the result
     * of any screen it started.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        shareUtil.authorizeCallBack(requestCode, resultCode, data);
    }

}
