/*
 * Plays the 唯一数 guessing screen by tapping its keypad. key turns a string of digits into taps, and
 * the tests read the views and the backend's prize records. The first test sends the same guess
 * twice and checks each verdict, then visits my guesses, the prize pool and the two rule pages.
 * The second shows that a guess over 5000, an empty guess and a fifth digit are all stopped on the
 * device.
 */
package com.tv.galsalia.module.unique;

import static com.tv.galsalia.module.ggk.GgkJobsTest.backend;
import static com.tv.galsalia.module.ggk.GgkJobsTest.home;
import static com.tv.galsalia.module.ggk.GgkJobsTest.run;
import static com.tv.galsalia.module.ggk.GgkJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tv.galsalia.R;
import com.tv.galsalia.module.web.WebDefActivity;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniqueJobsTest {

	/**
	 * Each character is appended to the keypad id as is, so only the digits 0 to 9 name existing
	 * buttons.
	 */
	private static void key(Device device, String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			device.command("tap unique_num_input_num" + digit);
		}
	}

	/** Menu 唯一数: a guess is sent and the stand-in's verdict shows; my guesses, the pool, the rules and prize pages. */
	@Test
	public void guessesGetTheStandInsVerdict() throws Exception {
		Device device = home("13900000401", 500);
		run(device, "tap 唯一数", "wait 1000");
		assertEquals(UniqueActivity.class, device.top().getClass());
		assertTrue(text(device, R.id.unique_info).startsWith("第15期唯一数竞猜"));
		assertEquals("0", text(device, R.id.unique_bottom_guess_num));
		// The bottom bar shows the backend's current pool, read live here rather than fixed.
		assertEquals(String.valueOf(backend().prizes.pool()), text(device, R.id.unique_bottom_gold));

		key(device, "4021");
		assertEquals("4021", text(device, R.id.unique_num_input_text));
		run(device, "tap unique_num_input_btn_submit", "wait 500");
		assertTrue(device.screen(), device.screen().contains("恭喜！4021目前是唯一的数字"));
		assertEquals("1", text(device, R.id.unique_bottom_guess_num));
		run(device, "tap 继续");
		key(device, "4021");
		run(device, "tap unique_num_input_btn_submit", "wait 500");
		// The second identical guess counts against the first, so the backend reports one earlier
		// guesser.
		assertTrue(device.screen(), device.screen().contains("很遗憾，4021已经有1人猜过了"));
		run(device, "tap 继续");

		run(device, "tap 查看", "wait 500");
		assertEquals(UniqueGuessActivity.class, device.top().getClass());
		// Splitting on the quoted number gives one more piece than it occurs, so 3 pieces means
		// both guesses are listed.
		assertEquals(3, device.screen().split("\"4021\"").length);
		run(device, "back", "wait 300", "tap head_view_btn_right", "wait 500");
		assertEquals(UniquePrizePoolActivity.class, device.top().getClass());
		assertTrue(device.screen(), device.screen().contains("本周奖池金币：" + backend().prizes.pool())
				&& device.screen().contains("中奖数字：1277"));
		run(device, "back", "wait 300", "tap 规则");
		assertEquals(WebDefActivity.class, device.top().getClass());
		assertEquals(backend().baseUrl + "web/unique/prize.html", device.top().getIntent().getStringExtra("main_url"));
		run(device, "wait 500", "back", "wait 300", "tap 竞猜规则");
		assertEquals(backend().baseUrl + "web/unique/info.html", device.top().getIntent().getStringExtra("main_url"));
	}

	/** Out of range or nothing keyed: the code's own message, and nothing is sent; a fifth digit is not taken. */
	@Test
	public void outOfRangeOrEmptyGuessesAreNotSent() throws Exception {
		Device device = home("13900000402", 500);
		int before = backend().prizes.guesses.size();
		run(device, "tap 唯一数", "wait 1000");
		// 6000 is over the top limit of 5000, so submitting it only shows the range message.
		key(device, "6000");
		run(device, "tap unique_num_input_btn_submit", "wait 300");
		assertEquals("竞猜数字不能大于5000，请输入1到5000之间的数字", ShadowToast.getTextOfLatestToast());
		// Submitting again with nothing keyed gives the empty message, so the rejected 6000 was
		// cleared from the field.
		run(device, "tap unique_num_input_btn_submit", "wait 300");
		assertEquals("请输入竞猜数字", ShadowToast.getTextOfLatestToast());
		key(device, "12345");
		// The input holds at most four digits; the fifth key is ignored, leaving 1234.
		assertEquals("1234", text(device, R.id.unique_num_input_text));
		// The unchanged guess count shows none of the rejected submits reached the backend.
		assertEquals(before, backend().prizes.guesses.size());
	}
}
