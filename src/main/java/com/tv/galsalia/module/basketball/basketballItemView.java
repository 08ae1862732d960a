/*
 * Draws one selectable ball number of a basketball guess board together with its bet progress
 * ring. After inflation, init must be called to find the child views. updateView then shows the
 * number, fills the ring from the saved bet record and greys the ball out when betting is not
 * open. When an onEventRefreshView event arrives on the main thread, the view switches to the
 * selected look, animates the ring toward the click count and unregisters from the default
 * EventBus.
 */
package com.tv.galsalia.module.basketball;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.widget.RoundProgressBar;
import com.tv.galsalia.R;
import com.tv.galsalia.module.basketball.bean.BasketBallInFo;
import com.tv.galsalia.module.basketball.event.onEventRefreshView;
import com.tv.galsalia.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class basketballItemView extends RelativeLayout {

	private ImageView ivNotoptional;
	private ImageView ivOptional;
	private FrameLayout flElected;
	private TextView tvBallNum;
	private RoundProgressBar rpbSchedule;

	/**
	 * Ring progress per bet: 20 by default, replaced in updateView by Utils.upInt of 100 and the
	 * beishu value. progress holds the ring value already reached and carries over between
	 * animations.
	 */
	private int ONE_ALIQUOT = 20;
	private int progress = 0;

	public basketballItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public basketballItemView(Context context) {
		super(context);

	}

	public void init() {
		ivNotoptional = (ImageView) findViewById(R.id.iv_notoptional);
		ivOptional = (ImageView) findViewById(R.id.iv_optional);
		flElected = (FrameLayout) findViewById(R.id.fl_elected);
		tvBallNum = (TextView) findViewById(R.id.tv_ball_num);
		rpbSchedule = (RoundProgressBar) findViewById(R.id.rpb_schedule);
	}

	public void unRegisterEventBus() {
		EventBus eventBus = EventBus.getDefault();
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
	}

	public void updateView(String num, BasketBallInFo basketBallInFo) {
		tvBallNum.setText(num);
		ivNotoptional.setVisibility(View.GONE);
		ivOptional.setVisibility(View.VISIBLE);

		tvBallNum
				.setTextColor(getResources().getColor(R.color.basketball_text_red));
		if (basketBallInFo.getBeishu() != null
				&& !TextUtils.isEmpty(basketBallInFo.getBeishu())) {
			ONE_ALIQUOT = Utils.upInt(100, Integer.valueOf(basketBallInFo
					.getBeishu()));
		}
		// position is num - 1, and showIsBet compares it back as position + 1, so records are
		// matched on the ball number itself; num must parse as an integer or Integer.valueOf
		// throws NumberFormatException.
		showIsBet(ivOptional, ivNotoptional, flElected, flElected, rpbSchedule,
				tvBallNum, Integer.valueOf(num) - 1, basketBallInFo);

		// 投注状态
		if (basketBallInFo.getTzzt() != null
				&& !TextUtils.isEmpty(basketBallInFo.getTzzt())) {
			// The ball stays selectable only when tzzt is "1", tzcs differs from ytcs and isbet is
			// neither "4" nor "5"; every other case, including a missing tzzt, shows the
			// unselectable icon and grey text.
			if (basketBallInFo.getTzzt().equals("1")
					&& (basketBallInFo.getTzcs() != basketBallInFo.getYtcs())
					&& !basketBallInFo.getIsbet().equals("4")
					&& !basketBallInFo.getIsbet().equals("5")) {
			} else {
				ivNotoptional.setVisibility(View.VISIBLE);
				ivOptional.setVisibility(View.GONE);
				tvBallNum.setTextColor(getResources().getColor(
						R.color.basketball_text_gray));
			}
		} else {
			ivNotoptional.setVisibility(View.VISIBLE);
			ivOptional.setVisibility(View.GONE);
			tvBallNum.setTextColor(getResources().getColor(
					R.color.basketball_text_gray));
		}

	}

	private void refreshView(final int recordClicks) {
		tvBallNum.setTextColor(getResources().getColor(android.R.color.white));
		ivOptional.setVisibility(View.GONE);
		ivNotoptional.setVisibility(View.INVISIBLE);
		flElected.setVisibility(View.VISIBLE);
		SDLog.i("info", "-recordClicks-:" + recordClicks + "-ONE_ALIQUOT-:"
				+ ONE_ALIQUOT);
		new Thread() {
			public void run() {
				// Progress climbs by 2 every 100 ms until it reaches recordClicks * ONE_ALIQUOT;
				// with 2 clicks at 20 per bet the target is 40, reached in 20 steps (about 2
				// seconds). A progress already at or past the target ends the loop at once.
				while (progress < recordClicks * ONE_ALIQUOT) {
					progress += 2;
					rpbSchedule.setProgress(progress);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void showIsBet(ImageView ivOptional, ImageView ivNotoptional,
			FrameLayout clElected, FrameLayout flElected,
			RoundProgressBar rpbSchedule, TextView tvBallNum, int position,
			BasketBallInFo basketBallInFo) {
		SDLog.e("info", "basketBallInFo:" + basketBallInFo.toString());
		// Tzrecord is a JSON array of objects with ballnum and cishu; the entry for this ball
		// shows the elected frame and sets the ring to ONE_ALIQUOT * cishu, so 3 bets at 20 give
		// 60. A parse error is only printed, and the remaining entries are not read.
		if (basketBallInFo.getTzrecord() != null) {
			try {
				JSONArray jsonArray = new JSONArray(
						basketBallInFo.getTzrecord());
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					int ballnum = jsonObject.getInt("ballnum");
					int cishu = jsonObject.getInt("cishu");
					if (ballnum == position + 1) {
						tvBallNum
								.setTextColor(getResources().getColor(android.R.color.white));
						ivOptional.setVisibility(View.GONE);
						ivNotoptional.setVisibility(View.GONE);
						flElected.setVisibility(View.VISIBLE);
						rpbSchedule.setProgress(ONE_ALIQUOT * cishu);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * After the first event the view unregisters, so later refresh events reach it only if it is
	 * registered again.
	 */
	public void onEventMainThread(onEventRefreshView oerv) {
		refreshView(oerv.getRecordClicks());
		unRegisterEventBus();
	}

}
