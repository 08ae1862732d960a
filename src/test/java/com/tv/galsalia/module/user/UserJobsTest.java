/*
 * Exercises the user's account screens end to end: registering, logging in, resetting the
 * password, the profile, logging out, records, notices, invites and the login prompt. The static
 * helpers hold the shared steps: home clears the first-run coin screen, login goes through the
 * avatar, run feeds command lines, accounts reaches the backend, text reads a view, and user reads
 * the stored user data. Most tests first create an account on the backend, then log it in and
 * check both the screens and what the backend or UserDataUtils recorded. Each test gets its own
 * Device through the instance field.
 */
package com.tv.galsalia.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnLoginEvent;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.module.user.activechange.ChangeActiveDetailActivity;
import com.tv.galsalia.module.user.coinchanged.ChangeDetailActivity;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the user's account and own lists, each run from the start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * JUnit makes a new instance for each test method, so every test starts with a fresh device.
	 */
	final Device device = new Device();

	/** A new user's first run, up to the home screen. */
	static Device home(Device device) throws Exception {
		device.start();
		// On a first run the shake-for-coins screen covers the home screen; shaking, accepting and
		// closing it leaves the home screen on top, which the assert checks.
		for (String line : new String[] { "shake", "wait 2000", "tap 收下", "tap yaoqianshu_close" }) {
			device.command(line);
		}
		assertEquals(MainActivity.class, device.top().getClass());
		return device;
	}

	/** From the home screen: the avatar, then the login page. */
	static void login(Device device, String phone, String password) throws Exception {
		// Tapping the avatar while logged out leads to the login page that the typed lines fill
		// in.
		run(device, "tap head_view_userimg", "type user_login_page_et_name " + phone,
				"type user_login_page_et_pswd " + password, "tap user_login_page_enter", "wait 500");
	}

	static void run(Device device, String... lines) throws Exception {
		for (String line : lines) {
			device.command(line);
		}
	}

	static Accounts accounts() throws Exception {
		return Backend.start(RuntimeEnvironment.getApplication().getString(R.string.root_url)).accounts;
	}

	static String text(Device device, int id) {
		return ((TextView) device.top().findViewById(id)).getText().toString();
	}

	/**
	 * Built on the application context, so it reads stored user data whatever screen is on top.
	 */
	static UserDataUtils user() {
		return new UserDataUtils(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerWithTheTextedCodeAndAnInviteCode() throws Exception {
		home(device);
		Accounts.User inviter = accounts().byPhone("13800000001");
		int inviterCoins = inviter.coins;
		run(device, "tap head_view_userimg", "tap user_login_page_register", "type user_register_phone 13700000101",
				"tap user_register_getcode_btn", "wait 300");
		run(device, "type user_register_code " + accounts().codeOf("13700000101"), "type user_register_pswd 135790",
				"type user_register_friend_code " + Utils.encryptNumberOffen(inviter.uid, 5), "tap user_register_sumbit", "wait 500");

		assertEquals("13700000101", text(device, R.id.user_number));
		Accounts.User made = accounts().byPhone("13700000101");
		assertEquals(made.uid, user().getUid());
		assertEquals("135790", made.password);
		// Using the code pays the inviter 100 coins, so the balance read before rises by exactly
		// 100.
		assertEquals(inviterCoins + 100, inviter.coins);
	}

	@Test
	public void logInFillsTheUserData() throws Exception {
		Accounts.User u = accounts().add("13700000102", "246810");
		u.nickname = "小张";
		u.coins = 77;
		home(device);
		login(device, "13700000102", "246810");

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(user().isLogin());
		assertEquals(u.uuid, user().getUUID());
		assertEquals("小张", text(device, R.id.user_name));
		assertEquals("77", text(device, R.id.text_gold_num));
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() throws Exception {
		accounts().add("13700000103", "111111");
		home(device);
		run(device, "tap head_view_userimg", "tap user_login_page_forget_pswd", "type user_forget_pswd_et_name 13700000103",
				"tap user_forget_pswd_getcode_btn", "wait 300");
		run(device, "type user_forget_pswd_et_code " + accounts().codeOf("13700000103"),
				"type user_forget_pswd_et_pswd 222222", "tap user_forget_pswd_enter", "wait 500");
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// A successful reset returns to UserActivity's login page, so the new password is typed
		// there without navigating.
		assertEquals(UserActivity.class, device.top().getClass());

		run(device, "type user_login_page_et_name 13700000103", "type user_login_page_et_pswd 222222",
				"tap user_login_page_enter", "wait 500");
		assertTrue(user().isLogin());
		assertEquals("13700000103", text(device, R.id.user_number));
	}

	@Test
	public void userCentreShowsTheAccount() throws Exception {
		Accounts.User u = accounts().add("13700000104", "123456");
		u.coins = 321;
		home(device);
		login(device, "13700000104", "123456");

		// no nickname yet: the code names the user after the phone's last digits
		assertEquals("TV116_0104", text(device, R.id.user_name));
		assertEquals("13700000104", text(device, R.id.user_number));
		assertEquals("321", text(device, R.id.text_gold_num));
		run(device, "tap user_pic");
		assertEquals(UserInfoActivity.class, device.top().getClass());
	}

	@Test
	public void profileEditsReachTheServerAndTheUserCentre() throws Exception {
		Accounts.User u = accounts().add("13700000105", "123456");
		// A 40 by 40 single-colour PNG saved in the app's cache folder, for the album pick below
		// to return.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		home(device);
		login(device, "13700000105", "123456");
		// The pick command is given before tapping the avatar image, so choosing 相册 returns that
		// file.
		run(device, "tap user_pic", "tap user_info_name", "type user_info_name 新昵称", "enter", "wait 500",
				"tap user_info_sex", "tap 女", "wait 300", "tap user_info_age", "tap 26-35岁", "wait 300",
				"tap user_info_university", "tap 本科", "wait 300",
				"pick " + picture, "tap user_info_headimg", "tap 相册", "wait 500");

		assertEquals("新昵称", u.nickname);
		assertEquals("女", u.gender);
		assertEquals("26-35岁", u.birth);
		assertEquals("本科", u.carneer);
		// Equal byte counts show the whole picture reached the backend and is served at the user's
		// image address.
		try (InputStream served = new URL(u.userimage).openStream()) {
			assertEquals(picture.length(), served.readAllBytes().length);
		}
		assertTrue(user().getUserImage().startsWith("file://"));
		run(device, "back");
		assertEquals("新昵称", text(device, R.id.user_name));
	}

	@Test
	public void logOutClearsTheUserAndShowsTheLoginPage() throws Exception {
		accounts().add("13700000106", "123456");
		home(device);
		login(device, "13700000106", "123456");
		run(device, "tap logout_btn");

		assertFalse(user().isLogin());
		// Logging out empties the uid and sets the coins to 0 instead of leaving the old account's
		// values.
		assertEquals("", user().getUid());
		assertEquals(0, user().getCoin());
		assertTrue(device.top().findViewById(R.id.user_login_page_enter).isShown());
	}

	@Test
	public void exchangeAndPrizeRecordsPageAndOpenTheirDetails() throws Exception {
		Accounts.User u = accounts().add("13700000107", "123456");
		for (int i = 1; i <= 6; i++) {
			// Six exchange records, one more than the first page shows, so paging can be checked.
			accounts().addExchange(u.uid, "9" + i, "礼品" + i, "", "http://127.0.0.1/goods/9" + i, "U" + i);
		}
		accounts().addPrize(u.uid, "一等奖", "", "http://127.0.0.1/prize/1", "P1");
		home(device);
		login(device, "13700000107", "123456");
		run(device, "tap gold_changed", "wait 500");
		ListView list = ((PullToRefreshListView) device.top().findViewById(R.id.coinchange_listview)).getRefreshableView();
		// Headers and footers are taken off the adapter count, leaving only the data rows: 5 on
		// the first page.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		run(device, "tap 礼品6", "wait 500");
		assertEquals(ChangeDetailActivity.class, device.top().getClass());
		assertEquals("礼品6", text(device, R.id.shop_detail_name));
		assertEquals("U6", text(device, R.id.shop_detail_uunum));
		// the first swipe scrolls to the end of the list, the second pulls up the next page
		run(device, "back", "swipe coinchange_listview up", "swipe coinchange_listview up", "wait 500");
		// The second page brings the sixth record, so the rows go from 5 to 6.
		assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		run(device, "back", "tap actives_changed", "wait 500", "tap 一等奖");
		assertEquals(ChangeActiveDetailActivity.class, device.top().getClass());
		assertEquals("P1", text(device, R.id.shop_detail_uunum));
	}

	@Test
	public void readNoticesNoLongerCountOnTheHomeBadge() throws Exception {
		accounts().add("13700000108", "123456");
		home(device);
		login(device, "13700000108", "123456");
		run(device, "back");
		MainJobsTest.signIn(device);
		TextView badge = (TextView) device.top().findViewById(R.id.head_view_userimg_msg_tv);
		// After MainJobsTest.signIn the badge shows a positive unread count, kept here to compare
		// with the notice list.
		int unread = Integer.parseInt(badge.getText().toString());
		assertTrue(badge.isShown() && unread > 0);

		run(device, "tap head_view_userimg", "tap notice_msg", "wait 500");
		ListView notices = ((PullToRefreshListView) device.top().findViewById(R.id.notice_msg_listview)).getRefreshableView();
		assertEquals(unread, notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());
		// Two backs leave the notice list and the user centre; back on the home screen the badge
		// is hidden.
		run(device, "back", "back", "wait 500");
		assertFalse(badge.isShown());
		// The backend counts no notices newer than the id saved in ShareData, so the app stored
		// the newest notice it showed.
		assertEquals(0, accounts().unreadNotices(Long.parseLong(new ShareData(device.top()).getLastSysMsgID())));

		accounts().addNotice("新的通知");
		// Visiting the user centre and returning refreshes the badge, now counting just the one
		// new notice.
		run(device, "tap head_view_userimg", "back", "wait 500");
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void inviteFriendsTextsTheCodeToContactsNotYetUsers() throws Exception {
		Accounts.User u = accounts().add("13700000109", "123456");
		home(device);
		login(device, "13700000109", "123456");
		run(device, "tap tell_friend", "wait 500");
		// 老观众 is a user: coins, no button; 小李 is not
		assertEquals(String.valueOf(accounts().byPhone("13800000001").coins), text(device, R.id.friend_gold));
		run(device, "tap invite_myfriend_btn");

		Intent sms = device.outside.get(device.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS goes to the contact who is not yet a user, the only one with an invite button.
		assertEquals("smsto:13912345678", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(Utils.encryptNumberOffen(u.uid, 5)));
	}

	@Test
	public void loginPromptTellsTheGuardedScreenOfTheLogin() throws Exception {
		accounts().add("13700000110", "123456");
		home(device);
		// 赚积分, the last icon of the menu's second page
		run(device, "swipe home_page_menu_vp left", "tap 赚积分", "tap 去登录");
		// Tapping 去登录 registers a listener for OnLoginEvent; after the login it is removed, which
		// the last assert checks.
		assertTrue(EventBus.getDefault().hasSubscriberForEvent(OnLoginEvent.class));
		run(device, "type user_login_page_et_name 13700000110", "type user_login_page_et_pswd 123456",
				"tap user_login_page_enter", "wait 500");

		assertTrue(user().isLogin());
		// the prompt heard of the login and let go
		assertFalse(EventBus.getDefault().hasSubscriberForEvent(OnLoginEvent.class));
	}
}
