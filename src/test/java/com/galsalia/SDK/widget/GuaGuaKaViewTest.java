/*
 * Drives a GuaGuaKaView with one synthetic finger drag across a 400 by 200 view and counts how
 * often its lottery listener fires. It must not fire while about half is scratched, and must fire
 * exactly once after the whole surface is covered and the finger is lifted.
 */
package com.galsalia.SDK.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tv.galsalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 刮刮卡:刮开超过阈值时只报告一次开奖。
 * The view counts scratched pixels of its mask bitmap; Robolectric's LEGACY graphics don't
 * rasterise Canvas.drawPath, so the mask would stay empty: this needs NATIVE graphics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuaGuaKaViewTest {
	private static final int W = 400;
	private static final int H = 200;

	/**
	 * The anonymous listener increments this field, because an inner class cannot change a local
	 * variable.
	 */
	private int lotteries = 0;

	@Test
	public void reportsLotteryOnceWhenMostIsScratched() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GuaGuaKaView ggk = new GuaGuaKaView(activity);
		// The view is measured and laid out by hand, since it is never added to the activity's
		// window, so it has its 400 x 200 size before the surface is set.
		ggk.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		ggk.layout(0, 0, W, H);
		ggk.setBitmapSurface(R.drawable.ggk_top_img);
		ggk.setOnLotteryListener(new GuaGuaKaView.OnLotteryListener() {
			@Override
			public void onLottery() {
				lotteries++;
			}
		});

		// One finger drag, back and forth along rows 20 px apart (the stroke is 40 px wide).
		touch(ggk, MotionEvent.ACTION_DOWN, 0, 20);
		for (int y = 20; y <= H - 20; y += 20) {
			for (int i = 0; i <= W / 20; i++) {
				// Odd rows (y = 20, 60, 100, ...) run left to right from x = 0 to 400, and even
				// rows run right to left, so the drag zigzags without lifting; y runs 20, 40, ...,
				// 180, nine rows in all.
				int x = (y / 20) % 2 == 1 ? i * 20 : W - i * 20;
				touch(ggk, MotionEvent.ACTION_MOVE, x, y);
			}
			if (y == 100) {
				// 5 of 9 rows: about 55%, below the 70% threshold
				assertEquals(0, lotteries);
			}
		}
		// An extra move and then the release follow the last row, and the main looper is idled so
		// anything posted there runs before counting; a second report would make the count 2.
		touch(ggk, MotionEvent.ACTION_MOVE, 20, 20);
		touch(ggk, MotionEvent.ACTION_UP, 20, 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lotteries);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with metaState 0; the event is recycled
		// after dispatch because obtain takes it from a shared pool.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
