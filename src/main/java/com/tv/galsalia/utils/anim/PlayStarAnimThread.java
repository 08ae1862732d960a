/*
 * After each random delay, makes one hidden star image, chosen at random from the array, visible
 * and plays the star animation on it, then hides it again when the animation ends. The loop runs
 * while the inherited isRun flag holds, calls the inherited pauseThread before each wait, and
 * calls unregisterBus once it exits.
 */
package com.tv.galsalia.utils.anim;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.utils.EventBusThread;

import java.util.Random;

public class PlayStarAnimThread extends EventBusThread {
	private int random_time_min = 1000;
	private int random_time_max = 1000;

	private ImageView[] iv_star;
	private Context context;

	/**
	 * Created by the field initializer, so it binds to the looper of the thread that constructs
	 * this object; playStar runs there, not on this worker thread.
	 */
	private Handler handler = new Handler();

	public PlayStarAnimThread(Context context, ImageView[] iv_star,
			int random_time_min, int random_time_max) {
		this.iv_star = iv_star;
		this.context = context;

		this.random_time_max = random_time_max;
		this.random_time_min = random_time_min;
	}

	public void run() {
		while (isRun) {
			pauseThread();

			// The delay falls in [min, max); for example min 1000 and max 3000 gives 1000 to 2999
			// ms. nextInt needs a positive bound, so max must exceed min.
			int time = new Random()
					.nextInt(this.random_time_max - this.random_time_min)
					+ this.random_time_min;

			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					playStar();
				}
			});

		}
		SDLog.i("info", this.getClass().getName() + " stop");
		unregisterBus();
	}

	private void playStar() {
		boolean start = false;
		int index;
		// Makes at most one random pick per star; if every pick lands on a star that is not
		// INVISIBLE, nothing plays this round.
		for (int i = 0; i < iv_star.length && !start; i++) {
			index = (int) (Math.random() * iv_star.length);
			// star already showing: try another random one
			if (iv_star[index].getVisibility() != View.INVISIBLE) {
				if (++index >= iv_star.length) {
					index = 0;
				}
				continue;
			}
			start = true;

			iv_star[index].setVisibility(View.VISIBLE);
			Animation anim_1 = AnimationUtils.loadAnimation(context,
					R.anim.yqs_star);
			iv_star[index].startAnimation(anim_1);

			final int finalIndex = index;
			anim_1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Setting the star back to INVISIBLE makes it eligible for later picks.
					iv_star[finalIndex].setVisibility(View.INVISIBLE);
				}
			});

		}
	}
}
