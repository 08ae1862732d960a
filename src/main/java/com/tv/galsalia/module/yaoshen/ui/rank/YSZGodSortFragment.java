/*
 * Shows this week's ranking: a pull-to-refresh list of ranked players, the current user's own row,
 * a countdown to next Monday midnight that updates every second, and a prize dialog.
 * onActivityCreated binds the views, sets up the list, starts the first request, starts a
 * one-second Timer that rewrites the countdown and builds the prize dialog. The request callback
 * stores msg, mseqid, the ranking and the user's own entry in fields. setSelf then fills the user
 * row and shows the prize dialog when msg is non-empty. Claiming sends mseqid through uploadPrize,
 * while cancelling the dialog returns to YaoshenMainFragment.
 */
package com.tv.galsalia.module.yaoshen.ui.rank;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.FragmentUtils;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.LoaddingDialog;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaoshen.bean.YSZGodSort;
import com.tv.galsalia.module.yaoshen.ui.YaoshenMainFragment;
import com.tv.galsalia.module.yaoshen.ui.game.YaoShenActivity;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaoshenApi;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇神姬_排行_本周榜_控制类
 * 
 */
public class YSZGodSortFragment extends BasicFragment {

	private TextView tv_place, tv_name, tv_win, tv_all_dian, tv_time,
			tv_over_time;
	private Button btn_play;

	private PullToRefreshListView refresh_list;
	private ListView lv;
	private YszSortAdapter adapter;
	private Timer timer;
	private ArrayList<YSZGodSort> list = new ArrayList<YSZGodSort>();
	/**
	 * The current user's own entry from the last ranking response; setSelf reads it.
	 */
	private YSZGodSort sort;
	private View v_l;
	/**
	 * msg is the prize text from the last ranking response, where an empty string means no prize.
	 * mseqid is the id that uploadPrize sends when the prize is claimed.
	 */
	private String msg, mseqid;

	private Dialog dialog_prize;
	private TextView tv_dialog_prize_text;

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return YSZGodSortFragment.this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ysz_god_sort_this_week, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters here. init binds refresh_list and tv_over_time, which listView and the
		// timer use, and dialogPrize builds the dialog that setSelf shows when a response carries
		// a message.
		init();
		listView();
		refresh_list.setRefreshing();
		getData();
		timer();
		dialogPrize();
	}

	private void init() {
		v_l = getView().findViewById(R.id.ysz_god_sort_this_week_l);

		tv_place = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_place);
		tv_name = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_name);
		tv_win = (TextView) getView()
				.findViewById(R.id.ysz_god_sort_this_week_win);
		tv_all_dian = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_all_dian);
		tv_time = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_time);

		refresh_list = (PullToRefreshListView) getView().findViewById(
				R.id.ysz_god_sort_this_week_lv);
		tv_over_time = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_over_time);

		btn_play = (Button) getView().findViewById(
				R.id.ysz_god_sort_this_week_play_game);
		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserDataUtils ud = new UserDataUtils(getActivity());
				// Logged-out users get a dialog with the register prompt, tagged "login_dialog".
				// Logged-in users go to the game, and this activity is finished so that backing
				// out of the game does not return here.
				if (!ud.isLogin()) {
					LoaddingDialog l_dialog = new LoaddingDialog();
					l_dialog.show(getFragmentManager(),
							getString(R.string.dialog_ysz_god_register), false,
							true, "login_dialog", null);
				} else {
					Intent intent = new Intent(getActivity(),
							YaoShenActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			}
		});
	}

	private void dialogPrize() {
		dialog_prize = new Dialog(getActivity(), 1);
		dialog_prize.getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
		dialog_prize.setCancelable(true);
		// The dialog cannot be closed by an outside touch. It closes through the claim button, or
		// by cancelling with back, which leaves the ranking via goBack.
		dialog_prize.setCanceledOnTouchOutside(false);
		dialog_prize.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				goBack();
			}
		});
		dialog_prize.setContentView(R.layout.dialog_ysz_god_prize);
		tv_dialog_prize_text = (TextView) dialog_prize
				.findViewById(R.id.dialog_ysz_god_prize_text);
		dialog_prize.findViewById(R.id.dialog_ysz_god_prize_btn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// dismiss does not fire the cancel listener, so claiming keeps the user on
						// this page and only uploads the prize.
						dialog_prize.dismiss();
						uploadPrize();
					}
				});
	}

	/**
	 * 定时器
	 */
	private void timer() {
		timer = new Timer();
		// Runs at once and then every 1000 ms on the Timer's own thread, so the text change goes
		// through post rather than touching the view directly.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				post(new Runnable() {

					@Override
					public void run() {
						tv_over_time.setText(getString(R.string.ysz_god_countdown)
								+ getLastMondayOfWeekMillis());
					}
				});
			}
		}, 0, 1000);
	}

	private void setSelf() {
		// A non-empty msg from the server means there is a prize to claim, and its text goes into
		// the dialog.
		if (!msg.equals("")) {
			tv_dialog_prize_text.setText(msg);
			dialog_prize.show();
		}
		// A blank rate hides the whole user row v_l. Otherwise each field is copied in, and a null
		// rank number is shown as empty text.
		if (sort.getRate().trim().equals("")) {
			v_l.setVisibility(View.GONE);
		} else {
			tv_name.setText(sort.getName());
			tv_win.setText(sort.getRate());
			tv_all_dian.setText(sort.getVnum());
			tv_time.setText(sort.getVtime());
			String num = sort.getNum();
			if (num == null) {
				num = "";
			}
			tv_place.setText(num);
		}
	}

	/**
	 * 初始化listiew相关操作
	 */
	private void listView() {
		refresh_list.setRefreshing(true);
		// The list starts in the refreshing state and takes no touches while refreshing. Each pull
		// calls getData again.
		refresh_list.setRefreshingCanTouch(false);
		lv = refresh_list.getRefreshableView();
		adapter = new YszSortAdapter(getActivity(), list);
		lv.setAdapter(adapter);

		refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}
				});
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		YaoshenApi.getInstance(getActivity()).getYszGodSort(this,
				new TVHttpResponseHandler() {
					@Override
					public void onFinish() {
						// Ends the refresh indicator 200 ms after the request finishes, whatever
						// the outcome. On the failure path this is the only call that ends it.
						postDelayed(new Runnable() {

							@Override
							public void run() {
								refresh_list.onRefreshComplete();
							}
						}, 200);
					}

					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							// The response is parsed separately for msg and mseqid. A missing key
							// throws JSONException, which skips the rest of the success path.
							msg = new JSONObject(responseString).getString(
									"msg").trim();
							mseqid = new JSONObject(responseString).getString(
									"mseqid").trim();
							// list is replaced with the parsed ranking and sort with the user's
							// entry. Both parsers can throw SDException or JSONException, and both
							// exceptions lead to the same error toast.
							list = YaoshenApi.getInstance(getActivity())
									.parseYszGodSort(responseString);
							sort = YaoshenApi.getInstance(getActivity())
									.paserUserYszGodSort(responseString);
							refresh_list.onRefreshComplete();
							// The list field was just reassigned, so the adapter is handed the new
							// list explicitly.
							adapter.dataChange(list);
							// setSelf runs last because it reads the msg and sort values assigned
							// above.
							setSelf();
						} catch (JSONException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString,
									new Throwable(e.getMessage()));
						} catch (SDException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	/**
	 * 领取奖励
	 */
	private void uploadPrize() {
		// Sends the mseqid saved from the last ranking response.
		YaoshenApi.getInstance(getActivity()).uploadPrize(this, mseqid,
				new TVHttpResponseHandler() {
					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						// ParseUtil.checkResult decides success. Any other result takes the
						// failure path, which shows the upload-error toast with the fixed text
						// "servie error".
						if (ParseUtil.checkResult(responseString)) {
							showToast(R.string.ysz_god_getgold_success);
						} else {
							onFailureDecrypt(statusCode, headers,
									responseString, new Throwable(
											"servie error"));
						}
					}

					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						showToast(StringUtil.addErrMsg(
								getString(R.string.upload_err),
								throwable.getMessage()));
					}
				});
	}

	/**
	 * 获取当前时间到本周结束（下周一零点）的倒计时文本
	 */
	private String getLastMondayOfWeekMillis() {
		Calendar calendar = Calendar.getInstance();
		long now_time = calendar.getTimeInMillis();
		// Calendar numbers Sunday as 1 and Monday as 2, so subtracting 2 gives the days since
		// Monday. Sunday's -1 wraps to 6; Wednesday (4) gives 2.
		int days = calendar.get(Calendar.DAY_OF_WEEK) - 2;// 距本周一的天数
		days = days < 0 ? days + 7 : days;
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// The day can pass the end of the month, because Calendar is lenient by default and rolls
		// into the next month. For example, Wednesday the 30th gives day 35.
		int day = calendar.get(Calendar.DAY_OF_MONTH) - days
				+ 7;// 获取下周一日期
		// set leaves the millisecond field as it was read at getInstance, so the target keeps the
		// same millisecond offset as now_time.
		calendar.set(year, month, day, 00, 00, 00);
		long week_end_time = calendar.getTimeInMillis();

		// Worked example: Sunday 23:00:00 gives days 6 and a target of the next day at 00:00. That
		// makes time 3,600,000 ms, which prints as 1小时0分0秒.
		long time = week_end_time - now_time;
		// 计算天数、小时、分钟、秒
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day1 = time / dd;
		long hour = (time - day1 * dd) / hh;
		long minute = (time - day1 * dd - hour * hh) / mi;
		long second = (time - day1 * dd - hour * hh - minute * mi) / ss;

		// Whole days are folded into hours, so 1 day 2 h 3 min 4 s prints as 26小时3分4秒.
		hour += day1 * 24;
		StringBuilder str = new StringBuilder(String.valueOf(hour));
		str.append("小时").append(minute).append("分").append(second).append("秒");

		return str.toString();
	}

	public void goBack() {
		// Returns through FragmentUtils to the back-stack entry named after YaoshenMainFragment.
		FragmentUtils.goBack(getFragmentManager(),
				YaoshenMainFragment.class.getName());
	}

	/**
	 * The timer is cancelled in onStop, onDestroy and onDetach; cancel can be called more than
	 * once, and a cancelled Timer cannot be rescheduled, so onStart replaces it with a new one
	 * when the page returns.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (timer != null) {
			timer.cancel();
			timer();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the countdown while the page is not visible; onStart restarts it.
		timer.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		timer.cancel();
	}
}
