/*
 * Builds a side menu whose buttons open the notice screen, the system settings screen, or a web
 * page screen for one of three server pages, and shows the installed version of the app. The
 * layout is inflated in onCreateView, but the views are looked up and wired only in
 * onActivityCreated, because getView() returns the inflated view only after onCreateView has run.
 * All five buttons share this fragment as their one click listener, and onClick tells them apart
 * by view id. Each web entry resolves its URL through ApiUtil, packs it with a title using
 * WebDefFragment.createArguments, and starts WebDefActivity with those extras.
 */
package com.tv.galsalia.module.menu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lastnotice.LastNoticeActivity;
import com.tv.galsalia.module.settings.SystemSettingActivity;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.utils.newFunctionOptions;

/**
 * 左面菜单Fragment
 */
public class LeftMenuFragment extends BasicFragment implements View.OnClickListener {

    @Override
    protected String getUmengName() {
        // Supplies the name string resource that BasicFragment asks subclasses for.
        return getString(R.string.umeng_fragment_left_menu);
    }

    @Override
    protected BasicFragment getChildFragment() {
        // This fragment has no separate child, so it returns itself.
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the view is not attached here, and the root's layout params are not
        // resolved against the container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.menu_left, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Button btn1 = (Button) getView().findViewById(R.id.notice_btn);
        Button btn2 = (Button) getView().findViewById(R.id.system_setting);
        Button btn3 = (Button) getView().findViewById(R.id.about_us_btn);
        Button btn4 = (Button) getView().findViewById(R.id.find_us_btn);
        Button btn5 = (Button) getView().findViewById(R.id.contact_us_btn);
        View ll_contact_us = getView().findViewById(R.id.ll_contact_us);
        // The contact row is made visible only when this option is on; otherwise it keeps the
        // visibility set in the layout.
        if(newFunctionOptions.getInstance(getActivity()).isOpenContactUs())
        {
            ll_contact_us.setVisibility(View.VISIBLE);
        }
        TextView verson_code = (TextView) getView().findViewById(R.id.verson_code);
        //     获取包管理器
        PackageManager pm = getActivity().getPackageManager();
        //获取包信息
        try {
           // Flag 0 asks only for the basic package info, which is enough for versionName; a
           // versionName of 2.3 is shown as V2.3.
           PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
           verson_code.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {

          // If the app's own package is not found, the version text keeps whatever the layout gave
          // it.
          e.printStackTrace();
        }
        // Every button routes to onClick below, so a new button needs both a listener here and an
        // id branch there.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_btn) {
            Intent intent = new Intent(getActivity(), LastNoticeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.system_setting) {
            Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.about_us_btn) {
            // The URL comes from a string resource passed through ApiUtil.throughEffectiveHostNet,
            // and the page title is the matching about_us string.
            String about_us_url = ApiUtil.throughEffectiveHostNet(getActivity(),
                    R.string.url_about_us);
            Bundle bundle = WebDefFragment.createArguments(getActivity().getString(R.string.about_us), about_us_url,
                    false, null, null, null);
            Intent intent = new Intent(getActivity(), WebDefActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.contact_us_btn) {
            // Same flow as the about page, with the contact URL and title; the local variable name
            // is reused from that branch.
            String about_us_url = ApiUtil.throughEffectiveHostNet(getActivity(),
                    R.string.url_contact_us);
            Bundle bundle = WebDefFragment.createArguments(getActivity().getString(R.string.contact_us), about_us_url,
                    false, null, null, null);
            Intent intent = new Intent(getActivity(), WebDefActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.find_us_btn) {
            String advice_us_url = ApiUtil.throughEffectiveHostNet(getActivity(),
                    R.string.url_advice_us);
            Bundle bundle = WebDefFragment.createArguments(getActivity().getString(R.string.advice_us), advice_us_url,
                    false, null, null, null);
            Intent intent = new Intent(getActivity(), WebDefActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
