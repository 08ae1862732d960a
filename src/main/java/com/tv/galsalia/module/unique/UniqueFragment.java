/*
 * Drives the number-guessing screen. It binds views, loads two sounds and wires the header and
 * buttons, then asks UniqueApi for the current round. When the response parses, the result is kept
 * in unique, and setView shows either the published-answer panel or the guessing panel with a
 * countdown refreshed every second. While guessing is open, submitting from InputNumView calls
 * uploadNum, which checks the range, posts the number, plays a result sound and bumps the shown
 * count. onDestroy removes the countdown runnable.
 */
package com.tv.galsalia.module.unique;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.unique.bean.Unique;
import com.tv.galsalia.module.unique.view.InputNumView;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UniqueApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UniqueFragment extends BasicFragment {
	private InputNumView input_view;

	private View v_guess;// 显示猜总数页面
	private TextView tv_info, tv_prize, tv_guess_num, tv_all_coin, tv_time;
	private Button btn_guess_more;

	private View v_prize;// 显示公布答案页面
	private TextView tv_prize_num, tv_prize_user, tv_next_time;

	private View v_guizhe, v_guizhe_more;

	/** 声音，播放用 **/
	private int sound_daocai, sound_huanhu;
	/**
	 * Rewrites the countdown label, then re-posts itself with a 1000 ms delay. Once setView starts
	 * it, it keeps ticking until onDestroy removes it.
	 */
	private Runnable run_updata_time = new Runnable() {
		@Override
		public void run() {
			tv_time.setText(getString(R.string.unique_over_time_text)
					+ getTime11Millis());
			postDelayed(this, 1000);
		}
	};
	/**
	 * Null until getData's response parses; setView and the click listeners read it.
	 */
	private Unique unique;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_unique);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.unique, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init must run first because every later step uses the views it binds. getData is
		// asynchronous, so setView only runs when the response arrives.
		init();
		initSound();
		headview();
		getData();
		getMoreGuess();
		showInfo();
	}

	private void init() {
		input_view = new InputNumView(
				(ViewGroup) getView().findViewById(
						R.id.nuique_num_input_view), getActivity());

		// Input stays disabled until setView sees an open value of 0, so nothing can be submitted
		// before data loads.
		input_view.setCanInput(false);

		// 猜总数
		v_guess = getView().findViewById(R.id.unique_bottom);
		tv_info = (TextView) getView().findViewById(R.id.unique_info);
		tv_prize = (TextView) getView().findViewById(R.id.unique_prize);
		tv_guess_num = (TextView) getView().findViewById(
				R.id.unique_bottom_guess_num);
		btn_guess_more = (Button) getView().findViewById(
				R.id.unique_bottom_num_more);
		tv_all_coin = (TextView) getView()
				.findViewById(R.id.unique_bottom_gold);
		// 剩余时间
		tv_time = (TextView) getView().findViewById(R.id.unique_bottom_time);

		// 公布答案页面
		v_prize = getView().findViewById(R.id.unique_bottom1);
		tv_prize_num = (TextView) getView().findViewById(
				R.id.unique_bottom1_num);

		tv_prize_user = (TextView) getView().findViewById(
				R.id.unique_bottom1_user);
		tv_next_time = (TextView) getView().findViewById(
				R.id.unique_bottom1_next_time);

		v_guizhe = getView().findViewById(R.id.unique_guize);
		v_guizhe_more = getView().findViewById(R.id.unique_guizhe_more);
	}

	/**
	 * Keeps the ids from loadSound for playSound in the upload callback: sound_huanhu plays for
	 * status 1 and sound_daocai for status 2.
	 */
	private void initSound() {
		sound_daocai = loadSound(R.raw.ysz_daocai);
		sound_huanhu = loadSound(R.raw.ysz_huanhu);
	}

	private void headview() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(R.string.unique_head_title);
		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setText(R.string.unique_head_right);
		hv.getButtonRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpActivityHelper.jump(getActivity(),
						UniquePrizePoolActivity.class);
			}
		});
	}

	/**
	 * 活动信息和活动规则
	 */
	private void showInfo() {
		// One listener serves both rule views and opens the prize URL in WebDefActivity under the
		// prize info title.
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// unique is only set after getData succeeds, so a click before that does
				// nothing.
				if (unique == null)
					return;
				String title = getString(R.string.unique_prize_info_title);
				Bundle bundle = WebDefFragment.createArguments(title,
						unique.getPrizeurl(), false, null, null, null);

				Intent intent = new Intent(getActivity(), WebDefActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		v_guizhe.setOnClickListener(click);
		v_guizhe_more.setOnClickListener(click);

		// The prize text opens the info URL under the rule title, and does nothing before unique
		// is loaded.
		tv_prize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unique != null) {
					String title = getString(R.string.unique_rule_title);
					Bundle bundle = WebDefFragment.createArguments(title,
							unique.getInfourl(), false, null, null, null);
					Intent intent = new Intent(getActivity(),
							WebDefActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 猜过数字列表
	 */
	private void getMoreGuess() {
		btn_guess_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UniqueGuessActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * A non-empty warninfo is shown first in a dialog. An open value of 2 shows the answer panel.
	 * Any other value shows the guessing panel, where 0 starts the live countdown and enables
	 * input, and other values show a fixed zero time.
	 */
	private void setView() {
		if (!unique.getWarninfo().trim().equals("")) {
			TVBasicDialogFragment dialog_warninfo = new TVBasicDialogFragment();
			dialog_warninfo.show(getFragmentManager(), "", new SpannableString(
					unique.getWarninfo()), "", getString(R.string.enter), null,
					"dialog_warninfo", false, true, null, null, null);
		}
		tv_info.setText(unique.getInfo());
		if (unique.getOpen() == 2) {// 已公布答案
			v_prize.setVisibility(View.VISIBLE);
			v_guess.setVisibility(View.GONE);
			tv_prize_num.setText(unique.getWardnum());
			tv_prize_user.setText(unique.getWarduser());
			tv_next_time.setText(unique.getNexttime() + "");
		} else {// 猜总数页面
			v_guess.setVisibility(View.VISIBLE);
			v_prize.setVisibility(View.GONE);
			// 猜过多少
			ShareData sd = new ShareData(getActivity());
			// A non-empty mines from the server is shown and cached with its term, and it must be
			// a decimal integer for Integer.valueOf. If mines is empty, the cached count is reused
			// only for the same term; otherwise the cache resets to 0. Example: cache term "12"
			// with count 3 shows 3 when the server term is "12", and 0 when it is "13".
			if (!unique.getMines().equals("")) {
				tv_guess_num.setText(unique.getMines());
				sd.saveUniqueNum(Integer.valueOf(unique.getMines()));
				sd.saveUniqueTermnum(unique.getTermnum());
			} else {
				if (sd.getUniqueTermnum().equals(unique.getTermnum()))
					tv_guess_num.setText(sd.getUniqueNum() + "");
				else {
					sd.saveUniqueNum(0);
					sd.saveUniqueTermnum(unique.getTermnum());
					tv_guess_num.setText("0");
				}
			}
			tv_all_coin.setText(unique.getAwardcoin());

			if (unique.getOpen() == 0) {// 竞猜中
				// 计算距离活动结束时间
				tv_time.setText(getString(R.string.unique_over_time_text)
						+ getTime11Millis());
				// First tick comes one second after the label set just above.
				postDelayed(run_updata_time, 1000);
				input_view.setCanInput(true);
				// Submission is wired only in this branch, so guesses are sent only while open is
				// 0.
				input_view.setOnSubmitListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadNum();
					}
				});
			} else {// 开奖中
				String time = "00" + getString(R.string.hours) + "00"
						+ getString(R.string.divided) + "00"
						+ getString(R.string.seconds);
				tv_time.setText(getString(R.string.unique_over_time_text)
						+ time);
			}
		}
	}

	/**
	 * 获取界面数据
	 */
	private void getData() {
		UniqueApi.getInstance(getActivity()).getUniqueIndex(this,
				new TVHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadding(R.string.getdata_loadding, false, false,
								null);
					}

					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							unique = UniqueApi.getInstance(getActivity())
									.parseUnique(responseString);

							setView();
						} catch (SDException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString, new Throwable(e
											.getMessage()));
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
	 * 提交答案
	 */
	private void uploadNum() {
		String num = input_view.getNum();
		// Empty input only prompts. A value above 5000 is rejected before any request, so "5000"
		// is sent and "5001" is not.
		if (num.equals(""))
			showToast(R.string.unique_please_input_num);
		else {
			if (Integer.valueOf(num) > 5000) {
				String text = String.format(
						getString(R.string.unique_input_num_err), "5000", "5000");
				showToast(text);
				return;
			}

			UniqueApi.getInstance(getActivity()).uploadUnique(this, num,
					new TVHttpResponseHandler() {
						@Override
						public void onStart() {
							showLoadding(R.string.upload_loadding, false, false,
									null);
						}

						@Override
						public void onFinish() {
							dismissLoaddingDelayed(200);
						}

						@Override
						public void onSuccessDecrypt(int statusCode,
								Header[] headers, String responseString) {
							// A false checkResult or a JSON error goes to onFailureDecrypt.
							// Otherwise status 1 plays sound_huanhu and status 2 plays
							// sound_daocai, each only when game sound is on in ShareData; any
							// other status is silent.
							if (ParseUtil.checkResult(responseString)) {

								try {
									JSONObject ob = new JSONObject(
											responseString);
									int status = ob.getInt("status");
									if (status == 1) {
										if (new ShareData(getActivity())
												.getGameSound())
											playSound(sound_huanhu);
									} else if (status == 2) {
										if (new ShareData(getActivity())
												.getGameSound())
											playSound(sound_daocai);
									}

									// Bumps the shown count locally instead of refetching, so "4"
									// becomes "5"; a non-numeric label is left as it is.
									String s = tv_guess_num.getText().toString();
									try {
										int num = Integer.valueOf(s);
										num++;
										tv_guess_num.setText(num + "");
									} catch (NumberFormatException e) {
									}

									String text = ob.getString("msg");

									// Shows the server's msg. The listener passed here dismisses
									// the dialog with state loss allowed and finishes the
									// activity.
									final TVBasicDialogFragment dialog_upload_num_success = new TVBasicDialogFragment();
									dialog_upload_num_success
											.show(getFragmentManager(),
													"",
													new SpannableString(text),
													"",
													getString(R.string.go_on),
													getString(R.string.exit),
													"dialog_upload_num_success",
													false, false, null, new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															dialog_upload_num_success
																	.dismissAllowingStateLoss();
															getActivity()
																	.finish();
														}
													}, null);
								} catch (JSONException e) {
									e.printStackTrace();
									onFailureDecrypt(
											statusCode,
											headers,
											responseString,
											new Throwable(
													e.getMessage()));
								}
							} else
								onFailureDecrypt(statusCode, headers,
										responseString, new Throwable(
												"service return err"));

						}

						@Override
						public void onFailureDecrypt(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							showToast(StringUtil.addErrMsg(
									getString(R.string.upload_err),
									throwable.getMessage()));
						}
					});
		}
	}

	/**
	 * 获取距离23点的剩余时间，已过23点则计算到次日23点
	 * 
	 * @return str表示剩余时间
	 */
	private String getTime11Millis() {
		// now_time and the target come from the same Calendar. Example: at 21:30:15 the gap is 1 h
		// 29 min 45 s and the result reads "01" hours "29" divided "45" seconds. At 23:10:00 the
		// target is the next day, giving 23 h 50 min 00 s.
		Calendar calendar = Calendar.getInstance();
		long now_time = calendar.getTimeInMillis();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);

		if (calendar.get(Calendar.HOUR_OF_DAY) >= 23)
			date++;

		// Rolls over by hand: past the month's last day goes to day 1 of the next month, and past
		// month 11 (zero-based December) goes to January of the next year, so 31 December after
		// 23:00 becomes 1 January.
		if (date > getCurrentMonthLastDay()) {
			date = 1;
			month++;
		}
		if (month > 11) {
			month = 0;
			year++;
		}

		// set leaves the millisecond field as it was for now_time, so the difference is a whole
		// number of seconds.
		calendar.set(year, month, date, 23, 0, 0);
		long week_end_time = calendar.getTimeInMillis();
		long time = week_end_time - now_time;
		// 计算
		int day = (int) (time / 1000 / 60 / 60 / 24);
		int time1 = (int) (time - day * 24 * 60 * 60 * 1000);
		int hour = time1 / 1000 / 60 / 60;
		int time2 = time1 - hour * 60 * 60 * 1000;
		int minute = time2 / 1000 / 60;
		int time3 = time2 - minute * 60 * 1000;
		int second = time3 / 1000;

		hour = day * 24 + hour;

		// toString
		String ret = hour + getString(R.string.hours);
		if (hour < 10)
			ret = "0" + ret;
		String dd = getString(R.string.divided);
		if (minute < 10) {
			ret = ret + "0" + minute + dd;
		} else
			ret = ret + minute + dd;
		String ss = getString(R.string.seconds);
		if (second < 10) {
			ret = ret + "0" + second + ss;
		} else
			ret = ret + second + ss;
		return ret;
	}

	private int getCurrentMonthLastDay() {
		// roll moves DATE from 1 back to the last day without changing the month, so a non-leap
		// February gives 28.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer writes to tv_time after the fragment is destroyed.
		removeCallbacks(run_updata_time);
	}
}
