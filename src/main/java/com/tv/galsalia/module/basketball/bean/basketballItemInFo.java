/*
 * Holds references to the widgets of one basketball item view, so code can reach them again
 * without repeated findViewById calls. The fields are package-private: code in this package can
 * read them directly or through the accessors, and both routes hit the same references. The class
 * only stores what it is given and never inflates or looks up views itself.
 */
package com.tv.galsalia.module.basketball.bean;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.SDK.widget.RoundProgressBar;

/**
 * 存放和xml绑定的控件
 */
public class basketballItemInFo {
    /**
     * Every field starts null until its setter (or same-package code) assigns it, so callers must
     * bind all widgets before using them.
     */
    FrameLayout flBall;
    ImageView ivNotoptional;
    ImageView ivOptional;
    FrameLayout flElected;
    TextView tvBallNum;
    /**
     * RoundProgressBar comes from the galsalia SDK widget package, not the Android framework.
     */
    RoundProgressBar rpbSchedule;
    
    public FrameLayout getFlBall() {
        return flBall;
    }
    
    public void setFlBall(FrameLayout flBall) {
        this.flBall = flBall;
    }
    
    public ImageView getIvNotoptional() {
        return ivNotoptional;
    }
    
    public void setIvNotoptional(ImageView ivNotoptional) {
        this.ivNotoptional = ivNotoptional;
    }
    
    public ImageView getIvOptional() {
        return ivOptional;
    }
    
    public void setIvOptional(ImageView ivOptional) {
        this.ivOptional = ivOptional;
    }
    
    public FrameLayout getFlElected() {
        return flElected;
    }
    
    public void setFlElected(FrameLayout flElected) {
        this.flElected = flElected;
    }
    
    public TextView getTvBallNum() {
        return tvBallNum;
    }
    
    public void setTvBallNum(TextView tvBallNum) {
        this.tvBallNum = tvBallNum;
    }
    
    public RoundProgressBar getRpbSchedule() {
        return rpbSchedule;
    }
    
    public void setRpbSchedule(RoundProgressBar rpbSchedule) {
        this.rpbSchedule = rpbSchedule;
    }

    @Override
    public String toString() {
        // Each widget is printed through its own toString, so this shows which view objects are
        // bound, not their text or visual state.
        return "basketballItemInFo [flBall=" + flBall + ", ivNotoptional="
                + ivNotoptional + ", ivOptional=" + ivOptional + ", flElected="
                + flElected + ", tvBallNum=" + tvBallNum + ", rpbSchedule="
                + rpbSchedule + "]";
    }
    
    
    
}
