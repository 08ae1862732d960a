/*
 * Runs the coin shop through the device's script commands, using GgkJobsTest's helpers to reach
 * the home screen, run command lines, read view texts and reach the backend. The four tests cover
 * the shop grid and its paging, a store's own page, an exchange limited by stock, and the guest,
 * too-few-coins and sold-out paths. Each test logs in its own phone number, so balances and
 * records on the shared backend do not mix between tests. Products are opened by tapping their
 * shown text, so the tests depend on the backend's shop data.
 */
package com.tv.galsalia.module.shop;

import static com.tv.galsalia.module.ggk.GgkJobsTest.backend;
import static com.tv.galsalia.module.ggk.GgkJobsTest.home;
import static com.tv.galsalia.module.ggk.GgkJobsTest.run;
import static com.tv.galsalia.module.ggk.GgkJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import backend.Accounts;

import com.galsalia.SDK.pulltorefresh.PullToRefreshGridView;
import com.galsalia.SDK.pulltorefresh.PullToRefreshGridViewHead;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.sharedata.UserDataUtils;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coin shop (menu 金币商城): its grid, a store's page, a product's exchange; each from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	@Test
	public void theGridShowsStoresAndProductsAndPagesByPulling() throws Exception {
		Device device = home("13900001101", 500);
		run(device, "tap 金币商城", "wait 1500");
		// The screen dump quotes each text, so matching with the quotes cannot hit a longer text
		// that merely contains the name.
		assertTrue(device.screen(), device.screen().contains("\"晴川超市\"") && device.screen().contains("\"200\""));
		GridView grid = ((PullToRefreshGridViewHead) device.top().findViewById(R.id.shop_gridlist)).getRefreshableView();
		// the header row, then 2 stores and the first 6 products in full rows of 3
		assertEquals(3 + 9, grid.getAdapter().getCount());
		run(device, "swipe shop_gridlist up", "wait 1000");
		// One pull up adds one more full row of 3, so the count goes from 3 + 9 = 12 to 3 + 12 =
		// 15.
		assertEquals(3 + 12, grid.getAdapter().getCount());
		// Taps the grid cell whose text is 60 and expects that product's detail page.
		run(device, "tap 60", "wait 1000");
		assertEquals(ShopDetailAcitvity.class, device.top().getClass());
		assertEquals("爆米花套餐", text(device, R.id.shop_detail_product_name));
	}

	@Test
	public void aStorePageShowsItsHeaderAndProductsAndItsPictureOpensItsPage() throws Exception {
		Device device = home("13900001102", 500);
		run(device, "tap 金币商城", "wait 1500", "tap 晴川超市", "wait 1000");
		assertEquals("晴川超市", text(device, R.id.head_view_title));
		assertEquals("027-88886666", text(device, R.id.store_text_phone));
		assertEquals("江汉区解放大道100号", text(device, R.id.store_text_address));
		// its own 3 products
		assertEquals(3, ((PullToRefreshGridView) device.top().findViewById(R.id.store_grid)).getRefreshableView().getAdapter().getCount());
		run(device, "tap store_list_add", "wait 500");
		assertEquals(WebDefActivity.class, device.top().getClass());
		// The dump line pairs the opened page's address with the store name, proving the picture
		// opened the store's page under its title.
		assertTrue(device.screen(), device.screen().contains(backend().baseUrl + "files/store1.html | 晴川超市"));
		// Back to the store page, then taps the product shown as 2000.
		run(device, "back", "tap 2000", "wait 1000");
		assertEquals("电饭煲", text(device, R.id.shop_detail_product_name));
	}

	/** The home banner with flag 6 opens its product; the quantity stops at the stock, which the exchange takes. */
	@Test
	public void theBannersProductExchangesForCoinsAndShowsInTheRecords() throws Exception {
		Device device = home("13900001103", 1000);
		Accounts.User user = backend().accounts.byPhone("13900001103");
		MainJobsTest.toAd(device, "热卖商品");
		run(device, "wait 1000");
		// the banner's click report has paid its coins on the stand-in
		int coins = user.coins;
		assertEquals("电影票", text(device, R.id.shop_detail_product_name));
		assertEquals("2", text(device, R.id.shop_detail_product_num));
		// Two taps on add cannot go past the stock of 2, so the dialog asks 400 coins for the
		// quantity held at 2.
		run(device, "tap shop_detail_more_add", "tap shop_detail_more_add", "tap iv_shop_exchange_button");
		assertTrue(device.screen(), device.screen().contains("兑换需要400金币，您现有1000金币，确定兑换吗？"));
		run(device, "tap 确定", "wait 1000");
		assertEquals("兑换成功，兑换码请到金币记录查看", ShadowToast.getTextOfLatestToast());
		// The exchange takes the whole stock, so the shown stock drops from 2 to 0.
		assertEquals("0", text(device, R.id.shop_detail_product_num));
		// sold out: the greyed button shows disabled, and a tap on it does nothing
		run(device, "tap iv_shop_exchange_button");
		// (?s) lets .* cross lines, so the pattern finds the exchange button's dump line ending in
		// (disabled) anywhere on screen.
		assertTrue(device.screen(), device.screen().matches("(?s).*#iv_shop_exchange_button[^\\n]* \\(disabled\\)\n.*"));
		assertFalse(device.screen(), device.screen().contains("确定兑换吗"));
		assertEquals(coins - 400, user.coins);
		// 1000 - 400 = 600: the device stored the reduced balance as well as the backend.
		assertEquals(600, new UserDataUtils(device.top()).getCoin());
		run(device, "back", "tap head_view_userimg", "tap gold_changed", "wait 1000");
		assertTrue(device.screen(), device.screen().contains("电影票"));
	}

	/** A guest is asked to log in; the device checks its coins before asking; the stand-in refuses what is sold out meanwhile. */
	@Test
	public void aGuestTooFewCoinsOrASoldOutProductExchangeNothing() throws Exception {
		Device device = new Device();
		device.start();
		// Accounts.add returns the new user; setting 100 coins makes the later exchange fail on
		// the coin check.
		backend().accounts.add("13900001104", "123456").coins = 100;
		// A guest's first run: shake and accept the coins, close that screen, open the shop and
		// the product shown as 150, then try to exchange while logged out.
		run(device, "shake", "wait 2000", "tap 收下", "wait 500", "tap yaoqianshu_close", "wait 1000", "tap 金币商城", "wait 1500",
				"tap 150", "wait 1000", "tap iv_shop_exchange_button");
		assertTrue(device.screen(), device.screen().contains("请先登录"));
		run(device, "tap 去登录", "type user_login_page_et_name 13900001104", "type user_login_page_et_pswd 123456",
				"tap user_login_page_enter", "wait 1500", "back", "tap iv_shop_exchange_button", "tap 确定", "wait 500");
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		run(device, "back", "tap 80", "wait 1000");
		// The stock is emptied on the backend after the product page has loaded, so the page still
		// offers the exchange and only the server's answer refuses it.
		backend().shop.products.get("3").put("stock", 0);
		run(device, "tap iv_shop_exchange_button", "tap 确定", "wait 1000");
		assertEquals("该商品已兑换完", ShadowToast.getTextOfLatestToast());
		// Neither refusal moved coins: the balance is still the 100 set above.
		assertEquals(100, backend().accounts.byPhone("13900001104").coins);
	}
}
