package com.tv.galsalia.module.basketball;

import static com.tv.galsalia.module.yaosaizi.DiceSteps.backend;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.rig;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.text;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Dice;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.yaosaizi.DiceSteps;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BasketBallJobsTest {

	@After
	public void unrig() throws Exception {
		backend().dice.random = new Random();
	}

	/** Opens the lottery (label 10604, on the menu's third page) as a user logged in on the way. */
	private static Device open(String phone) throws Exception {
		// the open issue is long due: the next call draws it and opens a fresh one
		backend().dice.drawAt = 0;
		Device device = DiceSteps.home();
		device.command("swipe home_page_menu_vp left");
		device.command("tap 篮球竞猜");
		device.command("tap 去登录");
		DiceSteps.login(device, phone);
		MainJobsTest.signIn(device);
		device.command("tap 篮球竞猜");
		device.pass(1500);
		return device;
	}

	private static int seconds(Device device) {
		return Integer.parseInt(text(device, R.id.tv_hour)) * 3600 + Integer.parseInt(text(device, R.id.tv_min)) * 60
				+ Integer.parseInt(text(device, R.id.tv_second));
	}

	/**
	 * A bet on ball 7, the counters, a shake's pick, the countdown to the stand-in's draw time, the
	 * draw (ball 7), the prize collected, the record marking the hit, and the rules pages.
	 */
	@Test
	public void betDrawPrizeAndRecords() throws Exception {
		Device device = open("13900000004");
		Dice dice = backend().dice;
		int coins = backend().accounts.byPhone("13900000004").coins;
		assertTrue(text(device, R.id.tv_bbintroductions).startsWith("每期从1-16号中选号投注"));
		String issue = text(device, R.id.tv_ball_issue).replaceAll("\\D", "");
		device.pass(1000);
		assertTrue(text(device, R.id.tv_min), seconds(device) > 290 && seconds(device) <= 300);
		dice.drawAt = System.currentTimeMillis() / 1000 + 4;
		device.command("tap 07");
		device.command("tap 确定");
		device.pass(1500);
		assertEquals("7号投注成功，本次投注金币：10", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(device, R.id.tv_guess_num));
		assertEquals("10", text(device, R.id.tv_bet_num));
		GridView grid = (GridView) device.top().findViewById(R.id.gv_basketball_electoral);
		assertEquals(View.VISIBLE, grid.getChildAt(6).findViewById(R.id.fl_elected).getVisibility());
		assertEquals(coins - 10, backend().accounts.byPhone("13900000004").coins);
		assertTrue(seconds(device) <= 4);
		device.command("shake");
		assertTrue(device.screen().contains("摇一摇选号"));
		device.command("tap 取消");

		dice.random = rig(6);
		String screen = waitFor(device, "dialog_lottery_collect", 10000);
		assertEquals("第" + issue + "期开奖号码：7", text(device, R.id.tv_lottery_issue));
		Matcher prize = Pattern.compile("恭喜您猜中第" + issue + "期开奖号码7，获得(\\d+)金币！").matcher(screen);
		assertTrue(screen, prize.find());
		// the prize is collected once the loading over it has gone
		for (int waited = 0; waited < 5000 && device.screen().contains("loadding_root"); waited += 200) {
			device.pass(200);
		}
		device.command("tap dialog_lottery_collect");
		device.pass(1000);
		assertEquals("恭喜,金币领取成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(coins - 10 + Integer.parseInt(prize.group(1)), backend().accounts.byPhone("13900000004").coins);

		device.command("tap 竞猜记录");
		device.pass(1000);
		View row = ((ListView) device.top().findViewById(R.id.basketball_top_lv)).getChildAt(0);
		TextView issueText = (TextView) row.findViewById(R.id.tv_issue);
		assertEquals(issue, issueText.getText().toString());
		assertEquals(0xffea442c, issueText.getCurrentTextColor());
		assertEquals("07", ((TextView) row.findViewById(R.id.tv_lotterynum)).getText().toString());
		assertEquals("07", ((TextView) ((ViewGroup) row.findViewById(R.id.ll_mynum)).getChildAt(0)).getText().toString());
		device.command("back");
		device.command("tap tv_bbintroductions");
		assertEquals(WebDefActivity.class, device.top().getClass());
		assertTrue(device.top().getIntent().getStringExtra("main_url").endsWith("api/bb_introductions"));
	}

	/** Refused bets show the code's messages: a fourth bet on one ball, and a bet short of coins. */
	@Test
	public void refusedBetsShowTheirMessages() throws Exception {
		Device device = open("13900000006");
		for (int i = 0; i < 4; i++) {
			device.command("tap 05");
			device.command("tap 确定");
			device.pass(500);
		}
		assertEquals("每个号码每期最多投注3注", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(device, R.id.tv_guess_num));
		backend().accounts.byPhone("13900000006").coins = 5;
		device.command("tap 09");
		device.command("tap 确定");
		device.pass(500);
		assertEquals("金币不足，无法投注", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(device, R.id.tv_guess_num));
		// opened again, the ball's ring is full: three bets of the three allowed
		device.command("back");
		device.command("tap 篮球竞猜");
		device.pass(1500);
		GridView grid = (GridView) device.top().findViewById(R.id.gv_basketball_electoral);
		assertEquals(100, (int) ReflectionHelpers.getField(grid.getChildAt(4).findViewById(R.id.rpb_schedule), "progress"));
	}
}
