/*
 * Shows a title-less dialog with an optional title, text, image and up to two buttons, all set
 * through the public show method. show stores its arguments in fields and hands the fragment to
 * the FragmentManager. Once the activity is created, the fragment applies the outside-touch and
 * cancelable flags, finds its views, fills or hides each one from the stored fields, and then
 * attaches the cancel and click listeners. Both buttons share one click handler that runs the
 * caller's listener or, when none was given, dismisses the dialog and reports a cancel.
 */
package com.tv.galsalia.view;

import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;

/**
 * 基础dialog
 * 
 */
public class TVBasicDialogFragment extends BasicDialogFragment {
    private TextView tv_title;
    private TextView tv_text;
    private ImageView iv_img;
    private Button btn_btn1;
    private Button btn_btn2;

    private String title;
    private Spannable text;
    private String img_path;
    private String btn1_text;
    private String btn2_text;

    private OnClickListener l_btn1;
    private OnClickListener l_btn2;
    private OnCancelListener l_cancel;

    private boolean outSideTouch = true;
    private boolean cancelable = true;

    @Override
    protected BasicDialogFragment getChildFragment() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style removes the platform title bar, so only the layout's own title view
        // can show a title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoBackgroud);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tv_basic, null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog flags are applied here because the dialog exists by this point; their values
        // come from show and stay true if show was never called.
        getDialog().setCanceledOnTouchOutside(outSideTouch);
        setCancelable(cancelable);

        // Order matters: init must find the views before initView fills them and before
        // onBtnListener attaches handlers to the buttons.
        init();
        initView();
        getDialog().setOnCancelListener(l_cancel);
        onBtnListener();
    }

    private void init() {
        tv_title = (TextView) getView().findViewById(R.id.dialog_tv_basic_title);
        tv_text = (TextView) getView().findViewById(R.id.dialog_tv_basic_text);
        iv_img = (ImageView) getView().findViewById(R.id.dialog_tv_basic_img);

        btn_btn1 = (Button) getView().findViewById(R.id.dialog_tv_basic_btn1);
        btn_btn2 = (Button) getView().findViewById(R.id.dialog_tv_basic_btn2);
    }

    private void initView() {
        if (StringUtil.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        // A null or empty text is replaced by an empty SpannableString, so tv_text always receives
        // a non-null value.
        if (text == null || StringUtil.isEmpty(text.toString()))
            text = new SpannableString("");
        tv_text.setText(text);

        if (StringUtil.isEmpty(img_path)) {
            iv_img.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.VISIBLE);
            // The def_img placeholder covers loading, an empty URI and failure, and the loaded
            // image is cached both in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.def_img)
                    .showImageForEmptyUri(R.drawable.def_img).showImageOnFail(R.drawable.def_img).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(img_path, iv_img, options);
        }

        // A button with no label is hidden and made unclickable, so a dialog given only btn1 text
        // shows a single button.
        if (StringUtil.isEmpty(btn1_text)) {
            btn_btn1.setVisibility(View.GONE);
            btn_btn1.setClickable(false);
        } else {
            btn_btn1.setVisibility(View.VISIBLE);
            btn_btn1.setText(btn1_text);
            btn_btn1.setClickable(true);
        }

        if (StringUtil.isEmpty(btn2_text)) {
            btn_btn2.setVisibility(View.GONE);
            btn_btn2.setClickable(false);
        } else {
            btn_btn2.setVisibility(View.VISIBLE);
            btn_btn2.setText(btn2_text);
            btn_btn2.setClickable(true);
        }
    }

    private void onBtnListener() {
        // One shared listener sends both buttons to onBtnListener(View), which tells them apart by
        // comparing view identity.
        OnClickListener on_click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnListener(v);
            }
        };
        btn_btn1.setOnClickListener(on_click);
        btn_btn2.setOnClickListener(on_click);
    }

    /**
     * With a caller listener, the dialog stays open unless that listener closes it. Without one,
     * the button dismisses the dialog and calls l_cancel directly, because dismissing in code does
     * not fire the dialog's cancel listener.
     */
    void onBtnListener(View v) {
        if (v == btn_btn1) {
            if (l_btn1 != null)
                l_btn1.onClick(v); // 执行自定义操作
            else {
                dismissAllowingStateLoss();
                if (l_cancel != null)
                    l_cancel.onCancel(getDialog());
            }
        } else if (v == btn_btn2) {
            if (l_btn2 != null)
                l_btn2.onClick(v); // 执行自定义操作
            else {
                dismissAllowingStateLoss();
                if (l_cancel != null)
                    l_cancel.onCancel(getDialog());
            }
        }
    }

    /** 显示标准dialog(显示有1-2个按钮，是否可以点击外部消失) */
    public void show(FragmentManager manager, String title, Spannable text, String img_path, String btn1, String btn2,
            String tag, boolean outSideTouch, boolean cancelable, OnClickListener l_btn1, OnClickListener l_btn2,
            OnCancelListener l_cancel) {
        // These values are only stored here and take effect when onActivityCreated runs. With a
        // null manager nothing is shown, and the stored values wait for a later show(manager,
        // tag).
        this.outSideTouch = outSideTouch;
        this.title = title;
        this.text = text;
        this.img_path = img_path;
        this.btn1_text = btn1;
        this.btn2_text = btn2;
        this.l_btn1 = l_btn1;
        this.l_btn2 = l_btn2;
        this.l_cancel = l_cancel;
        this.cancelable = cancelable;
        if (manager != null)
            show(manager, tag);
    }

}
