/*
 * Runs one four-seat dice round on a TV screen by binding four seats of views into arrays that the
 * YaosaiziGamesBasicFragment base class reads through the getter overrides. The control path is a
 * chain of callbacks: fetch players, play the entrance animation, take a bet, check gold, then
 * request a session from the server. The server reply stores seqid and w, reports the game start
 * and waits for the shake prompt before the dice are dropped. randomDianshu then deals the totals,
 * using the length of w to choose whether the local player may win.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaosaizi.YaosaiziGamesBasicFragment;
import com.tv.galsalia.module.yaosaizi.utils.YaosaiziDuzhuDialogFragment;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaosaiziApi;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Yaosaizi4peopleFragment extends YaosaiziGamesBasicFragment {

	/**
	 * Index i holds seat i (0..3) and matches layout ids ending in i+1; init fills these, and the
	 * getters below hand the same arrays to the base class.
	 */
	private ImageView[] img_head;
	private TextView[] tv_dianshu, tv_gold, tv_name;
	private View[] v_head_bg, v_head, v_win;

	/**
	 * Nothing in this class reassigns rate, so this always returns 1.
	 */
	@Override
	protected float getRate() {
		return rate;
	}

	@Override
	protected boolean lastIsMe() {
		return true;
	}

	@Override
	protected ImageView[] getUserHeadImg() {
		return img_head;
	}

	@Override
	protected TextView[] getUserNameText() {
		return tv_name;
	}

	@Override
	protected TextView[] getUserDianshuText() {
		return tv_dianshu;
	}

	@Override
	protected TextView[] getUserGoldText() {
		return tv_gold;
	}

	@Override
	protected View[] getUserheadBg() {
		return v_head_bg;
	}

	@Override
	protected View[] getUserHead() {
		return v_head;
	}

	@Override
	protected View[] getUserWin() {
		return v_win;
	}

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_ysz_2);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/** 点击返回按钮，结束页面 */
	@Override
	public boolean onBackPressed() {
		// OnStopEvent is posted before the activity finishes so that subscribers can stop their
		// work; the cancel button of the error dialog also ends up here.
		EventBus.getDefault().post(new OnStopEvent());
		getActivity().finish();
		return true;
	}

	/** 倍率 */
	private float rate = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yaosaizi, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init runs before super so that any getter call made during the superclass's
		// onActivityCreated sees filled arrays, not null; getPlayer starts the round only after
		// both.
		init();
		super.onActivityCreated(savedInstanceState);
		getPlayer();
	}

	/** 页面初始化 */
	private void init() {
		img_head = new ImageView[4];
		tv_dianshu = new TextView[4];
		tv_gold = new TextView[4];
		tv_name = new TextView[4];
		v_head_bg = new View[4];
		v_head = new View[4];
		v_win = new View[4];
		img_head[0] = (ImageView) getView().findViewById(R.id.yaosaizi_head1);
		img_head[1] = (ImageView) getView().findViewById(R.id.yaosaizi_head2);
		img_head[2] = (ImageView) getView().findViewById(R.id.yaosaizi_head3);
		img_head[3] = (ImageView) getView().findViewById(R.id.yaosaizi_head4);
		tv_dianshu[0] = (TextView) getView().findViewById(
				R.id.yaosaizi_dianshu1);
		tv_dianshu[1] = (TextView) getView().findViewById(
				R.id.yaosaizi_dianshu2);
		tv_dianshu[2] = (TextView) getView().findViewById(
				R.id.yaosaizi_dianshu3);
		tv_dianshu[3] = (TextView) getView().findViewById(
				R.id.yaosaizi_dianshu4);
		tv_gold[0] = (TextView) getView().findViewById(R.id.yaosaizi_u1_gold);
		tv_gold[1] = (TextView) getView().findViewById(R.id.yaosaizi_u2_gold);
		tv_gold[2] = (TextView) getView().findViewById(R.id.yaosaizi_u3_gold);
		tv_gold[3] = (TextView) getView().findViewById(R.id.yaosaizi_u4_gold);
		tv_name[0] = (TextView) getView().findViewById(R.id.yaosaizi_name1);
		tv_name[1] = (TextView) getView().findViewById(R.id.yaosaizi_name2);
		tv_name[2] = (TextView) getView().findViewById(R.id.yaosaizi_name3);
		tv_name[3] = (TextView) getView().findViewById(R.id.yaosaizi_name4);
		v_head_bg[0] = getView().findViewById(R.id.yaosaizi_head_bg1);
		v_head_bg[1] = getView().findViewById(R.id.yaosaizi_head_bg2);
		v_head_bg[2] = getView().findViewById(R.id.yaosaizi_head_bg3);
		v_head_bg[3] = getView().findViewById(R.id.yaosaizi_head_bg4);
		v_head[0] = getView().findViewById(R.id.yaosizi_u1);
		v_head[1] = getView().findViewById(R.id.yaosizi_u2);
		v_head[2] = getView().findViewById(R.id.yaosizi_u3);
		v_head[3] = getView().findViewById(R.id.yaosizi_u4);
		v_win[0] = getView().findViewById(R.id.yaosaizi_win1);
		v_win[1] = getView().findViewById(R.id.yaosaizi_win2);
		v_win[2] = getView().findViewById(R.id.yaosaizi_win3);
		v_win[3] = getView().findViewById(R.id.yaosaizi_win4);
	}

	/** 请求玩家 */
	private void getPlayer() {
		// Passes 3 while four seats exist; when the players are loaded, the entrance animation
		// starts.
		getPlayer(3, new OnCallbackListener() {

			@Override
			public void onCallback(Object... params) {
				showUserAnim();
			}
		});
	}

	/** 显示人物出场动画 */
	private void showUserAnim() {
		// The bet dialog opens only after the animation callback fires.
		showUserAnim(new OnCallbackListener() {

			@Override
			public void onCallback(Object... params) {
				setBet();
			}
		});
	}

	/** 请求获取倍率，并开始游戏 */
	private void upGetRate() {
		// Sends 4 and the current bet from getBet(); the loading overlay opened in onStart is
		// closed in onFinish.
		YaosaiziApi.getInstance(getActivity()).getRate(this, 4,
				getBet(), new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						showLoadding(R.string.ysz_upload_loadding, false,
								false, null);
					}

					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode, Header[] headers,
							String responseString) {
						try {
							// getString throws JSONException when seqid or w is absent, which
							// sends control to the catch below.
							JSONObject obj = new JSONObject(responseString);
							String seqid = obj.getString("seqid");
							String w = obj.getString("w");
							// Both values are stored before the start report, because
							// randomDianshu reads getW() once the dice are rolled.
							setSeqid(seqid);
							setW(w);
							// 上报开始游戏
							upLoadGameStart(5,
									new OnCallbackListener() {

										@Override
										public void onCallback(Object... params) {
											showAndroidYaoyiyao(0,
													new OnCallbackListener() {
														@Override
														public void onCallback(Object... params) {
															setUserHeadBgAndShowYaoTishi(getMeItem());
															// 开始摇骰子
															kouXiaSaiZhong(true,
																	null);
														}
													});
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure reuses the network failure path, so the user gets
							// the same retry dialog.
							onFailureDecrypt(statusCode, headers,
									"parse json error", new Throwable());
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Declared final so that the retry listener can dismiss this same dialog.
						final TVBasicDialogFragment dialog_err = new TVBasicDialogFragment();
						dialog_err.show(getFragmentManager(),
								null,
								new SpannableString(
										getString(R.string.ysz_getplayer_err)),
								null, getString(R.string.try_again),
								getString(R.string.cancel), "setbet_fianl",
								false, false, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Retry sends a new request first and then dismisses the
										// dialog; a second failure opens a fresh dialog.
										upGetRate();
										dialog_err
												.dismissAllowingStateLoss();
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onBackPressed();
									}
								}, null);
					}
				});
	}

	/** 设置赌注 */
	private void setBet() {
		// The entered number is not used here; upGetRate reads the bet through getBet().
		showAndSetBet(new YaosaiziDuzhuDialogFragment.OnNumEnterListener() {

			@Override
			public void OnNumEnter(int num) {
				startCheck();
			}
		});
	}

	/** 开始游戏前，检查用户金币，确认后请求获取倍率 */
	private void startCheck() {
		// If checkUserGold returns false, no request is sent and the round does not start.
		if (checkUserGold()) {
			upGetRate();
		}
	}

	/** 随机获取4人点数 */
	@Override
	protected int[] randomDianshu() {
		Random random = new Random();
		int random_num = 16;
		int player_count = list.size();
		int[] dianshu = new int[player_count];
		int i = 0;
		for (i = 0; i < player_count; i++) {
			// nextInt(16) returns 0..15, so each total is 3..18 (for example 0 gives 3 and 15
			// gives 18).
			dianshu[i] = random.nextInt(random_num) + 3;
		}
		int winner = getWinner(dianshu);
		int me = getMeItem();
		// When w has length 4, all totals are rerolled until the winner is someone other than the
		// local player.
		if (getW().length() == 4) {
			while (true) {
				if (winner != me) {
					break;
				} else {
					for (i = 0; i < player_count; i++) {
						dianshu[i] = random.nextInt(random_num) + 3;
					}
					winner = getWinner(dianshu);
				}
			}
		} else if (getW().length() == 3) {
			// When w has length 3, all totals are rerolled until the local player is the winner.
			while (true) {
				if (winner == me) {
					break;
				} else {
					for (i = 0; i < player_count; i++) {
						dianshu[i] = random.nextInt(random_num) + 3;
					}
					winner = getWinner(dianshu);
				}
			}
		} else if (getW().length() == 2) {
			// When w has length 2, the winner's total is copied onto the local seat; for example
			// {7,12,9,5} with winner 1 and me 3 becomes {7,12,9,12}. Any other length keeps the
			// first roll.
			dianshu[me] = dianshu[winner];
			winner = getWinner(dianshu);
		}

		return dianshu;
	}

	/** 摇骰子完成回调 */
	@Override
	protected void gameEndCallback() {
		// The winner is computed again from the stored totals, and isMe gets that index.
		isMe(getWinner(getDianshu()));
	}

	/** 重新开始游戏 */
	@Override
	protected void restartForChild() {
		// A restart repeats the gold check and the server request but skips the player fetch and
		// the bet dialog.
		startCheck();
	}

}
