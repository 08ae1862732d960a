/*
 * Starts a fresh device, lets a second pass, and checks the activity stack: the home screen at the
 * bottom and, on a first run, the shake-for-coins screen above it. It then reads the home screen
 * beneath: its scrolling notice, a coin count of 0, and the menu names. collectMenuNames walks the
 * menu pager's view tree to gather those names, and the test checks which comes first and that 扫一扫
 * is among them.
 */
package com.tv.galsalia.module.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.module.yaojinbi.YaojinbiActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	/** A new user's start: the splash passes on to the home screen built from the stand-in's data. */
	@Test
	public void startShowsTheHomeScreenFromTheBackend() throws Exception {
		Device device = new Device();
		device.start();
		device.pass(1000);

		List<Activity> open = device.activities();
		// Index 0 is the bottom of the stack, so the home screen is the first activity opened.
		assertEquals(MainActivity.class, open.get(0).getClass());
		// on the first run the home screen opens the shake-for-coins screen over itself
		assertEquals(YaojinbiActivity.class, device.top().getClass());
		// The home screen is read beneath the top one; its views exist even while covered.
		Activity main = open.get(0);
		assertEquals("欢迎收看本台节目,摇一摇赢金币!",
				((TextView) main.findViewById(R.id.home_page_auto_scroll_textview)).getText().toString());
		assertEquals("0", ((TextView) main.findViewById(R.id.home_page_mygold)).getText().toString());
		List<String> menu = new ArrayList<String>();
		collectMenuNames(main.findViewById(R.id.home_page_menu_vp), menu);
		assertEquals("摇金币", menu.get(0));
		assertTrue(menu.toString(), menu.contains("扫一扫"));
	}

	/**
	 * Depth-first walk that adds the text of every view with the menu-name id; children are
	 * visited in order, so names come out in layout order and the first is the first item of the
	 * first page.
	 */
	private static void collectMenuNames(View view, List<String> names) {
		if (view.getId() == R.id.home_menu_item_tv2_name) {
			names.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectMenuNames(((ViewGroup) view).getChildAt(i), names);
			}
		}
	}
}
