package com.galsalia.SDK.viewpagerindicator;

/** Interface to the implementation by an adapter for the provision of a Hot title for a ViewPager. */
public interface HotPagerAdapter {
   /**
    * Returns whether the page at this position should be shown with a hot marker.
    */
   boolean isHot(int pos);
   int getCount();
}
