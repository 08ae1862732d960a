package com.tv.galsalia.module.ggk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.Prizes;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.web.WebSurpriseActivity;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Scratch cards (menu 刮刮卡): on a phone tall enough for the whole card list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GgkJobsTest {

	/** A new user with these coins on the stand-in, logged in through the login screen and signed in for the day, at the home screen. */
	public static Device home(String phone, int coins) throws Exception {
		Device device = new Device();
		device.start();
		// the day's sign-in on the way pays 10
		backend().accounts.add(phone, "123456").coins = coins - 10;
		run(device, "shake", "wait 2000", "tap 收下", "wait 500", "tap yaoqianshu_close", "wait 1000",
				"tap head_view_userimg", "wait 500", "type user_login_page_et_name " + phone,
				"type user_login_page_et_pswd 123456", "tap user_login_page_enter", "wait 1500", "back", "wait 500");
		MainJobsTest.signIn(device);
		return device;
	}

	public static Backend backend() throws Exception {
		return Backend.start(RuntimeEnvironment.getApplication().getString(R.string.root_url));
	}

	public static void run(Device device, String... lines) throws Exception {
		for (String line : lines) {
			device.command(line);
		}
	}

	public static String text(Device device, int id) {
		return ((TextView) device.top().findViewById(id)).getText().toString();
	}

	/** The last ticket the stand-in drew for the user. */
	public static Prizes.Play lastPlay(Accounts.User user) throws Exception {
		Prizes.Play last = null;
		for (Prizes.Play play : backend().prizes.plays.values()) {
			if (play.uid.equals(user.uid)) {
				last = play;
			}
		}
		return last;
	}

	@Test
	public void buyScratchAndAnswerTheQuizEarnsTheAward() throws Exception {
		Device device = home("13900000101", 500);
		Accounts.User user = backend().accounts.byPhone("13900000101");
		run(device, "tap 刮刮卡", "wait 1500", "tap 知道了", "tap ggk_list_item_img#1");
		assertTrue(device.screen(), device.screen().contains("刮一次需要消耗10金币，确定要刮吗？"));
		run(device, "tap 确定", "wait 1500");
		assertEquals(GgkActivity.class, device.top().getClass());
		assertEquals("490", text(device, R.id.ggk_layout_gold_all_count));
		assertEquals(490, user.coins);

		run(device, "wait 3000", "scratch");
		assertTrue(lastPlay(user).win);
		String screen = device.screen();
		assertTrue(screen, screen.contains("答对可获得30金币") && screen.contains("本台的台标是什么颜色?"));
		run(device, "tap 蓝色");
		assertEquals("520", text(device, R.id.ggk_layout_gold_all_count));
		// the user leaves the app and comes back while the answer shows: the options keep their backgrounds
		run(device, "away 300");
		Fragment answers = ((FragmentActivity) device.top()).getSupportFragmentManager().findFragmentByTag("dialog_cs");
		assertNotNull(answers.getView().findViewById(R.id.gua_cs_item_names).getBackground());
		run(device, "wait 2500");
		assertEquals(520, user.coins);
		assertTrue(lastPlay(user).reported);
		assertEquals(GgkListActivity.class, device.top().getClass());

		// the card's prize intro page
		run(device, "tap rl__with_content#1");
		Activity page = device.top();
		assertEquals(WebSurpriseActivity.class, page.getClass());
		assertEquals(backend().baseUrl + "web/ggk/2.html", page.getIntent().getStringExtra("main_url"));
		assertEquals("知识问答卡", text(device, R.id.head_view_title));
	}

	@Test
	public void aLossShowsTheStandInsWordsAndReportsNothing() throws Exception {
		Device device = home("13900000102", 500);
		Accounts.User user = backend().accounts.byPhone("13900000102");
		run(device, "tap 刮刮卡", "wait 1500", "tap 知道了", "tap ggk_list_item_img#3", "tap 确定", "wait 4500", "scratch");
		assertFalse(lastPlay(user).win);
		String screen = device.screen();
		assertTrue(screen, screen.contains("谢谢参与") && screen.contains("这张没有刮中，本卡还有0个奖等你来刮"));
		run(device, "tap 确定", "wait 500");
		assertEquals(GgkListActivity.class, device.top().getClass());
		assertFalse(lastPlay(user).reported);
		assertEquals(450, user.coins);
	}

	/** The device checks its coins before asking; the stand-in may still refuse (sold out), and its words show. */
	@Test
	public void tooFewCoinsOrASoldOutCardOpensNoCard() throws Exception {
		Device device = home("13900000103", 10);
		Accounts.User user = backend().accounts.byPhone("13900000103");
		run(device, "tap 刮刮卡", "wait 1500", "tap 知道了", "tap ggk_list_item_img#2");
		assertEquals("金币不足，无法刮卡", ShadowToast.getTextOfLatestToast());
		run(device, "tap ggk_list_item_img#4", "tap 确定", "wait 1000");
		assertTrue(device.screen(), device.screen().contains("这张卡已经被刮完了，下次早点来"));
		assertEquals(GgkListActivity.class, device.top().getClass());
		assertEquals(null, lastPlay(user));
		assertEquals(10, user.coins);
	}
}
