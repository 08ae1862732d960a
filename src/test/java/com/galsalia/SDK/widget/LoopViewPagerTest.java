/*
 * Checks the auto-advance timer of LoopViewPager with a two-page adapter on Robolectric's paused
 * main looper. Nothing happens by 4.9 s, page 1 shows at 5 s, and the pager is back on page 0 at
 * 10 s, after the last page.
 */
package com.galsalia.SDK.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** 轮播:每隔loopTime翻到下一页,最后一页之后回到第一页 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopViewPagerTest {

	@Test
	public void advancesEveryLoopTimeAndWraps() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoopViewPager vp = new LoopViewPager(activity);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The pager is placed in the resumed activity so it is attached and laid out; the loop
		// time is set before looping is switched on.
		activity.setContentView(vp);
		vp.setLoopTime(5000);
		vp.setLoop(true);

		// idleFor advances the fake clock and runs whatever falls due: 4900 + 100 lands exactly on
		// the 5000 ms period, and the next 5000 wraps from the last page to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(0, vp.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, vp.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(0, vp.getCurrentItem());
	}
}
