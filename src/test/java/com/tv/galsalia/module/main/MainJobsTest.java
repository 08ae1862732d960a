/*
 * Drives the home screen and every screen it leads to, the way a new user would. The class also
 * supplies the first-run, login, sign-in and web-address helpers that other game tests reuse. Its
 * PostingWebView shadow turns posted pages into plain loads, so loadedUrl can read the address
 * from any web screen. Tests read and sometimes change the backend's home and accounts objects
 * directly. The update test puts its changed version back in a finally block, so later tests never
 * meet the update offer.
 */
package com.tv.galsalia.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.ad.AdActivity;
import com.tv.galsalia.module.ggk.GgkActivity;
import com.tv.galsalia.module.lastnotice.LastNoticeActivity;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.playvideo.PlayVideoActivity;
import com.tv.galsalia.module.main.tv2.Menu2Activity;
import com.tv.galsalia.module.settings.SystemSettingActivity;
import com.tv.galsalia.module.shop.ShopDetailAcitvity;
import com.tv.galsalia.module.user.UserActivity;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.CacheUtils;

import backend.Accounts;
import backend.Backend;

import java.io.File;
import java.nio.file.Files;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home screen's jobs, each from the start as a new user does them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainJobsTest.PostingWebView.class)
public class MainJobsTest {

	/** The device's web view: a page posted to is the page loaded. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			loadUrl(url);
		}
	}

	static Backend backend() throws Exception {
		// Uses the app's own root_url, so what the app changes is what these tests read.
		return Backend.start(RuntimeEnvironment.getApplication().getString(R.string.root_url));
	}

	/** Starts the app and goes through the first run: a shake, the trial coins, the help tour, the register prompt put off. */
	public static Device home() throws Exception {
		Device device = new Device();
		device.start();
		device.command("shake");
		device.command("tap 收下");
		// Waits up to 100 × 100 ms = 10 seconds for the home activity to follow the reward.
		for (int i = 0; i < 100 && !(device.top() instanceof MainActivity); i++) {
			device.pass(100);
		}
		device.command("tap home_page_tv2_help");
		// The help tour runs before the register prompt appears, and 以后再说 puts that prompt off.
		device.pass(4500);
		device.command("tap 以后再说");
		return device;
	}

	/** Logs a new user in through the login screen and comes back to the home screen; the sign-in offer is left open. */
	public static Accounts.User login(Device device, String phone) throws Exception {
		// Creates the account with the fixed password before the form types that same password, so
		// the login can succeed.
		Accounts.User user = backend().accounts.add(phone, "123456");
		device.command("tap head_view_userimg");
		device.command("type user_login_page_et_name " + phone);
		device.command("type user_login_page_et_pswd 123456");
		device.command("tap user_login_page_enter");
		device.pass(1500);
		// Leaves the user screen for home, where the day's sign-in offer then appears.
		device.command("back");
		device.pass(1500);
		return user;
	}

	/**
	 * Once the home screen has offered a logged-in user the day's sign-in, the user takes it (its
	 * only button); home then shows the coins with the day's pay.
	 */
	public static void signIn(Device device) throws Exception {
		// Polls for up to 3 seconds. If the offer never shows, for example because the day's
		// sign-in was already taken, nothing is tapped and no error is raised.
		for (int waited = 0; waited < 3000 && !device.screen().contains("#sign_in_dialog"); waited += 100) {
			device.pass(100);
		}
		if (device.screen().contains("#sign_in_dialog")) {
			device.command("tap sign_in_dialog_text_button_end");
			device.pass(500);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The address the screen's web view was last given. */
	static String loadedUrl(Activity web) {
		// Starts from the window's decor view, so a web view nested at any depth is found.
		return loadedUrl(web.getWindow().getDecorView());
	}

	/**
	 * Depth-first in child order; it returns the first non-null last-loaded address found. The
	 * result is null when no web view in the tree has loaded anything.
	 */
	private static String loadedUrl(View view) {
		if (view instanceof WebView) {
			return shadowOf((WebView) view).getLastLoadedUrl();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String url = loadedUrl(((ViewGroup) view).getChildAt(i));
			if (url != null) {
				return url;
			}
		}
		return null;
	}

	/** The update check: the same version shows nothing; another one offers the update, whose file goes to the installer. */
	@Test
	public void updateOfferedForAnotherVersionIsDownloadedAndInstalled() throws Exception {
		Device device = home();
		// With the backend on the app's own version, no update dialog fragment is attached.
		assertEquals(null, ((FragmentActivity) device.top()).getSupportFragmentManager().findFragmentByTag("dialog_update"));
		// Back and 确定 close the app, so the next Device starts from scratch.
		device.command("back");
		device.command("tap 确定");

		// Any other version on the backend makes a fresh start offer the update. The finally block
		// restores 1.0 even if an assertion fails.
		backend().home.version = "2.0";
		try {
			Device again = new Device();
			again.start();
			again.pass(1000);
			assertTrue(again.screen(), again.screen().contains("新版本:首页改版,签到奖励翻倍"));
			again.command("tap 立即更新");
			again.pass(2000);
			// The latest intent sent outside the app is taken as the installer request.
			Intent install = again.outside.get(again.outside.size() - 1);
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertEquals(CacheUtils.DIR_CACHE + "update.apk", apk.getPath());
			// The downloaded file must be 64 × 1024 = 65536 bytes.
			assertEquals(64 * 1024, Files.readAllBytes(apk.toPath()).length);
		} finally {
			backend().home.version = "1.0";
		}
	}

	/** The first run: the shake screen opens over the home screen; the help tour ends in the register prompt, which clears the flag. */
	@Test
	public void firstRunShakesThenToursAndAsksToRegister() throws Exception {
		Device device = new Device();
		device.start();
		// The shake screen is checked by simple name because its class is not imported here.
		assertEquals("YaojinbiActivity", device.top().getClass().getSimpleName());
		device.command("shake");
		device.command("tap 收下");
		device.pass(6000);
		assertTrue(device.top() instanceof MainActivity);
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.home_page_tv2_help).getVisibility());
		// The first-run flag stays set until the help tour ends, as the check below shows.
		assertTrue(new ShareData(device.top()).getFirst());

		device.command("tap home_page_tv2_help");
		device.pass(4500);
		assertTrue(device.screen(), device.screen().contains("注册账号即可领取新手金币"));
		assertFalse(new ShareData(device.top()).getFirst());
		device.command("tap 去注册");
		assertTrue(device.top() instanceof UserActivity);
		// The register screen receives KEY_SHOW as 1, and 0 is the fallback used when the extra is
		// absent.
		assertEquals(1, device.top().getIntent().getIntExtra("KEY_SHOW", 0));
	}

	/** The home screen: the notice marquee (a tap lists the last winners), the coin count, the avatar with the unread badge. */
	@Test
	public void homeShowsNoticesCoinsAndUnreadBadge() throws Exception {
		Device device = home();
		Accounts.User user = login(device, "13900060001");
		device.command("back");
		Activity main = device.top();
		assertEquals("欢迎收看本台节目,摇一摇赢金币!", text(main, R.id.home_page_auto_scroll_textview));
		assertEquals(String.valueOf(user.coins), text(main, R.id.home_page_mygold));
		assertEquals(View.VISIBLE, main.findViewById(R.id.head_view_userimg_login_iv).getVisibility());
		// The badge must show the backend's own unread count, so the two cannot drift apart
		// unnoticed.
		assertEquals(String.valueOf(backend().accounts.unreadNotices(0)), text(main, R.id.head_view_userimg_msg_tv));

		device.command("tap home_page_auto_scroll_textview");
		device.pass(500);
		assertTrue(device.top() instanceof LastNoticeActivity);
		assertTrue(device.screen(), device.screen().contains("恭喜138****0001获得500金币"));
	}

	/** The coin drawer opens on the logged-in user's coins as the stand-in has them now. */
	@Test
	public void coinDrawerShowsTheUsersCoins() throws Exception {
		Device device = home();
		Accounts.User user = login(device, "13900060002");
		device.command("back");
		// Changed on the backend after login, so 777 on screen and in the local store can only
		// come from a fresh fetch when the drawer opens.
		user.coins = 777;
		device.command("tap home_page_tv2_gold_drawer");
		device.pass(500);
		assertEquals("777", text(device.top(), R.id.home_page_mygold));
		assertEquals(777, new UserDataUtils(device.top()).getCoin());
	}

	/** Shows the focus ad with this summary, as a user waits for it or flicks to it. */
	public static void toAd(Device device, String summary) throws Exception {
		// swipe one way until the pager stops moving, then the other way
		String way = "left", last = null;
		// Stops after 40 swipes at most. same counts swipes that left the summary unchanged, and a
		// second unchanged swipe in a row flips the direction: at the pager's end, two swipes with
		// the same text send the next ones the other way.
		for (int i = 0, same = 0; i < 40 && !text(device.top(), R.id.home_page_top_ad_info).equals(summary); i++) {
			device.command("swipe home_page_top_vp " + way);
			String now = text(device.top(), R.id.home_page_top_ad_info);
			same = now.equals(last) ? same + 1 : 0;
			if (same == 2) {
				way = way.equals("left") ? "right" : "left";
			}
			last = now;
		}
		// Taps even when the summary was never reached, so the caller's assertions report the
		// miss.
		device.command("tap home_page_top_vp");
		device.pass(300);
	}

	/** A guest tapping a focus ad behind the login gate is asked to log in; the click is reported all the same. */
	@Test
	public void focusAdsBehindLoginAskAGuestToLogIn() throws Exception {
		Device device = home();
		// Of the four ads tapped as a guest, only the f4 count is checked, and it must rise by
		// exactly one.
		int clicks = backend().home.clicks("f4");
		for (String summary : new String[] { "惊喜大放送", "今日要闻", "会员活动", "金币刮刮卡" }) {
			toAd(device, summary);
			assertTrue(summary, device.screen().contains("您还没有登录，登录后才能参与"));
			assertTrue(device.top() instanceof MainActivity);
			device.command("tap 取消");
		}
		assertEquals(clicks + 1, backend().home.clicks("f4"));
	}

	/** Each flag of a focus ad opens its target for a logged-in user, after the click report that pays its coins. */
	@Test
	public void focusAdsOpenTheirTargets() throws Exception {
		Device device = home();
		Accounts.User user = login(device, "13900060003");
		signIn(device);
		int coins = user.coins;
		// Web ads are expected to open through the backend's event address followed by their ad
		// id.
		String event = backend().baseUrl + "api/event?fid=";

		toAd(device, "惊喜大放送");
		assertTrue(device.top() instanceof WebSurpriseActivity);
		assertTrue(loadedUrl(device.top()), loadedUrl(device.top()).startsWith(event + "f1"));
		device.command("back");
		toAd(device, "今日要闻");
		assertTrue(device.top() instanceof WebDefActivity);
		assertTrue(loadedUrl(device.top()).startsWith(event + "f2"));
		device.command("back");
		toAd(device, "上期大奖名单");
		assertTrue(device.top() instanceof LastNoticeActivity);
		device.command("back");
		toAd(device, "会员活动");
		assertTrue(loadedUrl(device.top()).startsWith(event + "f4"));
		device.command("back");
		// the scratch card's cost is checked against the coins on the device
		toAd(device, "金币刮刮卡");
		assertEquals("金币不足，无法刮卡", ShadowToast.getTextOfLatestToast());
		// a card with a confirm text and no cost asks first
		toAd(device, "免费刮刮卡");
		assertTrue(device.screen(), device.screen().contains("免费刮一张,确定吗?"));
		device.command("tap 取消");
		toAd(device, "热卖商品");
		assertTrue(device.top() instanceof ShopDetailAcitvity);
		assertEquals("1", device.top().getIntent().getStringExtra("shop_pid"));
		device.command("back");
		toAd(device, "本台介绍");
		assertTrue(loadedUrl(device.top()).startsWith(event + "f9"));
		device.command("back");
		toAd(device, "精彩视频");
		assertTrue(device.top() instanceof PlayVideoActivity);
		VideoList video = (VideoList) device.top().getIntent().getSerializableExtra("video");
		assertEquals(backend().baseUrl + "files/video.mp4", video.getVurl());

		// Nine ad taps above, each paying 5 coins: coins + 9 × 5 = coins + 45.
		assertEquals(coins + 9 * 5, user.coins);
		// the free card is one the stand-in has: its screen opens
		device.command("back");
		toAd(device, "免费刮刮卡");
		device.command("tap 确定");
		device.pass(1000);
		assertTrue(device.top() instanceof GgkActivity);
		// left before scratching: the prompt's 确定离开 returns home
		device.command("back");
		assertTrue(device.screen(), device.screen().contains("卡片还没刮完，确定要离开吗？"));
		device.command("tap 确定离开");
		device.pass(500);
		assertTrue(device.top() instanceof MainActivity);
	}
	/** Every label of the seed menu opens its screen; a group opens the second menu after its cached pre-roll ad; "106" is hidden. */
	@Test
	public void menuLabelsOpenTheirScreens() throws Exception {
		Device device = home();
		login(device, "13900060004");
		signIn(device);
		// No label containing 调查 is on screen for this user.
		assertFalse(device.screen().contains("调查"));
		String[][] targets = { { "摇金币", "YaojinbiActivity" }, { "刮刮卡", "GgkListActivity" }, { "金币商城", "ShopListAcitivty" },
				{ "有惊喜", "SurpriseListActivity" }, { "摇骰子", "YaosaiziMainActivity" }, { "摇神争霸", "YaoshenMainActivity" },
				{ "唯一数", "UniqueActivity" }, { "报料", "BfActivity" }, { "看视频", "MainpageVideoActivity" },
				{ "扫一扫", "SaoMiaoActivity" }, { "乐山刮刮卡", "LeShanGgkListActivity" } };
		for (String[] target : targets) {
			device.command("tap " + target[0]);
			assertEquals(target[0], target[1], device.top().getClass().getSimpleName());
			// back (again, when the first one only closes the screen's loading dialog)
			for (int i = 0; i < 3 && !(device.top() instanceof MainActivity); i++) {
				device.pass(500);
				device.command("back");
			}
			// Three rounds of back at most; a screen that is still open after that fails here with
			// its label.
			assertTrue(target[0], device.top() instanceof MainActivity);
		}
		device.command("tap 赚积分");
		// The points-wall entry only raises a toast and opens nothing.
		assertEquals("积分墙在此不可用", ShadowToast.getTextOfLatestToast());

		// Two swipes bring the menu to the page holding the entries below.
		device.command("swipe home_page_menu_vp left");
		device.command("swipe home_page_menu_vp left");
		// 10605: the page at the entry's own address; 1013: the other app's download address, and
		// the other app once it is installed
		device.command("tap 摇方块");
		assertTrue(loadedUrl(device.top()).startsWith(backend().baseUrl + "api/fangkuai"));
		device.command("back");
		// Notes how many outside intents exist, so the next two can be read by index.
		int left = device.outside.size();
		device.command("tap 扫码购物");
		assertEquals(device.top().getString(R.string.url_other_app_down), device.outside.get(left).getDataString());
		// Once the other app is installed, the same label launches it by package instead of
		// sending its download address.
		device.command("install com.example.otherapp");
		device.command("tap 扫码购物");
		assertEquals("com.example.otherapp", device.outside.get(left + 1).getPackage());
		device.command("tap 更多精彩");
		assertTrue(device.top() instanceof AdActivity);
		// The pre-roll ad stays for a while before the second menu replaces it.
		device.pass(3500);
		assertTrue(device.top() instanceof Menu2Activity);
		assertEquals("更多精彩", text(device.top(), R.id.head_view_title));
		device.command("tap 彩票");
		assertEquals("WebNewsActivity", device.top().getClass().getSimpleName());
		assertTrue(loadedUrl(device.top()).startsWith(backend().baseUrl + "api/caipiao"));
	}

	/** The daily sign-in: the offer shows the day cells, the claim pays the day's coins, and the offer does not come back that day. */
	@Test
	public void dailySignInPaysOncePerDay() throws Exception {
		Device device = home();
		Accounts.User user = login(device, "13900060005");
		int coins = user.coins;
		assertTrue(device.screen(), device.screen().contains("第7天"));
		// the offer covers the home screen: a finger can't reach what is under it
		assertThrows(IllegalArgumentException.class, () -> device.command("tap home_page_auto_scroll_textview"));
		// Takes the offer through its only button.
		device.command("tap sign_in_dialog_text_button_end");
		device.pass(500);
		// This day pays 10 coins. The balance is checked on the backend, on screen and in the
		// local store.
		assertEquals("签到成功,获得10金币", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 10, user.coins);
		assertEquals(String.valueOf(coins + 10), text(device.top(), R.id.home_page_mygold));
		assertEquals(coins + 10, new UserDataUtils(device.top()).getCoin());

		// With the offer gone, the marquee can be reached. Coming back from the notice list must
		// not bring the offer back that day.
		device.command("tap home_page_auto_scroll_textview");
		device.command("back");
		device.pass(1000);
		assertTrue(device.top() instanceof MainActivity);
		assertFalse(device.screen().contains("第7天"));
		assertEquals(String.valueOf(coins + 10), text(device.top(), R.id.home_page_mygold));
	}

	/** The left menu: the version, the notice list, the settings, and the about and advice pages on their addresses. */
	@Test
	public void leftMenuOpensItsPages() throws Exception {
		Device device = home();
		device.command("tap head_view_btn_left");
		assertEquals("V1.0", text(device.top(), R.id.verson_code));
		device.command("tap notice_btn");
		assertTrue(device.top() instanceof LastNoticeActivity);
		device.command("back");
		device.command("tap system_setting");
		assertTrue(device.top() instanceof SystemSettingActivity);
		device.command("back");
		device.command("tap about_us_btn");
		assertEquals("关于我们", text(device.top(), R.id.head_view_title));
		assertTrue(loadedUrl(device.top()).startsWith(backend().baseUrl + "api/about_us"));
		device.command("back");
		device.command("tap find_us_btn");
		assertEquals("意见反馈", text(device.top(), R.id.head_view_title));
		assertTrue(loadedUrl(device.top()).startsWith(backend().baseUrl + "api/advice_us"));
	}

	/** Back on the home screen asks before leaving; confirming closes the app. */
	@Test
	public void backAsksThenExits() throws Exception {
		Device device = home();
		device.command("back");
		// Cancelling the exit prompt keeps the app open, and confirming it closes the app.
		assertTrue(device.screen().contains("确定要退出吗?"));
		device.command("tap 取消");
		assertFalse(device.closed());
		device.command("back");
		device.command("tap 确定");
		assertTrue(device.closed());
	}

	/** The volume keys turn the music volume up and down. */
	@Test
	public void volumeKeysAdjustTheMusicVolume() throws Exception {
		Device device = home();
		AudioManager audio = (AudioManager) device.top().getSystemService(Activity.AUDIO_SERVICE);
		// The volume starts at a known 5 so each key press counts as one step: two ups give 7,
		// then one down gives 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		device.command("key VOLUME_UP");
		device.command("key VOLUME_UP");
		assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		device.command("key VOLUME_DOWN");
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
