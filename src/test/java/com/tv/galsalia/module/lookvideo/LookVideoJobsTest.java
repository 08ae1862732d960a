/*
 * Walks the video section from the home screen to a programme's list and to the player. The
 * helpers read back what is on screen: titles reads the adapter's items after the pull-to-refresh
 * headers, and likesShown finds the like count in a laid-out row. The tests compare these with the
 * backend's seed titles and with its video record, whose counters the app's calls change.
 */
package com.tv.galsalia.module.lookvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.playlist.MainVideoPlayListActivity;
import com.tv.galsalia.module.lookvideo.playvideo.PlayVideoActivity;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import launcher.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookVideoJobsTest {

	/** From the home screen (after the first-run shake) to a programme's video list. */
	static Device programme() throws Exception {
		Device device = new Device();
		device.start();
		// Clears the first-run shake and reward, then opens the video section and the cover that
		// leads to the programme. The waits let each screen appear before the next tap.
		for (String line : new String[] { "shake", "wait 2000", "tap 收下", "wait 500", "tap yaoqianshu_close", "wait 500",
				"tap 看视频", "wait 500", "tap iv_first_face_pic_b", "wait 500" }) {
			device.command(line);
		}
		return device;
	}

	static List<String> titles(Activity list) {
		ListView lv = ((com.galsalia.SDK.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.video_play_list)).getRefreshableView();
		List<String> titles = new ArrayList<String>();
		// Starts after the header views because adapter positions include them. From there on,
		// every item is a VideoList.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			titles.add(((VideoList) lv.getAdapter().getItem(i)).getVtitle());
		}
		return titles;
	}

	/** The grid's second cover opens 晴川新闻: newest first, most played, the next page, then a past issue. */
	@Test
	public void programmeListSortsPagesAndPicksAPastIssue() throws Exception {
		Device device = programme();
		Activity list = device.top();
		assertEquals(MainVideoPlayListActivity.class, list.getClass());
		assertEquals("晴川新闻", ((TextView) list.findViewById(R.id.head_view_title)).getText().toString());
		// Newest first is the list's opening order.
		assertEquals("[周末天气, 地铁新线试运行, 樱花节开幕]", titles(list).toString());

		device.command("tap 最多播放");
		device.pass(300);
		// Sorting by most played replaces the list with that order's first page. Swiping up then
		// appends the next page, for five titles in all.
		assertEquals("[地铁新线试运行, 新桥通车, 春耕备耕忙]", titles(list).toString());
		device.command("swipe video_play_list up");
		device.pass(300);
		assertEquals("[地铁新线试运行, 新桥通车, 春耕备耕忙, 樱花节开幕, 周末天气]", titles(list).toString());

		device.command("tap 往期视频");
		device.pass(300);
		device.command("tap 三月上旬");
		device.pass(300);
		// Picking a past issue reloads the same activity, now titled with the issue, instead of
		// opening a new one.
		assertEquals(list, device.top());
		assertEquals("三月上旬", ((TextView) list.findViewById(R.id.head_view_title)).getText().toString());
		assertEquals("[新桥通车, 春耕备耕忙]", titles(list).toString());
	}

	/** A video plays on the player's clock; its click is counted, a like counts once and shows in its row. */
	@Test
	public void watchingAVideoCountsTheClickAndOneVote() throws Exception {
		Device device = programme();
		// The test keeps this JSONObject and reads its counters again later, so the checks rely on
		// the backend changing this same object.
		JSONObject video = Backend.start(device.top().getString(R.string.root_url)).videos.video("1003");
		int plays = video.getInt("plays"), likes = video.getInt("likes"), dislikes = video.getInt("dislikes");

		device.command("tap 樱花节开幕");
		Activity player = device.top();
		assertEquals(PlayVideoActivity.class, player.getClass());
		// After 6.5 seconds on the device clock the player shows 00:06 of a one-minute video, and
		// the click has been counted exactly once.
		device.pass(6500);
		assertEquals("01:00", ((TextView) player.findViewById(R.id.play_video_progess_alltime)).getText().toString());
		assertEquals("00:06", ((TextView) player.findViewById(R.id.play_video_progess_playtime)).getText().toString());
		assertEquals(plays + 1, video.getInt("plays"));

		// A like followed by a dislike counts only the first vote: likes rise by one and dislikes
		// stay the same.
		device.command("tap play_video_hudong_ding");
		device.pass(300);
		device.command("tap play_video_hudong_cai");
		device.pass(300);
		assertEquals(likes + 1, video.getInt("likes"));
		assertEquals(dislikes, video.getInt("dislikes"));

		device.command("back");
		device.pass(100);
		Activity list = device.top();
		// back must land on a different activity, the list, whose row then shows the new like
		// count.
		assertFalse(player == list);
		assertEquals(String.valueOf(likes + 1), likesShown(list, "樱花节开幕"));
	}

	/** The likes a row shows (the adapter puts goodcount into iv_play_list_right_look). */
	static String likesShown(Activity list, String title) {
		ListView lv = ((com.galsalia.SDK.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.video_play_list)).getRefreshableView();
		// Only the rows currently laid out as children are searched, so the result is null when
		// the title is not on screen.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.iv_play_list_right_title);
			if (t != null && t.getText().toString().equals(title)) {
				return ((TextView) lv.getChildAt(i).findViewById(R.id.iv_play_list_right_look)).getText().toString();
			}
		}
		return null;
	}
}
