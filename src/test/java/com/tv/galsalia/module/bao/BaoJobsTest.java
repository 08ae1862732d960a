/*
 * Drives the reports section end to end on a launcher Device. Each test starts the app, goes
 * through the first-run screens and login with bao, and then issues text commands (tap, type,
 * swipe, pass) as a user would. Assertions read both the screen, through helpers that collect the
 * visible views with an id, and the server side, through Backend's Reports, so each job is checked
 * on the device and where it was sent. The helpers are static and package-visible so BaoRulesTest
 * can reuse them.
 */
package com.tv.galsalia.module.bao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Reports;

import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoCommet;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.ui.details.BaoDetailsActivity;
import com.tv.galsalia.module.bao.ui.main.BfActivity;
import com.tv.galsalia.module.bao.ui.showimg.BaoImgShowActivity;
import com.tv.galsalia.module.bao.ui.upload.BaoUploadShareActivity;
import com.tv.galsalia.module.bao.utils.BaoDBTools;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.net.BaoApi;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the reports section (menu "报料"), each from the start as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class BaoJobsTest {
	/**
	 * REPORTER's reports carry comments from others, so its "mine" tab shows the mark; SEEDED owns
	 * the reports, comments and votes that the other tests open.
	 */
	static final String SEEDED = "13800000001", REPORTER = "13800001201";

	/** Starts the app, goes through the first run, logs in and opens the reports screen. */
	static Device bao(String phone) throws Exception {
		// a start is a new process: BaoApi's singleton (holding the first Application) goes with the old one
		ReflectionHelpers.setStaticField(BaoApi.class, "api", null);
		Device device = new Device();
		device.start();
		// Shake, then close the first-run gift screens, open 报料, log in with the fixed password
		// and go back; after that, signIn and a second tap on 报料 must land on BfActivity.
		for (String line : new String[] { "shake", "wait 2000", "tap 收下", "tap yaoqianshu_close", "wait 500", "tap 报料",
				"tap 去登录", "type user_login_page_et_name " + phone, "type user_login_page_et_pswd 123456",
				"tap user_login_page_enter", "wait 1500", "back" }) {
			device.command(line);
		}
		MainJobsTest.signIn(device);
		device.command("tap 报料");
		device.command("wait 1500");
		// Every job starts from BfActivity, so a failure here means the way in broke rather than
		// the job under test.
		assertEquals(BfActivity.class, device.top().getClass());
		return device;
	}

	static Reports reports() throws Exception {
		// Backend.start is given the app's root_url resource, so its reports are the records the
		// app itself reads and writes.
		return Backend.start(RuntimeEnvironment.getApplication().getString(R.string.root_url)).reports;
	}

	/** The views of the top window with this id that are on the screen (not on a pager's other pages). */
	static List<View> shown(Device device, int id) {
		List<View> found = new ArrayList<View>();
		// The search starts at the top activity's decor view only, so views in separate windows
		// such as dialogs are not searched.
		collect(device.top().getWindow().getDecorView(), id, found);
		return found;
	}

	private static void collect(View view, int id, List<View> found) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// A view that is not shown, or whose left edge lies outside the root's width, is pruned
		// with its whole subtree. For example, on a 480-wide screen a pager's next page sits at x
		// = 480, so only the current page is searched.
		if (!view.isShown() || at[0] < 0 || at[0] >= view.getRootView().getWidth()) {
			return;
		}
		// A match does not stop the descent, so nested views with the same id are collected too.
		if (view.getId() == id) {
			found.add(view);
		}
		// The loop condition doubles as the type check: a view that is not a group never enters
		// the loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), id, found);
		}
	}

	static List<String> texts(Device device, int id) {
		List<String> texts = new ArrayList<String>();
		for (View v : shown(device, id)) {
			// A matched view that is not a TextView throws ClassCastException.
			texts.add(((TextView) v).getText().toString());
		}
		return texts;
	}

	/** The items of the list on the screen with this id, as the app parsed them. */
	static List<Object> items(Device device, int id) {
		// The first shown view with this id is taken as a wrapper whose first child is the
		// ListView; get(0) throws if none is on screen.
		ListView list = (ListView) ((ViewGroup) shown(device, id).get(0)).getChildAt(0);
		List<Object> items = new ArrayList<Object>();
		// Header views come first among the adapter's positions, so starting at
		// getHeaderViewsCount skips them; with one header and 6 positions, positions 1 to 5 are
		// returned.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	static boolean hasRed(View view) {
		// Draws the view off-screen into a bitmap of its own size and looks for an exact Color.RED
		// pixel, that is, opaque pure red; a view of zero size makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == Color.RED) {
					return true;
				}
			}
		}
		return false;
	}

	static View tab(Device device, String name) {
		// Tabs are the children of the indicator's first child, the same layout
		// TabPageIndicatorTest relies on, and a tab matches only by its exact text.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) device.top().findViewById(R.id.bao_tab_page_indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(name)) {
				return tabs.getChildAt(i);
			}
		}
		// Failing here names the missing tab instead of passing null on to hasRed.
		throw new AssertionError("no tab " + name);
	}

	static void assertColor(int expected, int pixel) {
		// Each channel may differ from the expected value by up to 8 of 255, so scaling or
		// decoding of a picture still passes; alpha is not compared.
		assertEquals(Color.red(expected), Color.red(pixel), 8);
		assertEquals(Color.green(expected), Color.green(pixel), 8);
		assertEquals(Color.blue(expected), Color.blue(pixel), 8);
	}

	/** A picture in the album of the device, of one colour. */
	static File picture(int color) throws Exception {
		// A 120 x 90 picture of one colour is saved as PNG, which is lossless, so the colour
		// survives; the device's pick command takes the file's path.
		File file = File.createTempFile("album", ".png");
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The reports of a category tab in the chosen city; the "mine" tab marked for unread comments. */
	@Test
	public void browseByCategoryAndCity() throws Exception {
		Device device = bao(REPORTER);
		// others have commented on this reporter's reports: the "mine" tab carries the red mark
		assertTrue(hasRed(tab(device, "我的")));
		assertFalse(hasRed(tab(device, "路况")));
		// Lists are compared whole, so both the order and the count of the 路况 reports in 乐山
		// matter.
		assertEquals("乐山", texts(device, R.id.bao_city_text).get(0));
		assertEquals(List.of("滨江路施工，请绕行", "嘉州大道红绿灯坏了，早高峰堵成一片"), texts(device, R.id.bao_item_text));

		device.command("tap bao_city_select");
		device.command("tap 成都");
		// pass advances the device's time so the reload after a choice has finished before the
		// list is read.
		device.pass(1000);
		assertEquals(List.of("二环高架两车追尾，车多缓行"), texts(device, R.id.bao_item_text));
		device.command("tap 民生");
		device.pass(1000);
		assertEquals(List.of("春熙路有位走失的老人，穿蓝色外套"), texts(device, R.id.bao_item_text));
	}

	/** My reports with their review state, then my comments; reading them clears the mark. */
	@Test
	public void myReportsAndMyComments() throws Exception {
		Device device = bao(SEEDED);
		assertTrue(hasRed(tab(device, "我的")));
		device.command("tap 我的");
		device.pass(1500);
		// not published: the text, the state and the editor's reply; published with the editor's note
		assertTrue(texts(device, R.id.bao_item_f_text).contains("小区停水三天了"));
		assertTrue(texts(device, R.id.bao_item_f_text1).contains("审核未通过"));
		assertTrue(texts(device, R.id.bao_item_f_comment).containsAll(List.of("内容无法核实，请补充照片", "已采用，奖励20金币")));

		device.command("tap 评论");
		device.pass(1500);
		// The comments tab lists five entries, one of them the sixth comment on report 102,
		// matched by id through getPid.
		List<Object> comments = items(device, R.id.bao_list_lv);
		assertEquals(5, comments.size());
		List<String> ids = new ArrayList<String>();
		for (Object comment : comments) {
			ids.add(((BaoCommet) comment).getPid());
		}
		assertTrue(ids.contains(reports().report("102").comments.get(5).id));
		// The mark is checked after the comments page has been opened.
		assertFalse(hasRed(tab(device, "我的")));
	}

	/** A report's details with its comments, the next page of them on pulling up. */
	@Test
	public void detailsWithPagedComments() throws Exception {
		Device device = bao(SEEDED);
		device.command("tap 民生");
		// Tapping the comment count opens the report's details.
		device.command("tap 7条评论");
		device.pass(1500);
		assertEquals(BaoDetailsActivity.class, device.top().getClass());
		assertEquals("街坊小王", texts(device, R.id.bao_item_title).get(0));
		// Five comments load first; two pulls up fetch the rest, seven in all, with 第七条评论 last at
		// index 6.
		assertEquals(5, items(device, R.id.bao_info_list).size());
		device.command("swipe bao_info_list up");
		device.command("swipe bao_info_list up");
		device.pass(1500);
		List<Object> comments = items(device, R.id.bao_info_list);
		assertEquals(7, comments.size());
		assertEquals("第七条评论", ((BaoCommet) comments.get(6)).getC());
	}

	/** A voice report plays the audio the stand-in serves at the report's address. */
	@Test
	public void voiceReportPlays() throws Exception {
		Device device = bao(SEEDED);
		device.command("tap 民生");
		device.command("tap bao_item_audio");
		device.pass(500);
		// device.played records the addresses handed to the player, and it must hold exactly the
		// report's audio address.
		assertEquals(List.of(reports().report("102").audio), device.played);
		ImageButton mic = (ImageButton) shown(device, R.id.bao_item_audio).get(0);
		assertTrue(((AnimationDrawable) mic.getDrawable()).isRunning());
		// the clip lasts 3 s: then the mic stops
		device.pass(3000);
		// The button is looked up again after the clip ends rather than reusing the earlier
		// reference.
		mic = (ImageButton) shown(device, R.id.bao_item_audio).get(0);
		assertFalse(mic.getDrawable() instanceof AnimationDrawable);
	}

	/** The picture viewer pages through a report's big pictures and saves one to the album. */
	@Test
	public void pictureViewerPagesAndSaves() throws Exception {
		Device device = bao(SEEDED);
		device.command("tap 滨江路施工，请绕行");
		device.pass(1500);
		// Tapping the second thumbnail opens the viewer at index 1, and a left swipe then moves it
		// to index 2.
		device.command("tap bao_item_img2");
		device.pass(1000);
		assertEquals(BaoImgShowActivity.class, device.top().getClass());
		ViewPager pager = device.top().findViewById(R.id.bao_img_show_vp);
		assertEquals(1, pager.getCurrentItem());
		device.command("swipe bao_img_show_vp left");
		device.pass(1500);
		assertEquals(2, pager.getCurrentItem());
		// the third picture's big twin, in its colour
		ImageView page = null;
		// The page on screen is the child whose left edge equals the pager's scroll offset; with
		// scrollX 960 on a 480-wide pager, the child at left 960 is picked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = (ImageView) pager.getChildAt(i);
			}
		}
		// A pixel at (10, 10) is sampled and compared with assertColor's tolerance.
		assertColor(0x40c0c0, ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(10, 10));

		device.command("tap 保存");
		device.pass(1000);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		// Only the first insert's URI is checked, and it must be the shared external images table.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(device.top().getContentResolver()).getInsertStatements().get(0).getUri());
	}

	/** A like in the details counts one more, kept on the device; a dislike of the same report is refused. */
	@Test
	public void likeOncePerReport() throws Exception {
		Device device = bao(SEEDED);
		Reports.Report pork = reports().report("106");
		// The counts are read from the backend before acting, so the test holds for any seed; pork
		// is the live record, and its fields are read again after the taps.
		int likes = pork.up, dislikes = pork.down;
		device.command("tap 民生");
		device.command("tap 菜市场的猪肉降价了");
		device.pass(1500);
		assertEquals(String.valueOf(likes), texts(device, R.id.bao_item_zan).get(0));
		device.command("tap bao_item_zan");
		device.pass(500);
		assertEquals(String.valueOf(likes + 1), texts(device, R.id.bao_item_zan).get(0));
		assertEquals(likes + 1, pork.up);
		// checkDing shows that the like for 106 is stored in the device's database, which is what
		// turns the later dislike away.
		assertTrue(new BaoDBTools(device.top()).checkDing("106"));

		device.command("tap bao_item_cai");
		device.pass(500);
		// For the refused dislike, both the shown count and the backend count stay as they were.
		assertEquals(String.valueOf(dislikes), texts(device, R.id.bao_item_cai).get(0));
		assertEquals(dislikes, pork.down);
	}

	/** A comment, then a reply to it, both in the details afterwards. */
	@Test
	public void commentAndReply() throws Exception {
		Device device = bao(SEEDED);
		device.command("tap 民生");
		device.command("tap 菜市场的猪肉降价了");
		device.pass(1500);
		device.command("tap head_view_btn_right");
		device.command("tap 评论");
		device.command("type bao_comment_edit 确实便宜了");
		device.command("tap 提交");
		device.pass(1500);
		assertEquals(BaoDetailsActivity.class, device.top().getClass());
		device.command("swipe bao_info_list down");
		device.pass(1500);
		// After a swipe down reloads the details, subList(1, 2) skips the first shown
		// bao_item_text and expects the new comment next.
		assertEquals(List.of("确实便宜了"), texts(device, R.id.bao_item_text).subList(1, 2));

		device.command("tap 确实便宜了");
		// Tapping a comment prefills the editor with @ and the commenter's name, which the typed
		// reply keeps at its start.
		assertEquals("@老观众", texts(device, R.id.bao_comment_edit).get(0));
		device.command("type bao_comment_edit @老观众 谢谢");
		device.command("tap 提交");
		device.pass(1500);
		device.command("swipe bao_info_list down");
		device.pass(1500);
		List<Object> comments = items(device, R.id.bao_info_list);
		assertEquals("@老观众 谢谢", ((BaoCommet) comments.get(comments.size() - 1)).getC());
		// On the backend, the reply is the report's second comment, and its to field holds the uid
		// of the first comment's author.
		Reports.Comment reply = reports().report("106").comments.get(1);
		assertEquals(reports().report("106").comments.get(0).uid, reply.to);
	}

	/** A search by keyword lists the matching reports; a result opens its details. */
	@Test
	public void searchReports() throws Exception {
		Device device = bao(SEEDED);
		device.command("tap ib_search");
		device.command("type bao_search_et 红绿灯");
		device.command("key enter");
		device.pass(1500);
		// screen() is a text dump of the device; the part after #bao_search_et is the search
		// dialog's content, where rows appear as TextView #id "text".
		String dialog = device.screen().split("#bao_search_et")[1];
		assertTrue(dialog.contains("TextView #bao_item_text \"嘉州大道红绿灯坏了，早高峰堵成一片\""));
		assertFalse(dialog.contains("滨江路"));
		device.command("tap 嘉州大道红绿灯坏了，早高峰堵成一片");
		device.pass(1500);
		assertEquals(BaoDetailsActivity.class, device.top().getClass());
		// In the details, the texts after the first one are the comments in order.
		assertEquals(List.of("我也堵在那里了", "交警已经到了"), texts(device, R.id.bao_item_text).subList(1, 3));
		// a later search that finds nothing empties the list
		device.command("back");
		device.command("type bao_search_et 无此内容");
		device.command("key enter");
		device.pass(1500);
		// The dump is passed as the failure message, so a stray row shows up in the test report.
		assertFalse(device.screen(), device.screen().split("#bao_search_et")[1].contains("#bao_item_text"));
	}

	/** A report in another category with text and two pictures; the share screen; then in my reports. */
	@Test
	public void postReport() throws Exception {
		Device device = bao(SEEDED);
		device.command("tap head_view_btn_right");
		// The category is picked on its own screen, then back returns to the form.
		device.command("tap bao_upload_clas");
		device.command("tap 民生");
		device.command("back");
		assertEquals("民生", texts(device, R.id.bao_upload_clas_text).get(0));
		device.command("type bao_upload_text_edit 桥下积水很深");
		// Two pictures, blue then green, each go through add, picking the file and the 相册 choice.
		for (int color : new int[] { Color.BLUE, Color.GREEN }) {
			device.command("tap bao_add_photo_btn_add_pic");
			device.command("pick " + picture(color));
			device.command("tap 相册");
		}
		device.command("tap 提交");
		device.pass(2000);
		// Submitting leads to the share screen, and back then returns to the list.
		assertEquals(BaoUploadShareActivity.class, device.top().getClass());
		device.command("back");
		device.command("tap 我的");
		device.pass(1500);
		// The newest report heads the "mine" list.
		BaoInfo posted = (BaoInfo) items(device, R.id.bao_list_lv).get(0);
		assertEquals("桥下积水很深", posted.getContent());
		assertEquals("等待审核", texts(device, R.id.bao_item_f_text1).get(0));
		Reports.Report report = reports().report(posted.getId());
		// The chosen category 民生 arrives at the backend as type 2.
		assertEquals(2, report.type);
		// the pictures as picked, served by the stand-in
		assertEquals(2, posted.getImg().length);
		// The second picture is fetched from the URL the app got back and decoded, and it must
		// still be green.
		byte[] second = new URL(posted.getImg()[1]).openStream().readAllBytes();
		assertColor(Color.GREEN, BitmapFactory.decodeByteArray(second, 0, second.length).getPixel(5, 5));
	}
}
