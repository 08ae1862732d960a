package com.galsalia.SDK.viewpagerindicator;

import android.support.v4.view.ViewPager;

/** A PageIndicator adds knowledge of a ViewPager to a ViewPager.OnPageChangeListener */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
   /** Bind the indicator to a ViewPager. This should be called before any other PageIndicator methods. */
   void setViewPager(ViewPager view);
   /** Bind the indicator to a ViewPager and set the current pager item. This should be called before any other PageIndicator methods. */
   void setViewPager(ViewPager view, int initialPosition);
   /**
    * Moves the bound ViewPager to this item; the pager must already be bound.
    */
   void setCurrentItem(int item);
   /**
    * Listener that receives page change events passed on by the indicator.
    */
   void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    /**
     * 自己添加的方法<p>
     * 一般配合{@link TitlePageIndicator#setDelayMillis(long)}的delay方法联合使用<p>
     * 如果在类似onCreate方法中使用，会导致其他地方也会改变数据，此方法一般尽量在不变动的地方使用或在onResume，等地方使用<p>
     * 注意！如果xml中没有设置viewpager，那么在activity中也要写上
     * <code>indicator.setViewPager(test_pager);</code>
     * <code>indicator.notifyDataSetChanged();</code>
     * <code>test_pager.setAdapter(adapter);</code>     */
    void notifyDataSetChanged();
}
