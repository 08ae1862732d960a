/*
 * Builds the news-edition home screen: a header whose left button toggles the sliding menu, and a
 * bottom FragmentTabHost whose tabs come from the navigation list that HomeNewsEditionApi parses.
 * Each list entry supplies a class name, a title and a drawable name. The titles also serve as tab
 * tags, so the tab-change listener receives a title and writes it into the header. Switching tabs
 * hides the weather view, which onEventMainThread shows again when a weather JSON string arrives,
 * and decides whether the right header button opens the recommend settings. Setup runs in
 * onActivityCreated, after the fragment's view exists.
 */
package com.tv.galsalia.module.main.tv3NewsEdition;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galsalia.SDK.slidingmenu.app.SlidingFragmentActivity;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.NavBottomInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.WeatherInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.eventbus.onWeatherChangeEvent;
import com.tv.galsalia.module.main.tv3NewsEdition.fragments.individualcenter.RecommendSettingActivity;
import com.tv.galsalia.net.HomeNewsEditionApi;
import com.tv.galsalia.sharedata.ShareData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;

public class NewsEditionHomeFragment extends NewsEditionBaseHomeFragment {
    private FragmentTabHost mTabHost;
    /**
     * Fragment classes, index-aligned with mTitlesList and the parsed nav list; both lists are
     * filled completely before any tab is added.
     */
    private ArrayList<Class<?>> mClsaasList;
    private ArrayList<String> mTitlesList;

    @Override
    protected String getUmengName() {
        return "";
    }

    @Override
    protected BasicFragment getChildFragment() {
        return NewsEditionHomeFragment.this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is wired before the tabs. A ClassNotFoundException from an unknown class name
        // is only printed, which leaves the tab host set up but without tabs.
        headView();
        try {
            initBonttomFragmentTabHost();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void headView() {
        getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
                MobclickAgent.onEvent(getActivity(), getString(R.string.umeng_fragment_left_menu));
            }
        });
        getHeadView().getButtonLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left_btn_showmenu, 0, 0, 0);
    }

    /**
     * 天气变化
     * @param event onWeatherChangeEvent
     */
    public void onEventMainThread(onWeatherChangeEvent event){
        WeatherInFo wi = null;
        try {
            // Parsing happens first, so on an SDException the weather view is neither made visible
            // nor updated.
            wi = (WeatherInFo) GsonUtil.fromJson(event.getJsonStr(), WeatherInFo.class);
            getHeadView().getWeatherHeadView().setVisibility(View.VISIBLE);
            getHeadView().getWeatherHeadView().showWeather(wi);

        } catch (SDException e) {
            e.printStackTrace();
        }
    }

    private void initBonttomFragmentTabHost() throws ClassNotFoundException {
        // 初始化 FragmentTabHost 对象
        mTabHost = (FragmentTabHost) getView().findViewById(android.R.id.tabhost);
        // Tab fragments are managed by the child fragment manager and placed inside
        // R.id.realtabcontent.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        // 初始化要显示的几个Fragment
        ArrayList<NavBottomInFo> mNavBottomList = HomeNewsEditionApi.getInstance(getActivity()).paserNavBottomList();
        SDLog.i("info", "mNavBottomList:" +mNavBottomList.toString());

        mClsaasList = new ArrayList<Class<?>>();
        mTitlesList = new ArrayList<String>();
        for(int i=0;i<mNavBottomList.size();i++){
            // clasz must be a fully qualified class name. An unknown name throws here, before a
            // single tab has been added.
            mClsaasList.add(Class.forName(mNavBottomList.get(i).getClasz()));
            mTitlesList.add(mNavBottomList.get(i).getName());
        }

        for (int i = 0; i < mNavBottomList.size(); i++) {
            // The tab tag is the title, which onTabChanged later receives as tabId; getTabItemView
            // reads the title at the same index from mTitlesList.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitlesList.get(i)).setIndicator(getTabItemView(i,mNavBottomList));
            mTabHost.addTab(tabSpec, mClsaasList.get(i), null);
            mTabHost.setBackgroundColor(getResources().getColor(R.color.main_nav_bg));
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Every switch resets the header: the title becomes the tab title and the weather
                // view is hidden until the next weather event.
                getHeadView().getTitleTextView().setText(tabId);
                getHeadView().getWeatherHeadView().setVisibility(View.GONE);
                Button buttonRight = getHeadView().getButtonRight();
                ShareData shareData=new ShareData(getActivity());
                // The show flag is computed from the recommend-menu JSON, while the click handler
                // below forwards the separate individual-center JSON.
                String newsIndividualcenterJson=shareData.getRecommendMenuItemJson();
                int recommendSettingIsShow=shareData.getRecommendSettingIsShow();
                try {
                    Boolean showFlag = HomeNewsEditionApi.getInstance(getActivity()).getShowFlag(newsIndividualcenterJson);
                    // The right button shows only when all three conditions hold: the stored
                    // setting equals 1, showFlag is true, and the selected tab is the
                    // individual-center tab. For example, a stored setting of 0 hides it on every
                    // tab.
                    if ((recommendSettingIsShow==1) && showFlag && tabId.equals(getString(R.string.tabhost_individualcenter_title))) {
                        buttonRight.setVisibility(View.VISIBLE);
                        buttonRight.setBackgroundColor(Color.parseColor("#00000000"));
                        buttonRight.setText(getString(R.string.tabhost_individualcenter_mainrecommend_title));
                        // A new listener replaces the previous one each time this tab is selected.
                        buttonRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), RecommendSettingActivity.class);
                                ShareData shareData=new ShareData(getActivity());
                                String nijson=shareData.getNewsIndividualcenterJson();
                                Bundle bundle=new Bundle();
                                bundle.putString("nijson",nijson);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        buttonRight.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private View getTabItemView(int index,ArrayList<NavBottomInFo> mNavBottomList) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View view = mLayoutInflater.inflate(R.layout.main_news_tab_item_view, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        textView.setText(mTitlesList.get(index));
        // The drawable is looked up by name under the package given by R.string.package_name;
        // getIdentifier returns 0 when no drawable has that name.
        imageView.setImageResource(getResources().getIdentifier(mNavBottomList.get(index).getDrawable(),
                "drawable", getResources().getString(R.string.package_name)));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
