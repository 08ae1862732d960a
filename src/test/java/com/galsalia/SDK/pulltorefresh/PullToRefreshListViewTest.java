package com.galsalia.SDK.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.galsalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	/** A finger pulled down from the top of the list refreshes once; onRefreshComplete ends it. */
	@Test
	public void pullDownRefreshesOnceUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.bao_list);
		PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.bao_list_lv);
		ptr.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		final int[] downs = { 0 }, ups = { 0 };
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				downs[0]++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ups[0]++;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ptr.getHeight() > 300);

		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		for (int y = 40; y <= 300; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 300, 0));

		assertEquals(1, downs[0]);
		assertEquals(0, ups[0]);
		assertTrue(ptr.isRefreshing());
		TextView label = (TextView) ptr.findViewById(com.galsalia.SDK.R.id.pull_to_refresh_text);
		assertEquals(activity.getString(com.galsalia.SDK.R.string.pull_to_refresh_refreshing_label),
				label.getText().toString());
		assertTrue(label.isShown());

		ptr.onRefreshComplete();
		assertFalse(ptr.isRefreshing());
		assertFalse(label.isShown());
	}

	/** As in the library, the list holds the refresh header first: its first row is at position 1. */
	@Test
	public void firstRowComesAfterTheHeader() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.bao_list);
		PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.bao_list_lv);
		ListView list = ptr.getRefreshableView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("a", list.getItemAtPosition(1));
	}
}
