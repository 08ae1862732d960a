package com.galsalia.SDK.slidingmenu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tv.galsalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingFragmentActivityTest {

	public static class MenuActivity extends SlidingFragmentActivity {
		TextView content;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setBehindContentView(R.layout.menu_frame);
			content = new TextView(this);
			setContentView(content);
		}
	}

	@Test
	public void toggleShowsAndHidesTheMenu() {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View menu = activity.findViewById(R.id.menu_frame);
		int[] at = new int[2];

		assertFalse(menu.isShown());
		activity.toggle();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertTrue(menu.isShown());
		activity.content.getLocationInWindow(at);
		assertTrue("content slid aside", at[0] > 0);

		activity.toggle();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertFalse(menu.isShown());
		activity.content.getLocationInWindow(at);
		assertEquals(0, at[0]);
	}
}
