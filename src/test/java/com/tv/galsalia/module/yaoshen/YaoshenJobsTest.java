package com.tv.galsalia.module.yaoshen;

import static com.tv.galsalia.module.yaosaizi.DiceSteps.backend;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.rig;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.text;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.tv.galsalia.R;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.yaosaizi.DiceSteps;
import com.tv.galsalia.module.yaoshen.bean.YSZGodSort;
import com.tv.galsalia.module.yaoshen.ui.YaoshenMainActivity;
import com.tv.galsalia.module.yaoshen.ui.rank.YaoshenSortActivity;

import java.util.Random;

import launcher.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YaoshenJobsTest {

	@After
	public void unrig() throws Exception {
		backend().dice.random = new Random();
	}

	/**
	 * The match (label 10602): login, rules, 11 cups against the stand-in's opponent, shake and
	 * open; the device's result is shown, reported, and counted in the user's own rank row.
	 */
	@Test
	public void matchOfElevenCupsIsReportedAndShown() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇神争霸");
		device.command("tap yaoshen_god");
		device.command("tap 去登录");
		DiceSteps.login(device, "13900000003");
		// the stand-in's cups by turns (user:opponent) 15:7, 10:15, 7:10, ..., then the opponent, robot 5
		backend().dice.random = rig(12, 4, 7);
		device.command("tap yaoshen_god");
		waitFor(device, "车轮战", 2000);
		// the phone is turned while the rules show: they show again, and close on the choice
		device.command("rotate");
		waitFor(device, "车轮战", 2000);
		device.command("tap 车轮战");
		assertFalse(device.screen(), device.screen().contains("dialog_ysz_god_guize_esc"));
		device.pass(2000);
		assertEquals("498", text(device, R.id.yaosaizi_god_u1_gold));
		assertEquals("摇摇乐", text(device, R.id.yaosaizi_god_name2));
		DiceSteps.shakeUntil(device, "yaosaizi_kai");
		device.command("tap yaosaizi_kai");
		String screen = waitFor(device, "本局战绩", 15000);
		assertTrue(screen, screen.contains("胜4局，负7局，平0局\\n总点数：121"));
		assertEquals("118", text(device, R.id.yaosaizi_god_all_dian2));
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.yaosaizi_god_win2).getVisibility());
		device.command("tap 查看排行");
		device.pass(1500);
		assertEquals(YaoshenSortActivity.class, device.top().getClass());
		assertEquals("我", text(device, R.id.ysz_god_sort_this_week_name));
		assertEquals("0%", text(device, R.id.ysz_god_sort_this_week_win));
		assertEquals(498, backend().accounts.byPhone("13900000003").coins);
	}

	/** Rank: last week's prize claimed once, this week's list with the user's own row, last week's list, the pool and its rules. */
	@Test
	public void rankShowsBothWeeksThePrizeAndThePool() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇神争霸");
		device.command("tap yaoshen_paiming");
		device.command("tap 去登录");
		DiceSteps.login(device, "13900000009");
		device.command("tap yaoshen_paiming");
		device.pass(1500);
		assertTrue(device.screen().contains("恭喜您获得上周摇神第1名，奖励1000金币！"));
		device.command("tap dialog_ysz_god_prize_btn");
		device.pass(1000);
		assertEquals("领取金币成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1100, backend().accounts.byPhone("13900000009").coins);

		ListView week = ((PullToRefreshListView) device.top().findViewById(R.id.ysz_god_sort_this_week_lv)).getRefreshableView();
		int place = Integer.parseInt(text(device, R.id.ysz_god_sort_this_week_place));
		YSZGodSort mine = (YSZGodSort) week.getItemAtPosition(week.getHeaderViewsCount() + place - 1);
		assertEquals("上周摇神", mine.getName());
		assertEquals("50%", mine.getRate());
		assertEquals("50%", text(device, R.id.ysz_god_sort_this_week_win));
		assertEquals("我", text(device, R.id.ysz_god_sort_this_week_name));

		device.command("tap 上周");
		ListView last = ((PullToRefreshListView) device.top().findViewById(R.id.ysz_god_sort_last_week_lv)).getRefreshableView();
		int first = last.getHeaderViewsCount();
		assertEquals(4, last.getCount() - first - last.getFooterViewsCount());
		assertEquals("上周摇神", ((YSZGodSort) last.getItemAtPosition(first)).getName());
		assertEquals("85%", ((YSZGodSort) last.getItemAtPosition(first)).getRate());

		device.command("tap 奖池");
		device.pass(1000);
		int pool = Integer.parseInt(text(device, R.id.ysz_jiangchi_all_gold));
		String screen = device.screen();
		assertTrue(screen, screen.contains("#ysz_jiangchi_item_gold \"" + pool * 50 / 100 + "\""));
		assertTrue(screen, screen.contains("#ysz_jiangchi_item_gold \"" + pool * 20 / 100 + "\""));
		device.command("tap 奖池规则");
		assertEquals(WebDefActivity.class, device.top().getClass());
		assertTrue(device.top().getIntent().getStringExtra("main_url").endsWith("api/yaoshen_jiangchi_rule"));
		device.pass(500); // the page loads

		// claimed once: the prize dialog does not come again
		device.command("back");
		device.command("back");
		device.command("back");
		assertEquals(YaoshenMainActivity.class, device.top().getClass());
		device.command("tap yaoshen_paiming");
		device.pass(1500);
		assertTrue(!device.screen().contains("dialog_ysz_god_prize_btn"));
	}

	/** The match asks a guest to log in, and a user with fewer than 2 coins is told so instead of playing. */
	@Test
	public void matchNeedsLoginAndTwoCoins() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇神争霸");
		device.command("tap yaoshen_god");
		assertTrue(device.screen().contains("注册登录后才能参与摇神排行"));
		device.command("tap 去登录");
		DiceSteps.login(device, "13900000005");
		device.command("tap yaoshen_god");
		assertTrue(device.screen().contains("您的金币不足，无法参与摇神游戏"));
		assertEquals(YaoshenMainActivity.class, device.top().getClass());
	}
}
