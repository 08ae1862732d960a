package com.galsalia.SDK.sns;

import static com.tv.galsalia.module.ggk.GgkJobsTest.backend;
import static com.tv.galsalia.module.ggk.GgkJobsTest.home;
import static com.tv.galsalia.module.ggk.GgkJobsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import backend.Accounts;

import com.tv.galsalia.sharedata.UserDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing (Sina Weibo, WeChat Moments, the coins for a share), the photo picker's camera and the offer wall. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	static final String SINA_AUTHORIZATION = "https://api.weibo.com/oauth2/authorize?client_id=stub_sina_id"
			+ "&response_type=code&redirect_uri=stub_sina_url";

	/** The page the weibo authorization dialog has opened. */
	static String authorizationPage() {
		return ((WebView) ShadowDialog.getLatestDialog().findViewById(com.galsalia.SDK.R.id.webView_web)).getUrl();
	}

	/** With no weibo account bound, a share to Sina (a prize dialog's, a video's) opens the authorization page. */
	@Test
	public void sinaShareWithoutAnAccountOpensTheAuthorizationPage() throws Exception {
		Device device = new Device();
		device.start();
		run(device, "shake", "wait 2000", "tap 收下", "tap yaoqianshu_close", "wait 1000", "tap home_page_tv2_help",
				"wait 4500", "tap 以后再说", "tap 摇金币", "wait 1500", "shake", "wait 2000", "tap 分享", "tap 新浪微博");
		assertEquals(SINA_AUTHORIZATION, authorizationPage());

		run(device, "back", "tap 取消", "tap yaoqianshu_close", "wait 500", "back", "wait 500", "tap 看视频", "wait 500",
				"tap iv_first_face_pic_b", "wait 500", "tap 樱花节开幕", "wait 500", "tap play_video_play_share", "tap sina_share");
		assertEquals(SINA_AUTHORIZATION, authorizationPage());
	}

	/** Without the WeChat app a share to the Moments says so, and earns nothing. */
	@Test
	public void weChatShareWithoutTheAppSaysItIsNotInstalled() throws Exception {
		Device device = home("13900000401", 100);
		run(device, "tap 看视频", "wait 500", "tap iv_first_face_pic_b", "wait 500", "tap 樱花节开幕", "wait 500",
				"tap play_video_play_share", "tap wx_share_friends", "wait 500");
		assertEquals("未安装微信客户端,无法分享", ShadowToast.getTextOfLatestToast());
		assertEquals(100, backend().accounts.byPhone("13900000401").coins);
	}

	/** A share handed to WeChat earns its coins once a day for each kind of share (a web page's, a video's). */
	@Test
	public void aShareEarnsCoinsOnceADayForEachKind() throws Exception {
		Device device = home("13900000402", 100);
		Accounts.User user = backend().accounts.byPhone("13900000402");
		// an article of the page (its address has a title) can be shared
		run(device, "install com.tencent.mm", "swipe home_page_menu_vp left", "tap 生活", "tap 美食汇", "wait 500",
				"link " + backend().baseUrl + "api/meishihui?title=%E7%BA%A2%E7%83%A7%E8%82%89", "wait 300",
				"tap web_head_btn_share", "tap 微信朋友圈", "wait 500");
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Intent sent = device.outside.get(device.outside.size() - 1);
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals(120, user.coins);
		assertEquals(120, new UserDataUtils(device.top()).getCoin());

		run(device, "tap web_head_btn_share", "tap 微信朋友圈", "wait 500");
		assertEquals(120, user.coins);
		assertEquals(120, new UserDataUtils(device.top()).getCoin());

		run(device, "tap web_head_btn_close", "back", "wait 300", "swipe home_page_menu_vp right", "tap 看视频", "wait 500",
				"tap iv_first_face_pic_b", "wait 500", "tap 樱花节开幕", "wait 500", "tap play_video_play_share",
				"tap wx_share_friends", "wait 500");
		assertEquals(140, user.coins);
		assertEquals(140, new UserDataUtils(device.top()).getCoin());
	}

	/** The photo picker's camera: the picture taken becomes the head picture. */
	@Test
	public void aPictureTakenWithTheCameraBecomesTheHeadPicture() throws Exception {
		Device device = home("13900000403", 0);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.png");
		Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFCC3333);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		run(device, "tap head_view_userimg", "tap user_pic", "pick " + picture, "tap user_info_headimg", "tap 拍照", "wait 500");
		try (InputStream served = new URL(backend().accounts.byPhone("13900000403").userimage).openStream()) {
			assertEquals(picture.length(), served.readAllBytes().length);
		}
	}

	/** The offer wall (label 105), for a logged-in user: the stand-in says it is not available here. */
	@Test
	public void offerWallIsNotAvailableHere() throws Exception {
		Device device = home("13900000404", 0);
		run(device, "swipe home_page_menu_vp left", "tap 赚积分");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("积分墙在此不可用"));
	}
}
