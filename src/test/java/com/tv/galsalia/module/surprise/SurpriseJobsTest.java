/*
 * Opens the 有惊喜 menu and its second row, checking the detail page's address and text. A loop then
 * opens each of the three king menus in turn and checks that it lists two rows and that its first
 * row opens the king page. Every pass starts from the detail page the last pass left open.
 */
package com.tv.galsalia.module.surprise;

import static com.tv.galsalia.module.ggk.GgkJobsTest.backend;
import static com.tv.galsalia.module.ggk.GgkJobsTest.home;
import static com.tv.galsalia.module.ggk.GgkJobsTest.run;
import static com.tv.galsalia.module.ggk.GgkJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tv.galsalia.R;
import com.tv.galsalia.module.web.WebSurpriseActivity;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurpriseJobsTest {

	/** Menus 104 (surprises), 116, 1028 and 1029 (kings): the rows open their pages. */
	@Test
	public void surpriseAndKingRowsOpenTheirPages() throws Exception {
		Device device = home("13900000301", 500);
		run(device, "tap 有惊喜", "wait 1000");
		assertEquals("有惊喜", text(device, R.id.head_view_title));
		run(device, "tap surprise_item_img#2");
		assertEquals(WebSurpriseActivity.class, device.top().getClass());
		// The page's address is passed to the web screen as the main_url extra, so reading it
		// checks which row was opened.
		assertEquals(backend().baseUrl + "web/sur/2.html", device.top().getIntent().getStringExtra("main_url"));
		assertEquals("活动详情", text(device, R.id.head_view_title));
		// the page made from the item's data
		assertTrue(device.screen(), device.screen().contains("家电惊喜价 电视、冰箱、洗衣机本周惊喜价"));

		for (String menu : new String[] { "惊喜王国", "周末惊喜", "惊喜专场" }) {
			// Two backs leave the detail page and the list; two swipes left then bring the menu
			// pager to the page holding the king menus.
			run(device, "wait 500", "back", "wait 300", "back", "wait 300", "swipe home_page_menu_vp left", "swipe home_page_menu_vp left",
					"tap " + menu, "wait 1000");
			assertEquals(SurpriseListActivity.class, device.top().getClass());
			assertEquals(menu, text(device, R.id.head_view_title));
			// Splitting on the marker gives one more piece than it occurs, so 3 pieces means two
			// rows.
			assertEquals(3, device.screen().split("#surprise_item_img").length);
			run(device, "tap surprise_item_img#1");
			assertEquals(backend().baseUrl + "web/king/1.html", device.top().getIntent().getStringExtra("main_url"));
		}
	}
}
