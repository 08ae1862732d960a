/*
 * Plays the dice games from their menu as a guest or as a logged-in user. Each test sets the
 * server dice's random through rig to choose the round's outcome, and unrig runs after every test
 * to put a plain Random back. A round's settlement is checked against the seats' coin labels, the
 * server account and the coins kept on the device. The faces of the demo's dice are read by
 * matching each ImageView's drawable resource against FACES.
 */
package com.tv.galsalia.module.yaosaizi;

import static com.tv.galsalia.module.yaosaizi.DiceSteps.backend;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.rig;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.text;
import static com.tv.galsalia.module.yaosaizi.DiceSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import backend.Dice;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.yaosaizi.demo.YaosaiziDemoActivity;
import com.tv.galsalia.module.yaosaizi.version_1_8.Yaosaizi2Activity;
import com.tv.galsalia.module.yaosaizi.version_1_8.Yaosaizi4Activity;
import com.tv.galsalia.module.yaosaizi.version_1_8.Yaosaizi6Activity;
import com.tv.galsalia.module.yaosaizi.version_1_8.YaosaiziMainActivity;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import launcher.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YaosaiziJobsTest {
	/**
	 * A face's position in the list plus one is its pips. A drawable that is not in the list gives
	 * indexOf −1, which adds 0.
	 */
	private static final List<Integer> FACES = Arrays.asList(R.drawable.ysz_s1, R.drawable.ysz_s2, R.drawable.ysz_s3,
			R.drawable.ysz_s4, R.drawable.ysz_s5, R.drawable.ysz_s6);

	/** Backs out of a game (its dialogs first) to the dice menu. */
	private static void leave(Device device) throws Exception {
		// Up to 20 backs, 500 ms apart, so that open dialogs are dismissed before the game itself
		// is left.
		for (int i = 0; i < 20 && device.top().getClass() != YaosaiziMainActivity.class; i++) {
			device.command("back");
			device.pass(500);
		}
		assertEquals(YaosaiziMainActivity.class, device.top().getClass());
	}

	@After
	public void unrig() throws Exception {
		// Without this reset, the rigged outcome would carry over into later tests on the same
		// server dice.
		backend().dice.random = new Random();
	}

	/** The dice menu (label 10601) opens the demo and the 2, 4 and 6 player games for a guest with 40 coins. */
	@Test
	public void menuOpensDemoAndPlayerGames() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇骰子");
		assertEquals(YaosaiziMainActivity.class, device.top().getClass());
		// Pairs each tile's text with the activity that tapping it must open.
		Object[][] tiles = { { "练习模式", YaosaiziDemoActivity.class }, { "二人对战", Yaosaizi2Activity.class },
				{ "四人对战", Yaosaizi4Activity.class }, { "六人对战", Yaosaizi6Activity.class } };
		for (Object[] tile : tiles) {
			device.command("tap " + tile[0]);
			assertEquals(tile[1], device.top().getClass());
			leave(device);
		}
	}

	/** Demo: 5 dice, cover, shake, open: the faces add up to the total shown, within 5..30. */
	@Test
	public void demoShowsDiceAddingUpToTheTotal() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇骰子");
		device.command("tap 练习模式");
		device.command("tap 选骰子");
		device.command("tap ysz_demo_5_saizi");
		// Choosing five dice and covering them comes before the shake.
		device.command("tap ysz_demo_zhaozi");
		// the count can't change while the cup is down
		device.command("tap 选骰子");
		// The count picker stays closed while the cup is down.
		assertFalse(device.screen().contains("ysz_demo_siazi_num_v"));
		DiceSteps.shakeUntil(device, "ysz_demo_open");
		device.command("tap ysz_demo_open");
		device.pass(1000);
		// The hint reads like "17点", and stripping 点 leaves the total.
		int total = Integer.parseInt(text(device, R.id.ysz_demo_tishi).replace("点", ""));
		int sum = 0;
		int[] dice = { R.id.ysz_demo_saizi1, R.id.ysz_demo_saizi2, R.id.ysz_demo_saizi3, R.id.ysz_demo_saizi4, R.id.ysz_demo_saizi5 };
		for (int id : dice) {
			ImageView die = (ImageView) device.top().findViewById(id);
			assertEquals(View.VISIBLE, die.getVisibility());
			sum += FACES.indexOf(shadowOf(die.getDrawable()).getCreatedFromResId()) + 1;
		}
		assertEquals(total, sum);
		// Five dice of 1 to 6 pips each give a total from 5 to 30.
		assertTrue(total >= 5 && total <= 30);
	}

	/**
	 * Two players, logged in: rules, seats, bet 20, the stand-in's outcome "the user loses";
	 * bo-yi-ba, shake, open: the robot gets the 20, and the user's coins are the reply's ucoin.
	 */
	@Test
	public void twoPlayersRoundSettlesTheBet() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap head_view_userimg");
		DiceSteps.login(device, "13900000001");
		// The account's 500 coins plus the day's 10 show as 510 in the user's seat.
		MainJobsTest.signIn(device); // 500 coins and the day's 10
		Dice dice = backend().dice;
		dice.random = rig(3);
		device.command("tap 摇骰子");
		device.command("tap 二人对战");
		waitFor(device, "dialog_ysz2_guize_btn", 3000);
		device.command("tap dialog_ysz2_guize_btn");
		waitFor(device, "dialog_duzhu_btn", 5000);
		int robot = Integer.parseInt(text(device, R.id.yaosaizi_u1_gold));
		assertEquals("510", text(device, R.id.yaosaizi_u2_gold));
		device.command("tap dialog_duzhu_jia");
		device.command("tap dialog_duzhu_btn");
		waitFor(device, "搏一把", 10000);
		assertEquals(490, backend().accounts.byPhone("13900000001").coins);
		device.command("tap 搏一把");
		device.pass(1000);
		DiceSteps.shakeUntil(device, "yaosaizi_open");
		device.command("tap yaosaizi_open");
		String screen = waitFor(device, "继续游戏", 6000);
		assertTrue(screen, screen.contains("很遗憾，您输了20金币"));
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.yaosaizi_win1).getVisibility());
		// The robot's seat gains exactly the 20 the user lost.
		assertEquals(String.valueOf(robot + 20), text(device, R.id.yaosaizi_u1_gold));
		assertEquals("490", text(device, R.id.yaosaizi_u2_gold));
		assertEquals(490, new UserDataUtils(device.top()).getCoin());
	}

	/** Six players, logged in, the stand-in's outcome "the user wins": 5 robots pay 10 each. */
	@Test
	public void sixPlayersRoundPaysTheWinner() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap head_view_userimg");
		DiceSteps.login(device, "13900000002");
		MainJobsTest.signIn(device); // 500 coins and the day's 10
		backend().dice.random = rig(2);
		device.command("tap 摇骰子");
		device.command("tap 六人对战");
		// Six seats take longer to fill, so the bet dialog gets up to 9 s.
		waitFor(device, "dialog_duzhu_btn", 9000);
		int[] golds = { R.id.yaosaizi_u1_gold, R.id.yaosaizi_u2_gold, R.id.yaosaizi_u3_gold, R.id.yaosaizi_u4_gold, R.id.yaosaizi_u5_gold };
		int[] before = new int[5];
		for (int i = 0; i < 5; i++) {
			before[i] = Integer.parseInt(text(device, golds[i]));
		}
		device.command("tap dialog_duzhu_btn");
		waitFor(device, "yaosaizi_yao", 30000);
		DiceSteps.shakeUntil(device, "yaosaizi_open");
		device.command("tap yaosaizi_open");
		String screen = waitFor(device, "继续游戏", 6000);
		assertTrue(screen, screen.contains("恭喜您赢了50金币"));
		for (int i = 0; i < 5; i++) {
			// Each of the five robots pays the default bet of 10, and the user's 510 plus 50 make
			// 560 in the seat and on the server.
			assertEquals(String.valueOf(before[i] - 10), text(device, golds[i]));
		}
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.yaosaizi_win6).getVisibility());
		assertEquals("560", text(device, R.id.yaosaizi_u6_gold));
		assertEquals(560, backend().accounts.byPhone("13900000002").coins);
	}

	/** A guest's round is settled on the device: a win of 3 bets is added to the coins kept locally. */
	@Test
	public void guestWinIsKeptOnTheDevice() throws Exception {
		Device device = DiceSteps.home();
		backend().dice.random = rig(2);
		device.command("tap 摇骰子");
		device.command("tap 四人对战");
		waitFor(device, "dialog_duzhu_btn", 7000);
		device.command("tap dialog_duzhu_btn");
		waitFor(device, "yaosaizi_yao", 20000);
		DiceSteps.shakeUntil(device, "yaosaizi_open");
		device.command("tap yaosaizi_open");
		assertTrue(waitFor(device, "继续游戏", 6000).contains("恭喜您赢了30金币"));
		// The guest's 40 trial coins plus three bets of 10 make 70, in the seat and in the local
		// store.
		assertEquals("70", text(device, R.id.yaosaizi_u4_gold));
		assertEquals(70, new UserDataUtils(device.top()).getCoin());
	}

	/** The bet stays within 1..100, and a bet above the coins shows the broke dialog instead of a round. */
	@Test
	public void betIsBoundedAndCheckedAgainstTheCoins() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇骰子");
		device.command("tap 四人对战");
		waitFor(device, "dialog_duzhu_btn", 7000);
		// Twelve taps of minus stop at the floor of 1, and twenty taps of plus stop at the cap of
		// 100.
		for (int i = 0; i < 12; i++) {
			device.command("tap dialog_duzhu_jian");
		}
		assertTrue(device.screen().contains("#dialog_duzhu_bet \"1\""));
		for (int i = 0; i < 20; i++) {
			device.command("tap dialog_duzhu_jia");
		}
		assertTrue(device.screen().contains("#dialog_duzhu_bet \"100\""));
		// A bet of 100 against the guest's 40 coins brings the broke dialog, and 返回 returns to the
		// menu.
		device.command("tap dialog_duzhu_btn");
		String screen = device.screen();
		assertTrue(screen, screen.contains("您的金币不足，无法继续游戏"));
		device.command("tap 返回");
		assertEquals(YaosaiziMainActivity.class, device.top().getClass());
	}

	/** A guest with over 300 coins gets the register dialog once before a player game; over 5000, every time. */
	@Test
	public void guestWithManyCoinsIsAskedToRegister() throws Exception {
		Device device = DiceSteps.home();
		device.command("tap 摇骰子");
		// Setting 301 coins locally before the tap triggers the register dialog, and the screen
		// stays on the menu.
		new UserDataUtils(device.top()).saveCoin(301);
		device.command("tap 二人对战");
		assertTrue(device.screen().contains("您已获得300多金币"));
		assertEquals(YaosaiziMainActivity.class, device.top().getClass());
		device.command("back");
		// The second tap enters the game, so at 301 coins the dialog comes only once.
		device.command("tap 二人对战");
		assertEquals(Yaosaizi2Activity.class, device.top().getClass());
		leave(device);
		// Above 5000 the dialog comes again, even though the one at 300 has already been shown.
		new UserDataUtils(device.top()).saveCoin(5001);
		device.command("tap 六人对战");
		assertTrue(device.screen().contains("您的金币已超过5000"));
		assertEquals(YaosaiziMainActivity.class, device.top().getClass());
	}
}
