/*
 * Checks the rules the report jobs depend on, reusing BaoJobsTest's helpers. Each test logs in as
 * the seeded user and tries a move the app should refuse or limit. It then checks both the toast
 * or screen and the backend record, to show that nothing went out that should not have.
 */
package com.tv.galsalia.module.bao;

import static com.tv.galsalia.module.bao.BaoJobsTest.bao;
import static com.tv.galsalia.module.bao.BaoJobsTest.items;
import static com.tv.galsalia.module.bao.BaoJobsTest.picture;
import static com.tv.galsalia.module.bao.BaoJobsTest.reports;
import static com.tv.galsalia.module.bao.BaoJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import backend.Reports;

import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.ui.comment.BaoCommentActivity;
import com.tv.galsalia.module.bao.ui.upload.BaoUploadActivity;

import java.io.File;
import java.net.URL;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the report jobs rest on: one vote, no empty comment or post, at most 9 pictures, the voice clip. */
@RunWith(RobolectricTestRunner.class)
public class BaoRulesTest {

	/** A vote given in the details is kept: the report's row in a search refuses a dislike (showing the dislike mark). */
	@Test
	public void voteIsKeptOnTheDeviceAndSearchRowsMarkTheirOwnVote() throws Exception {
		Device device = bao(BaoJobsTest.SEEDED);
		// A like is given in the details and a dislike then tried from a search row; the backend
		// must keep likes + 1 and unchanged dislikes, and the row must show the raised count.
		Reports.Report road = reports().report("101");
		int likes = road.up, dislikes = road.down;
		device.command("tap 滨江路施工，请绕行");
		device.pass(1500);
		device.command("tap bao_item_zan");
		device.pass(500);
		device.command("back");

		device.command("tap ib_search");
		device.command("type bao_search_et 施工");
		device.command("key enter");
		device.pass(1500);
		device.command("tap bao_item_cai");
		device.pass(300);
		assertEquals(likes + 1, road.up);
		assertEquals(dislikes, road.down);
		assertTrue(device.screen().contains("TextView #bao_item_zan \"" + (likes + 1) + "\""));
		// the refused dislike tap flies the dislike mark to the row, not the like mark
		assertTrue(margin(device, R.id.bao_cai) > 0);
		assertEquals(0, margin(device, R.id.bao_zan));
	}

	/**
	 * The top margin of a mark view is read from the top activity; the test reads a positive
	 * margin as the mark having flown, and 0 as not.
	 */
	private static int margin(Device device, int mark) {
		return ((RelativeLayout.LayoutParams) device.top().findViewById(mark).getLayoutParams()).topMargin;
	}

	/** An empty comment, and a reply that is only the "@name", show the code's message and send nothing. */
	@Test
	public void emptyCommentIsRefused() throws Exception {
		Device device = bao(BaoJobsTest.SEEDED);
		Reports.Report report = reports().report("100");
		// The comment count and the toasts shown so far are taken first, to prove afterwards that
		// two refusals were toasted and nothing reached the backend.
		int comments = report.comments.size(), toasts = ShadowToast.shownToastCount();
		device.command("tap 嘉州大道红绿灯坏了，早高峰堵成一片");
		device.pass(1500);
		device.command("tap head_view_btn_right");
		device.command("tap 评论");
		device.command("tap 提交");
		device.pass(500);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		device.command("back");

		// Tapping an existing comment opens a reply prefilled with the @name, and submitting it
		// unchanged must be refused like an empty comment.
		device.command("tap 交警已经到了");
		device.command("tap 提交");
		device.pass(500);
		assertEquals(BaoCommentActivity.class, device.top().getClass());
		// Two new toasts must have appeared, for the empty comment and the bare reply, while the
		// screen stays on the comment form.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(comments, report.comments.size());
	}

	/** A post needs text or a voice clip; a voice post is served and plays from my reports. */
	@Test
	public void voicePostIsServedAndEmptyPostRefused() throws Exception {
		Device device = bao(BaoJobsTest.SEEDED);
		device.command("tap head_view_btn_right");
		// An empty form is refused at once, with no time passed, and the form stays open.
		device.command("tap 提交");
		assertEquals("请输入文字或录制语音后再提交", ShadowToast.getTextOfLatestToast());
		assertEquals(BaoUploadActivity.class, device.top().getClass());

		device.command("tap bao_upload_change_audio");
		// The record button is held for 3 s to record a clip.
		device.command("hold bao_upload_record_btn_audio 3000");
		device.pass(1500);
		device.command("tap 提交");
		device.pass(2000);
		device.command("back");
		device.command("tap 我的");
		device.pass(1500);
		BaoInfo posted = (BaoInfo) items(device, R.id.bao_list_lv).get(0);
		// the clip as recorded: 3 s and more of 20 ms frames
		byte[] clip = new URL(posted.getA()).openStream().readAllBytes();
		// 150 is 3000 ms divided into 20 ms frames; the 32 and 6 are the byte counts this check
		// requires for the clip read from the posted audio URL.
		assertTrue(clip.length >= 6 + 150 * 32);
		assertEquals(posted.getA(), reports().report(posted.getId()).audio);
		assertEquals("等待审核", texts(device, R.id.bao_item_f_text1).get(0));
	}

	/** The tenth picture is refused with the code's message; nine go up. */
	@Test
	public void atMostNinePictures() throws Exception {
		Device device = bao(BaoJobsTest.SEEDED);
		device.command("tap head_view_btn_right");
		File picture = picture(Color.RED);
		// Ten attempts use the same red picture, and the tenth is refused.
		for (int i = 0; i < 10; i++) {
			device.command("tap bao_add_photo_btn_add_pic");
			device.command("pick " + picture);
			device.command("tap 相册");
		}
		assertEquals("最多只能添加9张图片", ShadowToast.getTextOfLatestToast());
		// The strip holds the nine pictures plus one other child.
		assertEquals(9 + 1, ((ViewGroup) device.top().findViewById(R.id.bao_add_photo_scroll_l)).getChildCount());
		device.command("type bao_upload_text_edit 九张图");
		device.command("tap 提交");
		device.pass(2000);
		Reports.Report posted = null;
		// Report ids are scanned upward from 100 until one is missing, so posted ends as the
		// highest id, the one just made; if no report exists, it stays null.
		for (int id = 100; reports().report(String.valueOf(id)) != null; id++) {
			posted = reports().report(String.valueOf(id));
		}
		assertEquals("九张图", posted.text);
		assertEquals(9, posted.imgs.size());
	}

	/** A search needs a keyword; one that matches nothing says so. */
	@Test
	public void searchNeedsAKeywordThatMatches() throws Exception {
		Device device = bao(BaoJobsTest.SEEDED);
		device.command("tap ib_search");
		// Typing with no text leaves the field empty, and enter is refused with a toast without
		// any wait.
		device.command("type bao_search_et");
		device.command("key enter");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		device.command("type bao_search_et 火星");
		device.command("key enter");
		device.pass(1500);
		// A keyword with no match gets its own toast once the search returns.
		assertEquals("暂时还没有你要的内容哦!", ShadowToast.getTextOfLatestToast());
	}
}
