/*
 * Plays a view animation again and again, starting each next run from the previous run's end
 * listener, until the requested count is used up or an OnStopEvent arrives through EventBus. A
 * natural finish calls the callback once, and either way of ending unregisters from the bus.
 */
package com.tv.galsalia.utils.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.eventbus.OnStopEvent;

public class ReplayAnimUtil {
	private Context context;

	private View v;
	private int amin_id;
	private boolean isRun = true;

	public ReplayAnimUtil(Context context, View v, int amin_id) {
		this.context = context;
		this.v = v;
		this.amin_id = amin_id;
	}

	/**
	 * EventBus delivers this off the main thread; it only clears the flag, so the current run
	 * still finishes and its end listener stops the chain without calling back.
	 */
	public void onEventBackgroundThread(OnStopEvent event) {
		isRun = false;
	}

	public void playAnim(int time, OnCallbackListener callback) {
		isRun = true;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		startPlayShuAnim(time, callback);
	}

	private void startPlayShuAnim(final int time,
			final OnCallbackListener callback) {
		Animation an_shu = AnimationUtils.loadAnimation(context, amin_id);
		v.startAnimation(an_shu);
		an_shu.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// time counts extra runs: 2 plays three times (2, then 1, then 0) before the
				// callback, 0 plays once, and -1 repeats until an OnStopEvent clears isRun.
				if ((time > 0 || time == -1) && isRun) {
					int t = time;
					if (time > 0) {
						t--;
					}
					startPlayShuAnim(t, callback);
				} else {
					if (isRun) {
						isRun = false;
						if (callback != null) {
							callback.onCallback();
						}
					}
				}
				if (!isRun) {
					SDLog.i("info", this.getClass().getName()
							+ " stop");
					EventBus.getDefault().unregister(ReplayAnimUtil.this);
				}
			}
		});
	}
}
