/*
 * Checks that a TabPageIndicator bound to a three-page ViewPager builds one text tab per page from
 * the adapter's titles. It also checks that the tab of the current page becomes selected when the
 * pager moves, and that clicking a tab moves the pager. The tabs are read as the children of the
 * indicator's first child, so the test depends on that layout.
 */
package com.galsalia.SDK.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabPageIndicatorTest {

	@Test
	public void tabsFollowThePagerAndATapTurnsIt() {
		Context context = RuntimeEnvironment.getApplication();
		ViewPager pager = new ViewPager(context);
		// Titles "page 0" to "page 2" come from getPageTitle; the other overrides are the least a
		// PagerAdapter needs to hold plain views.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "page " + position;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = new View(container.getContext());
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		TabPageIndicator indicator = new TabPageIndicator(context, null);
		indicator.setViewPager(pager);
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		// Tab order follows adapter position, so child 2 carries the title of position 2.
		assertEquals("page 2", ((TextView) tabs.getChildAt(2)).getText().toString());

		// The pager is moved from code, not by touch, and the selection must still pass from tab 0
		// to tab 2.
		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		// The click goes the other way, from tab to pager; afterwards the selection has come back
		// to tab 0 as well.
		tabs.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
	}
}
