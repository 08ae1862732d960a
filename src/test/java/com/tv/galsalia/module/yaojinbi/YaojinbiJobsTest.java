/*
 * Walks the coin-shaking feature end to end. firstRun brings a new install to the home screen and
 * starts the Backend on the app's root_url. member then creates a server user and logs in,
 * openShakeScreen enters the shake screen, and the win helpers play one prize screen through and
 * return to it. Each shake gets the next prize in the sequence, so the helpers a test calls first
 * decide which prize it reaches. Coins are checked in three places: the server user's coins field,
 * the count kept locally through UserDataUtils, and the home screen text.
 */
package com.tv.galsalia.module.yaojinbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.module.user.UserActivity;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.yaosaizi.DiceSteps;
import com.tv.galsalia.sharedata.UserDataUtils;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Shake for coins (menu label 101), from the start as a new user: the first run's trial, then the
 * shake screen from the home menu, as a guest or logged in. The stand-in's prize table gives a
 * guest tree 120, box 50, quiz, ... and a member quiz 20 (answer 19:00), guess 25 (晴), a T-shirt, tree 150.
 */
@RunWith(RobolectricTestRunner.class)
public class YaojinbiJobsTest {
	private final Device device = new Device();
	/**
	 * Set only in firstRun, so member must be called after it.
	 */
	private Backend backend;

	/** The first run (the trial shake, the help tour, the register prompt put off): the home screen. */
	private void firstRun() throws Exception {
		device.start();
		// The server is started on the same root URL the app reads from its resources.
		backend = Backend.start(device.top().getString(R.string.root_url));
		device.command("shake");
		device.command("tap 收下");
		// The trial shake's money tree has to close before the help button can be tapped.
		until(MainActivity.class);
		device.command("tap home_page_tv2_help");
		device.pass(4500);
		// 以后再说 puts off the register prompt that ends the help tour.
		device.command("tap 以后再说");
	}

	/** A user the server knows, logged in through the login screen, back on the home screen. */
	private Accounts.User member(String phone, int coins) throws Exception {
		Accounts.User user = backend.accounts.add(phone, "123456");
		user.coins = coins - 10; // the day's sign-in on the way pays 10
		device.command("tap head_view_userimg");
		device.command("type user_login_page_et_name " + phone);
		device.command("type user_login_page_et_pswd 123456");
		device.command("tap user_login_page_enter");
		// One second lets the login reply arrive before going back to the home screen.
		device.pass(1000);
		device.command("back");
		MainJobsTest.signIn(device);
		return user;
	}

	private void openShakeScreen() throws Exception {
		device.command("tap 摇金币");
		device.pass(1000);
	}

	private void until(Class<? extends Activity> screen) throws Exception {
		// Polls in 200 ms steps for up to 10 s. The assertion after the loop makes a timeout fail
		// with both classes named.
		for (int waited = 0; waited < 10000 && device.top().getClass() != screen; waited += 200) {
			device.pass(200);
		}
		assertEquals(screen, device.top().getClass());
	}

	private String text(int id) {
		// Reads from whichever activity is on top, and assumes the view is a TextView.
		return ((TextView) device.top().findViewById(id)).getText().toString();
	}

	private int localCoins() {
		// Reads the coin count kept on the device, not the server's.
		return new UserDataUtils(device.top()).getCoin();
	}

	/** Back on the home screen, its coin count once the home data has come. */
	private String homeCoins() throws Exception {
		// After going back, a further second lets the home data request return before the coin
		// text is read.
		device.command("back");
		until(MainActivity.class);
		device.pass(1000);
		return text(R.id.home_page_mygold);
	}

	/** Wins a guest's first prize, the money tree, and is back on the shake screen. */
	private void winMoneyTree() throws Exception {
		device.command("shake");
		until(YaoQianShuActivity.class);
		// the tree plays its 600 ms swing 15 times (9 s on a device) before its dialog
		DiceSteps.waitFor(device, "收下", 15000);
		device.command("tap 收下");
		until(YaojinbiActivity.class);
	}

	/** As a guest, wins the money tree, then the box, then the quiz, which asks for a login. */
	private void guestWinsTheQuiz() throws Exception {
		// A guest starts with the 40 trial coins, and the tree and the box come before the quiz.
		firstRun();
		openShakeScreen();
		winMoneyTree();
		device.command("shake");
		// 2.1 s lets the box's 收下 button appear.
		device.pass(2100);
		device.command("tap 收下");
		device.command("shake");
		// The short wait lets the login dialog for the quiz show.
		device.pass(500);
	}

	/** Wins a member's first prize, the quiz, and is back on the shake screen. */
	private void winQuiz() throws Exception {
		device.command("shake");
		until(AnswerActivity.class);
		// 19:00 is the right answer, and 700 ms lets the result dialog appear.
		device.command("tap 19:00");
		device.pass(700);
		device.command("tap 收下");
		// the shake sensor is armed again 1.5 s after a shake
		device.pass(1000);
	}

	@Test
	public void shakeScreenShowsNewsAndAdsAndUploadsTheCoinsOfThePrizeItsShakeGot() throws Exception {
		firstRun();
		// The user starts with 100 coins, and the quiz prize of 20 makes 120 on both the server
		// and the home screen.
		Accounts.User user = member("13900000801", 100);
		openShakeScreen();
		String ticker = text(R.id.yaojinbi_page_auto_scroll_textview);
		assertTrue(ticker, ticker.startsWith("摇一摇,金币送不停! ") && ticker.endsWith("节目播出时摇一摇,中奖机会更多。"));
		device.command("tap yaojinbi_page_advert_picture");
		assertEquals(WebDefActivity.class, device.top().getClass());
		assertEquals("本台新节目", text(R.id.head_view_title));
		device.pass(500); // the page loads
		device.command("back");
		until(YaojinbiActivity.class);

		winQuiz();
		assertEquals(120, user.coins);
		assertEquals("120", homeCoins());
	}

	@Test
	public void firstRunShakeOpensTheMoneyTreeThatGivesTheTrialCoins() throws Exception {
		device.start();
		device.command("shake");
		assertEquals(YaoQianShuActivity.class, device.top().getClass());
		// A first-run shake goes straight to the money tree, with no shake screen and no login.
		assertTrue(device.screen().contains("第一次试摇，送您40金币"));
		device.command("tap 收下");
		until(MainActivity.class);
		assertEquals(40, localCoins());
		assertEquals("40", text(R.id.home_page_mygold));
	}

	@Test
	public void moneyTreeWinShowsItsDialogAndAddsTheCoins() throws Exception {
		firstRun();
		openShakeScreen();
		device.command("shake");
		until(YaoQianShuActivity.class);
		assertTrue(DiceSteps.waitFor(device, "恭喜您获得120金币", 15000).contains("恭喜您获得120金币"));
		device.command("tap 收下");
		until(YaojinbiActivity.class);
		// 40 trial coins plus the tree's 120 make 160, both locally and on the home screen.
		assertEquals(160, localCoins());
		assertEquals("160", homeCoins());
	}

	@Test
	public void treasureBoxOpensAndItsCoinsAreAdded() throws Exception {
		firstRun();
		openShakeScreen();
		winMoneyTree();
		device.command("shake");
		until(YaoBoxActivity.class);
		assertEquals("恭喜您获得50金币", text(R.id.yao_box_text));
		// 160 plus the box's 50 make 210, counted as soon as the box screen shows and before 收下 is
		// tapped.
		assertEquals(210, localCoins());
		device.pass(2100);
		device.command("tap 收下");
		assertEquals(YaojinbiActivity.class, device.top().getClass());
	}

	@Test
	public void quizWrongAnswerCostsNothing() throws Exception {
		firstRun();
		Accounts.User user = member("13900000802", 100);
		openShakeScreen();
		device.command("shake");
		until(AnswerActivity.class);
		assertEquals("本台晚间新闻几点播出?", text(R.id.answer_layout_timu));
		device.command("tap 20:00");
		device.pass(700);
		assertTrue(device.screen().contains("回答错误"));
		device.command("tap 再摇一次");
		// A wrong answer leaves 100 on the server, on the device and on the home screen.
		assertEquals(100, user.coins);
		assertEquals(100, localCoins());
		assertEquals("100", homeCoins());
	}

	@Test
	public void guessTheWordRightAddsTheCoinsAndTellsTheServer() throws Exception {
		firstRun();
		Accounts.User user = member("13900000803", 100);
		openShakeScreen();
		winQuiz();
		device.command("shake");
		until(GuessWordActivity.class);
		assertEquals("猜猜本台台标上的字", text(R.id.guess_word_title_tv));
		// The sixth button of the grid holds 晴, the right answer.
		assertEquals("晴", text(R.id.guess_word_sixteen_bt_6));
		device.command("tap 晴");
		device.pass(2200);
		assertTrue(device.screen().contains("恭喜你猜对了"));
		// 100 start plus 20 for the quiz plus 25 for the guess make 145, shown on screen, stored
		// on the server and kept locally.
		assertEquals("145", text(R.id.guess_word_bottom_text_tv_2));
		assertEquals(145, user.coins);
		assertEquals(145, localCoins());
	}

	// ---- the rules these rest on

	@Test
	public void quizNeedsMoreThanThirtyCoins() throws Exception {
		firstRun();
		// Exactly 30 coins is not enough: the quiz is refused, and the screen stays on the shake
		// screen.
		member("13900000804", 30);
		openShakeScreen();
		device.command("shake");
		device.pass(500);
		assertEquals(YaojinbiActivity.class, device.top().getClass());
		assertEquals("猜字需要30金币，您的金币不足", ShadowToast.getTextOfLatestToast());
		// the shake is on again: the next prize (the word to guess) is refused as well
		device.pass(1500);
		ShadowToast.reset();
		device.command("shake");
		device.pass(500);
		assertEquals("猜字需要30金币，您的金币不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestIsAskedToLogInForTheQuiz() throws Exception {
		guestWinsTheQuiz();
		// A guest who reaches the quiz gets a login dialog instead, and 去登录 opens the login
		// screen.
		assertTrue(device.screen().contains("登录后才能参加猜字游戏"));
		device.command("tap 去登录");
		assertEquals(UserActivity.class, device.top().getClass());
	}

	@Test
	public void guestWhoPutsOffTheLoginShakesOn() throws Exception {
		guestWinsTheQuiz();
		// 1.6 s covers the 1.5 s re-arm, and the next shake then shows the YaoMainMsg fragment; a
		// failure prints the screen dump.
		device.command("tap 取消");
		// the next shake gets its answer: no prize this time
		device.pass(1600);
		device.command("shake");
		device.pass(500);
		assertTrue(device.screen(), ((FragmentActivity) device.top()).getSupportFragmentManager().findFragmentByTag("YaoMainMsg") != null);
	}

	@Test
	public void wrongGuessTakesThirtyCoins() throws Exception {
		firstRun();
		Accounts.User user = member("13900000805", 100);
		openShakeScreen();
		winQuiz();
		device.command("shake");
		until(GuessWordActivity.class);
		device.command("tap 天");
		device.pass(2200);
		assertTrue(device.screen().contains("很遗憾,猜错了"));
		// 100 start plus 20 for the quiz minus 30 for the wrong guess leaves 90, on the device and
		// on the server.
		assertEquals(90, localCoins());
		assertEquals(90, user.coins);
	}
}
