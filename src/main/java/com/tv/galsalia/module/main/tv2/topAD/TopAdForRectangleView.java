/*
 * Turns an already inflated layout's looping pager and line-style page indicator into an
 * image-only ad banner. The constructor looks up both views, sizes the indicator in density-scaled
 * pixels and attaches a TopADPagerAdapter that starts empty. Ads arrive later through
 * notifyDataSetChanged, which ignores null or empty lists. Page events reach this object through
 * the indicator and are passed on to an optional outside listener. getCurrentItem maps the pager's
 * position back into the range of the ad list.
 */
package com.tv.galsalia.module.main.tv2.topAD;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.galsalia.SDK.viewpagerindicator.LinePageIndicator;
import com.galsalia.SDK.widget.LoopViewPager;
import com.tv.galsalia.R;

import java.util.ArrayList;

public class TopAdForRectangleView implements ViewPager.OnPageChangeListener {

    private LoopViewPager vp_loop;
    private LinePageIndicator indicator;

    private TopADPagerAdapter top_ad_adapter;

    private RelativeLayout v_root;
    /**
     * Replaced in notifyDataSetChanged by the same list object handed to the adapter, so both
     * index the same ads.
     */
    private ArrayList<TopAdItem> list = new ArrayList<TopAdItem>();

    private Context context;

    /**
     * Optional outside listener; when it is set, every page event is passed on to it.
     */
    private ViewPager.OnPageChangeListener mListener;

    public TopAdForRectangleView(Context context, RelativeLayout v_root) {
        this.v_root = v_root;
        this.context = context;
        // init must run first, because viewPager uses the pager and indicator that init looks up.
        init();
        viewPager();
    }

    private void init() {
        // Both ids must exist under v_root and have these types, or the casts or the later calls
        // on these fields fail.
        vp_loop = (LoopViewPager) v_root.findViewById(R.id.home_page_top_vp_rectangle);
        indicator = (LinePageIndicator) v_root.findViewById(R.id.home_page_top_vp_indicator_rectangle);
    }

    private void viewPager() {
        // Indicator sizes are written in dp and multiplied by density. At density 2.0 the stroke
        // is 8 pixels and each line is 30 pixels.
        float density = context.getResources().getDisplayMetrics().density;

        indicator.setUnselectedColor(context.getResources().getColor(R.color.main_page_top_ad_indicator_nor));
        indicator.setStrokeWidth(4.0f * density);
        indicator.setLineWidth(15.0f * density);
        indicator.setSelectedColor(context.getResources().getColor(R.color.main_page_top_ad_indicator_sel));

        // Created with null, so the adapter keeps its own empty list and shows no pages until
        // notifyDataSetChanged supplies ads.
        top_ad_adapter = new TopADPagerAdapter(context, null);
        vp_loop.setPageMargin(10);
        vp_loop.setLoopTime(5000);

        indicator.setFades(false);
        // This object listens on the indicator, not directly on the pager.
        indicator.setOnPageChangeListener(this);
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is attached before the pager is handed to the indicator, so the indicator
        // receives a pager that already has its adapter.
        vp_loop.setAdapter(top_ad_adapter);
        indicator.setViewPager(vp_loop);
    }

    private void setAdInfoForPageChange(int index) {
        if (list.size() == 0) {
            return;
        }
        TopAdItem ad = list.get(index);
        try {
            @SuppressWarnings("unused")
            int color = Color.parseColor(ad.getColor());
        } catch (Exception e) {

        }

    }

    public void setLoop(boolean l) {
        vp_loop.setLoop(l);
    }

    public int getCurrentItem() {
        // Pager position 5 with 3 ads gives 2. With no ads the raw position is returned.
        int i = vp_loop.getCurrentItem();
        if (top_ad_adapter.getCount() > 0) {
            i = i % top_ad_adapter.getCount();
        }
        return i;
    }

    public void notifyDataSetChanged(ArrayList<TopAdItem> l) {
        // Null or empty input keeps the old ads. It also guarantees the count is above zero for
        // the modulo below.
        if (l == null || l.size() == 0) {
            return;
        }
        list = l;
        // The adapter only swaps its list, so the pager is notified separately afterwards.
        top_ad_adapter.notifyDataSetChanged(l);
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
            // The outside listener sees the raw pager position. Only the internal update uses the
            // reduced index, and it falls back to the raw value when there are no ads; in that
            // case setAdInfoForPageChange returns before indexing.
            mListener.onPageSelected(arg0);
        }
        setAdInfoForPageChange(top_ad_adapter.getCount() != 0 ? arg0 % top_ad_adapter.getCount() : arg0);
    }

}
