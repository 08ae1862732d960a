package com.galsalia.SDK.viewpagerindicator;

/** Interface to the implementation by an adapter for the provision of an Icon for a ViewPager. */
public interface IconPagerAdapter {
   /**
    * Returns the icon resource for the page at this position.
    */
   int getIconResId(int pos);
   int getCount();
}
