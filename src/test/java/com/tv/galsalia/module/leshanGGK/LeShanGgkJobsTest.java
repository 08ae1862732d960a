/*
 * Runs the LeShan scratch-card flow with the helpers from GgkJobsTest, so each test starts from a
 * new logged-in user holding 500 coins. One test buys a card, turns down leaving it, scratches a
 * win and answers its quiz. The other picks an issue with no cards left and checks that no play
 * was recorded.
 */
package com.tv.galsalia.module.leshanGGK;

import static com.tv.galsalia.module.ggk.GgkJobsTest.backend;
import static com.tv.galsalia.module.ggk.GgkJobsTest.home;
import static com.tv.galsalia.module.ggk.GgkJobsTest.lastPlay;
import static com.tv.galsalia.module.ggk.GgkJobsTest.run;
import static com.tv.galsalia.module.ggk.GgkJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Accounts;

import com.tv.galsalia.R;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** LeShan scratch cards (menu 乐山刮刮卡): rows with sponsor, issue, cards left and cost. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LeShanGgkJobsTest {

	@Test
	public void buyScratchAndGuessThePrizeEarnsTheAward() throws Exception {
		Device device = home("13900000201", 500);
		Accounts.User user = backend().accounts.byPhone("13900000201");
		run(device, "tap 乐山刮刮卡", "wait 1500", "tap 知道了");
		// The list must show card 1's ticket count as the backend holds it, in quotes, next to the
		// sponsor and the 20-coin cost.
		String left = String.valueOf(backend().prizes.cards.get("1").getInt("tickets"));
		assertTrue(device.screen(), device.screen().contains("万达影城") && device.screen().contains("20金币")
				&& device.screen().contains("\"" + left + "\""));
		run(device, "tap 第12期", "tap 确定", "wait 1500");
		assertEquals(LeShanGgkActivity.class, device.top().getClass());
		// 500 less the 20-coin cost.
		assertEquals("480", text(device, R.id.ggk_layout_gold_all_count));
		// the leave prompt's 继续刮 stays on the card
		run(device, "back", "tap 继续刮", "wait 500");
		assertEquals(LeShanGgkActivity.class, device.top().getClass());

		// The scratch must be a win on the backend, and the quiz then promises 50 coins.
		run(device, "wait 3000", "scratch");
		assertTrue(lastPlay(user).win);
		assertTrue(device.screen(), device.screen().contains("答对可获得50金币"));
		run(device, "tap 电影票");
		// 480 + 50 = 530, shown at once and held by the backend after the wait.
		assertEquals("530", text(device, R.id.ggk_layout_gold_all_count));
		run(device, "wait 2500");
		assertEquals(530, user.coins);
		assertEquals(LeShanGgkListActivity.class, device.top().getClass());
	}

	@Test
	public void aCardWithNoneLeftShowsTheCodesMessage() throws Exception {
		Device device = home("13900000202", 500);
		run(device, "tap 乐山刮刮卡", "wait 1500", "tap 知道了", "tap 第1期", "wait 500");
		// The refusal comes before any purchase, so no play exists for this user.
		assertTrue(device.screen(), device.screen().contains("刮刮卡已经刮完了，下次再来吧"));
		assertEquals(null, lastPlay(backend().accounts.byPhone("13900000202")));
	}
}
