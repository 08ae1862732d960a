/*
 * Opens web pages from the home menu and the banner as a logged-in user, and checks each page's
 * URL, posted body and text through the WebEngine shadow of its WebView, along with the browser
 * bar's refresh, back, forward and close. loggedIn builds that user on a fresh Device, and it is
 * public so other tests can reuse it. web finds the WebView by walking the view tree. visits reads
 * the page's open counter so that a refresh can be checked as that counter plus one.
 */
package com.tv.galsalia.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.main.tv2.Menu2Activity;

import launcher.Device;
import launcher.WebEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

	/** A new user: the first-run shake, then logging in as the seeded viewer, back on the home screen. */
	public static Device loggedIn() throws Exception {
		// start() must run before any command so that a top activity exists for the script.
		Device device = new Device();
		device.start();
		for (String line : new String[] { "shake", "wait 2000", "tap 收下", "wait 500", "tap yaoqianshu_close", "wait 500",
				"tap head_view_userimg", "type user_login_page_et_name 13800000001", "type user_login_page_et_pswd 123456",
				"tap user_login_page_enter", "wait 1000", "back", "wait 300" }) {
			// The lines run strictly in order, and each wait lets the replies and dialogs of the
			// step before it arrive.
			device.command(line);
		}
		// signIn from MainJobsTest finishes the day's sign-in once the user is back on the home
		// screen.
		MainJobsTest.signIn(device);
		return device;
	}

	static WebView web(View view) {
		// The search is depth-first in child order and returns the first WebView it finds, or null
		// when there is none.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The loop rechecks instanceof on every pass, so a view that is not a group skips the loop
		// and falls through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = web(((ViewGroup) view).getChildAt(i));
			if (web != null) {
				return web;
			}
		}
		return null;
	}

	public static WebView web(Activity activity) {
		// Starting from the decor view covers every view in the activity's window.
		return web(activity.getWindow().getDecorView());
	}

	/** The times the page says it was opened. */
	static int visits(String page) {
		// The greedy .* still captures the whole number, so "美食汇 · 老观众，您好 · 第3次打开" gives 3. When
		// the text has no match, replaceAll leaves it unchanged and parseInt throws.
		return Integer.parseInt(page.replaceAll(".*第(\\d+)次打开.*", "$1"));
	}

	/** Label 107 posts the default parameters to its page; refresh, a link, back, forward and close; the banner's page. */
	@Test
	public void menuAndBannerPagesAndTheBrowserBar() throws Exception {
		Device device = loggedIn();
		// Every expected URL is built on the app's root_url string.
		String host = device.top().getString(R.string.root_url);
		// The swipe brings the page with the 生活 tab into view.
		device.command("swipe home_page_menu_vp left");
		device.command("tap 生活");
		device.command("tap 美食汇");
		device.pass(300);
		Activity news = device.top();
		assertEquals(WebNewsActivity.class, news.getClass());
		WebView view = web(news);
		WebEngine web = Shadow.extract(view);
		assertTrue(view.getUrl(), view.getUrl().startsWith(host + "api/meishihui?uid="));
		// A non-null posted body shows that this page was loaded with a POST carrying the default
		// parameters.
		assertNotNull(web.postedBody());
		assertTrue(web.page(), web.page().startsWith("美食汇 · 老观众，您好 · 第"));
		// the client heard of the first page: the list, with no article's title in its address, offers no share
		assertEquals(View.INVISIBLE, news.findViewById(R.id.web_head_btn_share).getVisibility());
		String opened = web.page();

		device.command("tap web_head_btn_refresh");
		// A refresh loads the page again, so "第3" becomes "第4" and the rest of the text stays the
		// same.
		assertEquals(opened.replace("第" + visits(opened), "第" + (visits(opened) + 1)), web.page());
		device.command("link " + host + "api/guoxue");
		device.pass(300); // the page loads
		assertEquals(host + "api/guoxue", view.getUrl());
		assertNull(web.postedBody());
		// Back and forward move through the WebView's history: first to meishihui, then to guoxue
		// again.
		device.command("tap web_head_btn_back");
		assertTrue(view.getUrl().startsWith(host + "api/meishihui?"));
		device.command("tap web_head_btn_qianjin");
		assertEquals(host + "api/guoxue", view.getUrl());
		// Close leaves the whole web activity and returns to the menu screen.
		device.command("tap web_head_btn_close");
		assertEquals(Menu2Activity.class, device.top().getClass());

		// The banner carousel opens WebDefActivity with its own title and the notice URL.
		device.command("tap autosco_vp");
		device.pass(300);
		Activity banner = device.top();
		assertEquals(WebDefActivity.class, banner.getClass());
		assertEquals("节目预告", ((TextView) banner.findViewById(R.id.head_view_title)).getText().toString());
		assertTrue(web(banner).getUrl().startsWith(host + "api/notice?uid="));
		device.command("back");
		assertEquals(Menu2Activity.class, device.top().getClass());
	}
}
