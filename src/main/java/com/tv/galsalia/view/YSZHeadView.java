/*
 * Wraps an already inflated header layout and looks up its left button, title and TV icon once, so
 * callers can reach them through getters. The visibility methods act on the whole header group,
 * not on its children.
 */
package com.tv.galsalia.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.sharedata.ShareData;

/**
 * 定制头部view
 * 
 */
public class YSZHeadView {
    private ViewGroup mViewGroup;
    private Button btn_left;
    private TextView tv_title;
    private ImageView iv_icon;
    private Context context;
    public YSZHeadView(Context context, ViewGroup lay) {
    	this.context=context;
        mViewGroup = lay;
        btn_left = (Button) mViewGroup.findViewById(R.id.yaosaizi_headview_title_btn_left);
        tv_title = (TextView) mViewGroup.findViewById(R.id.yaosaizi_headview_title);
        iv_icon = (ImageView) mViewGroup.findViewById(R.id.yaosaizi_headview_tvicon);
        // The ShareData setting is read only here, so a change to it affects only headers created
        // after the change.
        if(new ShareData(this.context).isShowTVIcon())
        	iv_icon.setVisibility(View.VISIBLE);
        else
        	iv_icon.setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        mViewGroup.setVisibility(visibility);
    }

    public int getVisibility() {
        return mViewGroup.getVisibility();
    }

    public Button getButtonLeft() {
        return btn_left;
    }

    public TextView getTitleView() {
        return tv_title;
    }

    public ImageView getIconView() {
        return iv_icon;
    }
}
