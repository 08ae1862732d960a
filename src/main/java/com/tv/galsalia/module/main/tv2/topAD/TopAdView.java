/*
 * Drives an ad banner built from an already inflated layout: a looping image pager, an underline
 * indicator and two text labels showing the current ad's type and summary. The constructor looks
 * up the views, styles the indicator and attaches an initially empty TopADPagerAdapter.
 * notifyDataSetChanged later supplies the ads and fills the labels for the current page. Each page
 * selection arrives through the indicator, goes first to an optional outside listener, and then
 * refreshes the labels from the ad at the selected position reduced modulo the ad count.
 */
package com.tv.galsalia.module.main.tv2.topAD;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.SDK.viewpagerindicator.UnderlinePageIndicator;
import com.galsalia.SDK.widget.LoopViewPager;
import com.tv.galsalia.R;

import java.util.ArrayList;

public class TopAdView implements ViewPager.OnPageChangeListener {

    private LoopViewPager vp_loop;
    private TextView tv_type;
    private TextView tv_adinfo;
    private UnderlinePageIndicator indicator;

    private TopADPagerAdapter top_ad_adapter;

    private RelativeLayout v_root;
    /**
     * Becomes the same list object the adapter holds once notifyDataSetChanged runs, so label text
     * and page images come from the same ads.
     */
    private ArrayList<TopAdItem> list = new ArrayList<TopAdItem>();

    private Context context;

    private ViewPager.OnPageChangeListener mListener;

    public TopAdView(Context context, RelativeLayout v_root) {
        this.v_root = v_root;
        this.context = context;
        // init must come first, since viewPager and the label updates use the views it finds.
        init();
        viewPager();
    }

    private void init() {
        vp_loop = (LoopViewPager) v_root.findViewById(R.id.home_page_top_vp);
        tv_type = (TextView) v_root.findViewById(R.id.home_page_top_ad_type);
        tv_adinfo = (TextView) v_root.findViewById(R.id.home_page_top_ad_info);
        // All four ids must exist under v_root with these types, or the casts or later calls fail.
        indicator = (UnderlinePageIndicator) v_root.findViewById(R.id.home_page_top_vp_indicator);
    }

    private void viewPager() {
        indicator.setFades(false);
        indicator.setSelectedColor(context.getResources().getColor(R.color.main_page_top_ad_indicator_sel));

        // The null list leaves the adapter with its own empty list, so no pages show until ads are
        // supplied.
        top_ad_adapter = new TopADPagerAdapter(context, null);
        vp_loop.setPageMargin(10);
        vp_loop.setLoopTime(5000);
        // Page events are received through the indicator, which setAdapter hands the pager to.
        indicator.setOnPageChangeListener(this);
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is attached before the indicator gets the pager, so the indicator never sees
        // a pager without an adapter.
        vp_loop.setAdapter(top_ad_adapter);
        indicator.setViewPager(vp_loop);
    }

    /**
     * index must already lie within the list, because callers reduce the pager position first.
     * With no ads it returns early and the labels keep whatever text they had.
     */
    private void setAdInfoForPageChange(int index) {
        if (list.size() == 0) {
            return;
        }
        TopAdItem ad = list.get(index);
        // Fallback colour used when parseColor throws on a missing or unreadable colour string;
        // the exception is swallowed and this value stays.
        int color = 0xffa5be56;
        try {
            color = Color.parseColor(ad.getColor());
        } catch (Exception e) {

        }
        tv_type.setBackgroundColor(color);
        tv_type.setText(ad.getType());
        tv_adinfo.setText(ad.getSummary());

    }

    public void setLoop(boolean l) {
        vp_loop.setLoop(l);
    }

    public int getCurrentItem() {
        // With 4 ads, pager position 9 gives 9 % 4 = 1. With no ads the raw position is returned.
        int i = vp_loop.getCurrentItem();
        if (top_ad_adapter.getCount() > 0) {
            i = i % top_ad_adapter.getCount();
        }
        return i;
    }

    public void notifyDataSetChanged(ArrayList<TopAdItem> l) {
        // Ignoring null or empty lists keeps the current ads on screen and keeps the count above
        // zero for the modulo below.
        if (l == null || l.size() == 0) {
            return;
        }
        list = l;
        top_ad_adapter.notifyDataSetChanged(l);
        // Needed because the adapter's own notifyDataSetChanged only replaces its list.
        vp_loop.notifyDataSetChanged();
        setAdInfoForPageChange(vp_loop.getCurrentItem() % top_ad_adapter.getCount());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        mListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        top_ad_adapter.setOnItemClickListener(clickListener);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
        // The outside listener is told before the labels change and receives the raw position. The
        // labels use the position reduced to an index in the ad list.
        setAdInfoForPageChange(top_ad_adapter.getCount() != 0 ? arg0 % top_ad_adapter.getCount() : arg0);
    }

}
