/*
 * Runs one round of a dice-cup game for a list of players, one of whom is the device user and the
 * rest are fetched from the server. getPlayer fills list, and showUserAnim seats each player with
 * a timed animation. showAndroidYaoyiyao then plays each non-user turn by chaining cup animations
 * and posted runnables, and hands control to a callback when the user's turn comes. Once the last
 * player's result is shown, endUpdateDataAndUI settles coins and uploads the result with retries.
 * The end dialog uses the shared upload flags to decide between restarting at once, waiting, or
 * offering a retry. Subclasses supply the per-player views, the player order (lastIsMe), the dice
 * totals and the payout rate.
 */
package com.tv.galsalia.module.yaosaizi;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.StandardDialog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnPauseEvent;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.module.yaosaizi.bean.Gamer;
import com.tv.galsalia.module.yaosaizi.utils.YaosaiziDuzhuDialogFragment;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaosaiziApi;
import com.tv.galsalia.net.exception.TVException;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.EventBusThread;
import com.tv.galsalia.utils.anim.ReplayAnimUtil;
import com.tv.galsalia.view.RegisterDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;
import com.tv.galsalia.view.YSZHeadView;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	包括游戏流程展示、管理
 *
 */
public abstract class YaosaiziGamesBasicFragment extends YaosaiziBasicFragment{
	//UI
	private ImageButton btn_open,btn_yao;
	//用户view
	private TextView tv_user_tishi/*喊话*/,tv_user_tishi_jiuzuo/*入座提示*/;
	private View v_tishi_close_saizhong/*用户摇骰子时底部浮层关闭状态*/;
	/**
	 * The three bottom dice views, filled in init; their count fixes how many dice getSaiziDianshu
	 * splits a total into.
	 */
	private ImageView[] iv_saizi;//底部骰子
	private ImageView iv_saizhong;//摇骰子的动画
	private YSZHeadView headview;//自定义ActionBar	

	//游戏相关数据
	protected boolean isRun = true;//用于标记线程是否应该继续
	//标记是否需要显示上传进度和失败提示
	private boolean isShowUpateGmaeDialog = false;
	//标记最近上传游戏数据是否成功
	private boolean isUploadSuccess = false;
	//标记上传数据失败后是否需要显示重试dialog
	private boolean isShowUploadFinalDialog = false;
	/**
	 * Delay in milliseconds between one robot opening its cup and the next robot's turn starting.
	 */
	private int nex_yao_time = 2000;//机器人循环摇骰子之间停顿时间
	//玩家
	protected ArrayList<Gamer> list = new ArrayList<Gamer>();
	/**
	 * Replaced each time a robot turn is scheduled, so onDestroy can cancel only the most recently
	 * posted turn.
	 */
	private AndroidYaoyiyaoRunable yaoyiyaoRunable;//机器人循环摇骰子线程
	/**
	 * A single instance reused every round, so the one pending end-of-round dialog can be
	 * cancelled in onDestroy.
	 */
	private GameEndPostRunnable gameEndPostRunnable = new GameEndPostRunnable();
	//联网时，使用
	private String seqid,w;
	/**
	 * Stake per round, replaced by showAndSetBet; used by the coin check, the settlement and both
	 * upload messages.
	 */
	private int bet = 10;//每局投注金额
	/**
	 * Totals indexed by player position; stays null until a subclass or showAndroidYaoyiyao with
	 * who 0 calls randomDianshu.
	 */
	private int [] dianshu;//所有玩家点数
	/*
	 * 音效
	 */
	private int sound_for_start,sound_dian_3_5, sound_dian_6_9,sound_dian_10_14, sound_dian_15_17, sound_dian_18, sound_huanhu,sound_win,sound_lost,sound_daocai;

	/**
	 * seqid is sent with every updateGame request and is replaced from the response after each
	 * end-of-round upload.
	 */
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public void setW(String w) {
		this.w = w;
	}

	@Override
	protected View getSaizhongView() {
		return iv_saizhong;
	}

	@Override
	protected View getTishiYaoView() {
		return btn_yao;
	}

	@Override
	protected View getTishiOpenView() {
		return btn_open;
	}

	@Override
	protected View getTishiCloseView() {
		return v_tishi_close_saizhong;
	}

	protected String getW() {
		return w;
	}

	protected int getBet() {
		return bet;
	}
	
	/**判断给玩家是否是用户*/
	protected boolean isMe(int who){
		// True only for the position returned by getMeItem, which is either the first or the last
		// index of list.
		boolean b = false;
		if (who == getMeItem()) {
			b = true;
		}
		return b;
	}
	
	/**获得所有玩家的点数的数组
	 * @return data or null
	 */
	protected int[] getDianshu() {
		return dianshu;
	}

	/**用户是否为最后一个摇骰子的玩家
	 * @return
	 */
	protected abstract boolean lastIsMe();
	
	/**获取用户点数界面显示在第几项
	 * @return
	 */
	protected int getMeItem() {
		// The user's slot depends on lastIsMe and the current list size; for example, with 4
		// players and lastIsMe true the user is index 3, otherwise index 0.
		int which = 0;	
		if (lastIsMe()) {
			which = list.size()-1;
		}
		return which;
	}
	
	private void userOpenSaizhongListener(){
		// Routes the open-cup button to the public overload so subclasses can replace the
		// behaviour.
		btn_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userOpenSaizhongListener(v);
			}
		});
		
	}
	/**
	 * 子类方便覆盖
	 */
	public void userOpenSaizhongListener(View v) {
		// Shows the user's dice from dianshu and opens the cup. If the user plays first, the robot
		// chain then starts at index 1 with a null user callback, which is never reached because
		// the user's slot 0 lies behind it.
		int who = getMeItem();
		setDianShu(who);
		openSaiZhong(new OnCallbackListener() {
			@Override
			public void onCallback(Object... args) {
				//用户是第一个摇骰子时，开盅后由机器人继续摇
				if (!lastIsMe()) {
					yaoyiyaoRunable = new AndroidYaoyiyaoRunable(1, null);
					postDelayed(yaoyiyaoRunable, nex_yao_time);
				}

			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {				
		// init runs before super.onActivityCreated, so the view fields returned by the view
		// getters are already set when the superclass runs; openSaiZhong(null) then shows the cup
		// open before any round starts.
		init();
		super.onActivityCreated(savedInstanceState);
		headView();	
		initSound();
		openSaiZhong(null);	
		userOpenSaizhongListener();
	}

	private void headView(){
		// The header bar starts hidden; a tap on the fragment's root view toggles it.
		headview.setVisibility(View.GONE);
		headview.getButtonLeft().setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});		
		headview.getTitleView().setText(R.string.ysz_title_main_1_8);
		getView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (headview.getVisibility() == View.VISIBLE) {
					headview.setVisibility(View.GONE);
				}else
					headview.setVisibility(View.VISIBLE);
			}
		});
	}
	protected abstract float getRate();
	
	/**初始化所有view
	 * 
	 */
	private void init(){
		btn_open = (ImageButton) getView().findViewById(R.id.yaosaizi_open);
		btn_yao = (ImageButton) getView().findViewById(R.id.yaosaizi_yao);
		iv_saizhong = (ImageView) getView().findViewById(R.id.yaosaizi_zhong);
		tv_user_tishi = (TextView) getView().findViewById(R.id.yaosaizi_tishi);
		tv_user_tishi_jiuzuo = (TextView) getView().findViewById(R.id.yaosaizi_tishi_jiuzuo);
		v_tishi_close_saizhong = getView().findViewById(R.id.yaosaizi_tishi_yao);
		headview = new YSZHeadView(getActivity(), (ViewGroup)getView().findViewById(R.id.yaosaizi_headview));
		iv_saizi = new ImageView[3];
		iv_saizi[0] = (ImageView) getView().findViewById(R.id.yaosaizi_saizi1);
		iv_saizi[1] = (ImageView) getView().findViewById(R.id.yaosaizi_saizi2);
		iv_saizi[2] = (ImageView) getView().findViewById(R.id.yaosaizi_saizi3);
	}

	private void initSound(){
		//声音
		sound_for_start = loadSound(R.raw.mp3_06); 
		sound_dian_3_5 = loadSound(R.raw.mp3_07); 
		sound_dian_6_9 = loadSound(R.raw.mp3_08);
		sound_dian_10_14 = loadSound(R.raw.mp3_09);
		sound_dian_15_17 = loadSound(R.raw.mp3_10);
		sound_dian_18 = loadSound(R.raw.mp3_11);
		sound_win = loadSound(R.raw.mp3_12);
		sound_huanhu = loadSound(R.raw.ysz_huanhu);
		sound_lost = loadSound(R.raw.mp3_13);
		sound_daocai = loadSound(R.raw.ysz_daocai);
		if (new ShareData(getActivity()).getGameSound()) {
			playSound(sound_for_start);
		}
	}

	
	/**检测所有用户金币是否足够
	 * @return true金币足够，false为不足，不足会显示相应的Dialog
	 */
	protected boolean checkUserGold() {
		// Stops at the first player whose coins are below bet, shows one bankruptcy dialog and
		// returns false. For example, with bet 10 and a player holding 8 coins, that dialog
		// appears and leaves the game on back or cancel. Otherwise it returns true only when the
		// not-logged-in check shows no dialog.
		boolean z = false;
		Spannable text = new SpannableString(getString(R.string.dialog_ysz_pochan_text_end));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCoin() < bet) {
				String title;
				if (isMe(i)) {
					title = "您"+getString(R.string.dialog_ysz_pochan_text);
				}else{
					title = list.get(i).getName()+getString(R.string.dialog_ysz_pochan_text);
				}
				String btn = getString(R.string.dialog_ysz_pochan_btn_back);
				final TVBasicDialogFragment dialog_pochan = new TVBasicDialogFragment();
				dialog_pochan.show(getFragmentManager(),
						title, 
						text, 
						"", 
						btn, 
						"", 
						"dialog_pochan", 
						false, 
						false, 
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog_pochan.dismiss();
								onBackPressed();
							}
						}, null, new OnCancelListener() {						
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog_pochan.dismiss();
								onBackPressed();								
							}
						});
				return z;
			}
		}
		//未登录用户金币不足时显示登陆dialog
		boolean check = new RegisterDialog(getActivity()).checkNoLoginUserGoldShow(getFragmentManager(), new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onBackPressed();
					
			}
		}, new OnCallbackListener() {			
			@Override
			public void onCallback(Object... args) {
				// args[0] tells whether the user registered; if so the round restarts after 1000
				// ms, otherwise the game is left.
				boolean isRegister = (Boolean)args[0];
				if (isRegister) {
					postDelayed(new Runnable() {						
						@Override
						public void run() {
							restartGame();							
						}
					}, 1000);
				}else {
					onBackPressed();
				}
			}
		});
		if (!check) {
			z = true;
		} 
		return z;
	}
	protected void restartGame() {
		// Clears every score drawable and head highlight, refreshes the coin labels from list,
		// then lets the subclass reset its own state.
		TextView[] tv_user_dianshu = getUserDianshuText();
		for (int i = 0; i < tv_user_dianshu.length; i++) {
			tv_user_dianshu[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			getUserheadBg()[i].setBackgroundResource(R.drawable.ysz_head_bg_n);
		}
		setUserCoin();
		restartForChild();
	}
	/**
	 * 子类覆盖
	 */
	protected abstract void restartForChild() ;
	
	protected abstract TextView[] getUserGoldText();
	
	protected abstract TextView[] getUserNameText();
	
	protected abstract View[] getUserHead();
	
	protected abstract ImageView[] getUserHeadImg();
	
	protected abstract TextView[] getUserDianshuText();
	
	protected abstract View[] getUserheadBg();
	
	protected abstract View[] getUserWin();
	
	/**随机产生所有玩家点数
	 * 
	 * @return 点数数组
	 */
	protected abstract int[] randomDianshu();
	
	/**获得本轮赢家的item
	 * 点数一样时，后面的玩家为赢家
	 * @param arr
	 * @return
	 */
	protected int getWinner(int[] arr){
		// Uses <= so a later position wins a tie; for example, [9,12,12] returns 2. An empty array
		// returns 0.
		int max = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[max] <= arr[i])
				max = i;
		}
		return max;
	}
	/**
	 *获取参与游戏玩家数据
	 *@param play_num 机器人数量
	 */
	protected void getPlayer(final int play_num,final OnCallbackListener callback_success){
		// Asks the server for play_num robots and replaces list with them. The robots' first entry
		// supplies w and seqid, and the user Gamer is appended or prepended according to lastIsMe
		// before callback_success runs. A parse error is routed to the failure path, whose dialog
		// can retry with the same arguments or leave.
		YaosaiziApi.getInstance(getActivity()).getGamers(this, play_num, new TVHttpResponseHandler() {		
			@Override
			public void onStart() {
				showLoadding(R.string.ysz_init_loadding, false, false, null);
			}		
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}			
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {	
				try {
					list = YaosaiziApi.getInstance(getActivity()).parseGamers(content);
					w = list.get(0).getW();
					seqid = list.get(0).getSeqid();
					UserDataUtils ud = new UserDataUtils(getActivity());
					String img_path,name,bimg_path;
					int coin,uid;
					if (ud.isLogin()) {
						img_path = ud.getUserImage();
						name = ud.getNickName();
						coin = ud.getCoin();
						uid = Integer.valueOf(ud.getUid());
						bimg_path = img_path;
					}else{				
						img_path = "";
						name = StringUtil.getStringByID(getActivity(), R.string.ysz_user_default_name);
						coin = ud.getCoin();
						// uid 0 marks the not-logged-in user; upLoadGameEnd tests for it to send
						// an empty uid.
						uid = 0;
						bimg_path = "";
					}
					Gamer g = new Gamer(img_path,
							name,
							coin, 
							uid,
							bimg_path,
							list.get(0).getSeqid(),
							list.get(0).getW());
					if (lastIsMe()) {
						list.add(g);
					}else{
						list.add(0, g);
					}
					callback_success.onCallback();
				} catch (TVException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			
			}		
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content,
					Throwable throwable) {
				String msg = StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.ysz_getplayer_err), content);
				String btn1 = StringUtil.getStringByID(getActivity(), R.string.cancel);
				String btn2 = StringUtil.getStringByID(getActivity(), R.string.try_again);
				new StandardDialog().show(getFragmentManager(), null, msg, btn1, btn2, true, false, null, new OnClickListener() {							
										@Override
										public void onClick(View v) {
											getPlayer(play_num, callback_success);										
										}
									}, "get_player_dialog", new OnCancelListener() {						
										@Override
										public void onCancel(DialogInterface dialog) {
											onBackPressed();
										}
									});
			}
		});
	}
	/**机器人摇骰子循环，轮到用户时调用call_back_for_user
	 * @param who
	 */
	protected void showAndroidYaoyiyao(int who,OnCallbackListener call_back_for_user){
		// Indexes at or past list.size() end the chain silently. At index 0 all totals for the
		// round are drawn at once. At the user's slot control passes to call_back_for_user;
		// otherwise the cup is put down, shaken and opened, and the next index is posted after
		// nex_yao_time. For example, with 3 players and the user last, robots 0 and 1 play, then
		// index 2 calls the callback.
		if (who < list.size()) {
			if (who == 0) {
				dianshu = randomDianshu();
			}
			final int who_tmp = who;
			final boolean isUser = isMe(who);
			if(isUser)call_back_for_user.onCallback();
			else {
				setUserHeadBgAndShowYaoTishi(who);
				kouXiaSaiZhong(isUser, new OnCallbackListener() {
					@Override
					public void onCallback(Object... args) {
						yaoYiYao(isUser, new OnCallbackListener() {	
							@Override
							public void onCallback(Object... args) {
								setDianShu(who_tmp);
								openSaiZhong(new OnCallbackListener() {
									@Override
									public void onCallback(Object... args) {
										yaoyiyaoRunable = new AndroidYaoyiyaoRunable(who_tmp+1,call_back_for_user);
										postDelayed(yaoyiyaoRunable, nex_yao_time);														
									}
								});
							}
						});
					}
				});
			}
		}
	}
	/**
	 * Carries the index of the next turn and the user callback, so a posted turn can be cancelled
	 * with removeCallbacks.
	 */
	class AndroidYaoyiyaoRunable implements Runnable{
		private int who;
		private OnCallbackListener call_back_for_user;
		public AndroidYaoyiyaoRunable(int who,OnCallbackListener call_back_for_user){
			this.who = who;
			this.call_back_for_user = call_back_for_user;
		}
		@Override
		public void run() {
			showAndroidYaoyiyao(who, call_back_for_user);
		}		
	}
	/**高亮当前玩家的头像背景，并显示其名字
	 * @param who
	 */
	protected void setUserHeadBgAndShowYaoTishi(int who){
		// Resets the first list.size() head backgrounds before highlighting who, and shows the
		// player's name for 1500 ms.
		for (int i = 0; i < list.size(); i++) {
			getUserheadBg()[i].setBackgroundResource(R.drawable.ysz_head_bg_n);
		}
		getUserheadBg()[who].setBackgroundResource(R.drawable.ysz_head_bg_p);
			String text = list.get(who).getName();
			showUserText(text,tv_user_tishi,1500);
	}
	/**显示指定玩家的骰子和点数
	 * @param who 玩家位置
	 */
	protected void setDianShu(int who){
		// Splits the total across the bottom dice and draws it as digit images. Totals under 10
		// use one left drawable; otherwise a left "1" and a right drawable for dian-10 are used,
		// so 14 shows d1 and d4. It then pulses the label and calls showGame.
		int dian = dianshu[who];
		int[] d = getSaiziDianshu(dianshu[who]);
		for (int i = 0; i < d.length; i++) {
			setSaizi(iv_saizi[i], d[i]);
		}
		TextView tv = getUserDianshuText()[who];
		if (dian < 10) {
			tv.setCompoundDrawablesWithIntrinsicBounds(getDianRes(dian), 0, 0, 0);
		}else{
			tv.setCompoundDrawablesWithIntrinsicBounds(getDianRes(1), 0, getDianRes(dian-10), 0);		
		}
		new ReplayAnimUtil(getActivity(), tv, R.anim.ysz_num_ss).playAnim(0, null);		
		showGame(who);
	}
	/**
	 * Values outside 0..9 return 0, which sets no drawable.
	 */
	private int getDianRes(int dian){
		int res = 0;
		switch (dian) {
		case 0:
			res = R.drawable.d0;
			break;
		case 1:
			res = R.drawable.d1;
			break;
		case 2:
			res = R.drawable.d2;
			break;
		case 3:
			res = R.drawable.d3;
			break;
		case 4:
			res = R.drawable.d4;
			break;
		case 5:
			res = R.drawable.d5;
			break;
		case 6:
			res = R.drawable.d6;
			break;
		case 7:
			res = R.drawable.d7;
			break;
		case 8:
			res = R.drawable.d8;
			break;
		case 9:
			res = R.drawable.d9;
			break;
		}
		return res;
	}
	/**把总点数随机拆分成每个骰子的点数*/
	private int[] getSaiziDianshu(int dian){
		// Starts every die at 1 (sum 3) and adds 1 to a random die until the sum equals dian,
		// stepping to the next die, with wrap-around, past any die already at 6. For example, 5
		// takes exactly two increments. dian must be between 3 and 18 or the loop cannot reach it.
		int []d = new int[iv_saizi.length];
		for (int i = 0; i < d.length; i++) {
			d[i] = 1;
		}
		Random random = new Random();
		int i;
		int sum;
		while ( (sum = sumArr(d)) != dian) {
			i = random.nextInt(3);
			while (d[i] == 6) {
				i++;
				if (i == d.length) {
					i = 0;
				}
			}
			d[i]++;
		}
		return d;
	}
	private int sumArr(int[] arr){
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			sum += arr[i];
		}
		return sum;
	}
	/**
	 * Only faces 1..6 change the image; any other value leaves the previous face shown.
	 */
	private void setSaizi(ImageView iv,int dian){
		switch (dian) {
		case 1:
			iv.setImageResource(R.drawable.ysz_s1);
			break;
		case 2:
			iv.setImageResource(R.drawable.ysz_s2);
			break;
		case 3:
			iv.setImageResource(R.drawable.ysz_s3);
			break;
		case 4:
			iv.setImageResource(R.drawable.ysz_s4);
			break;
		case 5:
			iv.setImageResource(R.drawable.ysz_s5);
			break;
		case 6:
			iv.setImageResource(R.drawable.ysz_s6);
			break;
		}
	}	
	/**
	 * Picks the result text by range (under 10, 10 to 14, 15 and up), shows it for 2000 ms and
	 * plays the sound for the total's bracket when sound is on. When item is the last position, it
	 * also ends the round.
	 */
	private void showGame(int item){
		
		int d = dianshu[item];
		String text;
		Spannable append_text;
		if (d < 10) {			
			text = d+getString(R.string.ysz_dian_0_10);
			append_text = StringUtil.getSpannableTextSize(getActivity(), 16, "\n"+getResources().getString(R.string.ysz_dian_0_10_end));
		}else if (d >= 10 && d < 15) {
			text = d+getString(R.string.ysz_dian_10_15);
			append_text = StringUtil.getSpannableTextSize(getActivity(), 16, "\n"+getResources().getString(R.string.ysz_dian_10_15_end));
		}else{
			text = d+getString(R.string.ysz_dian_15_);
			append_text = StringUtil.getSpannableTextSize(getActivity(), 16, "\n"+getResources().getString(R.string.ysz_dian_15_end));
		}
		tv_user_tishi_jiuzuo.setText(text);
		tv_user_tishi_jiuzuo.append(append_text);
		showUserText(tv_user_tishi_jiuzuo,2000);
		
		
		if (new ShareData(getActivity()).getGameSound()) {
			// Totals of 5 or less share one sound, so anything below the dice minimum of 3 would
			// also land here.
			if (d<=5) {
				playSound(sound_dian_3_5);
			}else if (d > 5 && d <= 9) {
				playSound(sound_dian_6_9);
			}else if (d > 9 && d<= 14) {
				playSound(sound_dian_10_14);
			}else if (d > 14 && d<= 17) {
				playSound(sound_dian_15_17);
			}else if (d == 18) {
				playSound(sound_dian_18);
			}
		}
		
		// The last position is always the final turn, because both the robot chain and the user
		// turn advance by index.
		if (item == list.size()-1) {		
			endUpdateDataAndUI();			
		}
	}
	/**
	 * Posts the result dialog 3000 ms ahead, then settles coins before uploading. Losers pay bet.
	 * A robot winner gains bet*(n-1); a user winner gains that times getRate, truncated to int.
	 * For example, with bet 10, 4 players and rate 0.9, the user gains 27 and a robot 30. The
	 * upload flags are reset before upload starts with 5 retries.
	 */
	private void endUpdateDataAndUI(){
		//更新UI
		postDelayed(gameEndPostRunnable, 3000);

		int winner = getWinner(dianshu);
		//更新本局所有玩家金币
		for (int i = 0; i < list.size(); i++) {
			if (i == winner) {
				if (isMe(winner)) {
					list.get(i).setCoin((int)(list.get(i).getCoin()+bet*(list.size()-1)*getRate()));
				}else{
					list.get(i).setCoin(list.get(i).getCoin()+bet*(list.size()-1));
				}
			}else {
				list.get(i).setCoin(list.get(i).getCoin()-bet);
			}
		}
		UserDataUtils ud = new UserDataUtils(getActivity());
		if (!ud.isLogin()) {
			// A not-logged-in user's coins are kept only locally, so the settled value is saved
			// here.
			ud.saveCoin(list.get(getMeItem()).getCoin());
		}

		setUserCoin();

		//调用子游戏结束回调
		gameEndCallback();
		//标记上传游戏数据时，是否需要显示失败提示dialog
		isShowUpateGmaeDialog = false;
		isShowUploadFinalDialog = false;
		//开始上传数据
		upLoadGameEnd(5);
	}
	/**游戏结束时回调
	 * 
	 */
	protected abstract void gameEndCallback();
	/**展示玩家入座动画
	 * @param call_back_end 动画结束后调用
	 */
	protected void showUserAnim(OnCallbackListener call_back_end){
		// Fills every seat's views hidden, then the thread fades the seats in one by one and
		// finally calls call_back_end.
		initUserViews();
		new ShowUserHeadAndTextThread(call_back_end).start();
	}
	private void initUserViews(){
		// Each head starts INVISIBLE and becomes visible at the end of its fade-in; the user's
		// image comes from UserDataUtils, the others' from their image URLs.
		DisplayImageOptions options = getDisplayImageOptions(true, R.drawable.head_default_img);
		int me = getMeItem();
		Gamer gamer;
		ImageView iv_head;
		for (int i = 0; i < list.size(); i++) {
			gamer = list.get(i);
			getUserHead()[i].setVisibility(View.INVISIBLE);
			getUserDianshuText()[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			getUserGoldText()[i].setText(gamer.getCoin()+"");
			iv_head = getUserHeadImg()[i];
			if (i == me) {//用户头像
				UserDataUtils.showHeadImage(getActivity(), iv_head,options);
			}else{
				ImageLoader.getInstance().displayImage(gamer.getImage(), iv_head,options); 
			}
			getUserNameText()[i].setText(gamer.getName());
			getUserWin()[i].setVisibility(View.INVISIBLE);
		}
	}
	
	private void setUserCoin(){
		Gamer gamer;
		//显示所有用户金币
		for (int i = 0; i < list.size(); i++) {
			gamer = list.get(i);
			getUserGoldText()[i].setText(""+gamer.getCoin());
		}	
	}
	
	/**弹出并设置投注金额
	 * 
	 * @param call_back 输入金额后调用
	 */
	protected void showAndSetBet(final YaosaiziDuzhuDialogFragment.OnNumEnterListener call_back){
		// The dialog opens with the current bet; the entered number becomes bet before call_back
		// runs, and cancelling leaves the game.
		new YaosaiziDuzhuDialogFragment().show(getFragmentManager(), bet, "duzhu_dialog", new YaosaiziDuzhuDialogFragment.OnNumEnterListener() {
				@Override
				public void OnNumEnter(int num) {
					bet = num;
					if (call_back != null) {
						call_back.OnNumEnter(num);
					}
				}
			}, new OnCancelListener() {						
				@Override
				public void onCancel(DialogInterface dialog) {
					onBackPressed();
				}
			});
	}
	/**执行单个用户头像渐显动画
	 * @param which
	 */
	private void showUserHeadAnim(final int which){
		final View[] v_head = getUserHead();
		// A 300 ms fade-in; visibility is set at its end because the head was hidden beforehand by
		// initUserViews.
		Animation an = new AlphaAnimation(0, 1);
		an.setDuration(300);
		an.setRepeatCount(0);
		an.setAnimationListener(new Animation.AnimationListener() {			
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v_head[which].setVisibility(View.VISIBLE);
					}
				});
		
			v_head[which].startAnimation(an);	
		
	}
	private void showUserText(String text,final TextView tv,int wait_time){
		tv.setText(text);
		showUserText(tv,wait_time);
	}
	/**
	 * Splits wait_time into a 200 ms scale-in, a hold, and a 200 ms scale-out. For example, 1500
	 * gives a 1100 ms hold, with the scale-out starting at 1300 ms; 800 gives a 400 ms hold.
	 */
	private void showUserText(final TextView tv,int wait_time){
		//放大显示，停留，再缩小消失
		int an_time = 200,an1_time,an2_time = 200;
		an1_time = wait_time-an2_time-an_time;
		Animation an = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(an_time);
		Animation an1 = new AlphaAnimation(1, 1);
		an1.setDuration(an1_time);
		an1.setStartOffset(an_time);
		
		Animation an2 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an2.setDuration(an2_time);
		an2.setStartOffset(an1_time+an_time);
		
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(an);
		set.addAnimation(an1);
		set.addAnimation(an2);
		tv.startAnimation(set);
	}
	/**每局游戏开始上传用户投注
	 * @param onCallback_success 上传成功时调用
	 */
	protected void upLoadGameStart(final int try_time,final OnCallbackListener onCallback_success){
		// Sends the user's stake as "uid;-bet;". On success a not-logged-in user's local coins
		// drop by bet. When all retries fail, a dialog can restart the upload with 5 more retries.
		UserDataUtils ud = new UserDataUtils(getActivity());
		String msg = ud.getUid()+";"+"-"+bet+";";		
		updateGame(msg, true, try_time, new TVHttpResponseHandler() {			
			@Override
			public void onStart() {
				showLoadding(getString(R.string.ysz_upload_loadding), false, false, null);	
			}
			
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(300);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,	String content) {
				UserDataUtils ud = new UserDataUtils(getActivity());
				if (!ud.isLogin()) {
					ud.saveCoin(ud.getCoin()-bet);
				}
				if (onCallback_success != null) onCallback_success.onCallback();
			}
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,String content, Throwable throwable) {
				showUploadFinalDialog(new OnCallbackListener() {						
					@Override
					public void onCallback(Object... args) {
						upLoadGameStart(5, onCallback_success);
					}
				});						
			}
		});
	}
	
	/**上传本局所有玩家金币变化
	 */
	protected void upLoadGameEnd(final int try_time){
		// Builds "uid;amount;" pairs. A losing user is left out, while a logged-in winning user
		// gets bet*n, which is one bet more than a robot winner's bet*(n-1); a not-logged-in
		// winner is sent with an empty uid. For example, with 3 players, bet 10, user 0 losing and
		// robot 1 winning, the message is "uid1;20;uid2;-10;".
		String msg = "";
		int player_count = list.size();//参与玩家数量
		Gamer g;
		int winner = getWinner(dianshu);
		for (int i = 0; i < player_count; i++) {
			g = list.get(i);
			if (i == winner) {
				if (isMe(i)) {
					if (g.getUid() == 0) {//未登录用户
						msg += ";"+bet*(player_count-1)+";";
					}else
						msg += g.getUid()+";"+bet*(player_count)+";";
				}else
					msg += g.getUid()+";"+bet*(player_count-1)+";";
			}else {
				if (!isMe(i)) {
					msg += g.getUid()+";"+"-"+bet+";";
				}
			}
		}
		updateGame(msg, false, try_time, new TVHttpResponseHandler() {			
			@Override
			public void onStart() {
				// Shows the spinner only when the user has already pressed continue; each attempt,
				// retries included, clears the success flag.
				if (isShowUpateGmaeDialog) {//标记已经显示更新游戏数据dialog
					showLoadding(getString(R.string.ysz_upload_loadding), false, false, null);	
				}
				isUploadSuccess = false;
			}
			
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(300);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,	String content) {
				isUploadSuccess = true;
				// Restarts only when the user is already waiting on the end dialog's continue
				// button; otherwise the flag lets that button restart directly.
				if (isShowUpateGmaeDialog && isRun) {
					restartGame();
				}
				
			}
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,String content, Throwable throwable) {
				if (isRun) {
				if (isShowUpateGmaeDialog) {
					showUploadFinalDialog(new OnCallbackListener() {						
						@Override
						public void onCallback(Object... args) {
							upLoadGameEnd(5);
						}
					});					
				}else {
					// Records the final failure so that pressing continue later shows the retry
					// dialog instead of a spinner.
					isShowUploadFinalDialog = true;
				}
				}
			}
		});
	}
	/**上传游戏数据，失败时重试try_time次，
	 * 局末根据是否登陆更新用户金币
	 * @param msg
	 * @param is_start
	 * @param try_time
	 * @param responseHandler
	 */
	protected void updateGame(String msg,final boolean is_start,final int try_time,final TVHttpResponseHandler responseHandler){
		// playnum is the robot count. A failure re-sends with try_time-1, so try_time 5 allows up
		// to 6 requests. onStart is forwarded on every attempt, but onFinish only on final success
		// or final failure. After an end upload, w and seqid come from the response, and a
		// logged-in user's coins are overwritten when ucoin is present.
		int playnum = list.size()-1;
		float rate = getRate();
		YaosaiziApi.getInstance(getActivity()).updateGame(this, playnum, rate, seqid, msg, is_start, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				if (responseHandler != null) responseHandler.onStart();
			}
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String content) {
				if (!is_start) {
					try {
						JSONObject obj = new JSONObject(content);
						w = JSONUitls.getString(obj, "w", "");
						seqid = JSONUitls.getString(obj, "seqid", "");
						UserDataUtils ud = new UserDataUtils(getActivity());
						if (ud.isLogin()) {
							int coin = JSONUitls.getInt(obj, "ucoin", -1);
							if (coin != -1) {
								int me = getMeItem();
								list.get(me).setCoin(coin);
								ud.saveCoin(coin);
							}
						}
						if (responseHandler != null) {
							responseHandler.onSuccessDecrypt(statusCode, headers, content);
							responseHandler.onFinish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						String msg = "paser json err "+e.getMessage();
						// A malformed response goes through this handler's own failure path, so it
						// consumes a retry like a network error.
						onFailureDecrypt(statusCode, headers, content, new Throwable(msg));
					}
					
				}else {
					if (responseHandler != null) {
						responseHandler.onSuccessDecrypt(statusCode, headers, content);
						responseHandler.onFinish();
					}
				}
			}
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String content, Throwable throwable) {

				if (try_time > 0) {
					updateGame(msg, is_start, try_time-1, responseHandler);
				}else {
					if (responseHandler != null) {
						String s;
						if (content == null) s = "";
						else s = content;
						// Final failure is reported through onFailure with status 40000 and the
						// response text as bytes, using an empty string when there is none.
						responseHandler.onFailure(40000, null, s.getBytes(), throwable);
						responseHandler.onFinish();
					}
				}
					
			}
		});
	}
	
	/**上传数据失败时显示重试dialog
	 */
	protected void showUploadFinalDialog(final OnCallbackListener callback_try_agrin){
		// Cancel leaves the game; retry runs callback_try_agrin. Both buttons dismiss with state
		// loss allowed, since they can fire after the fragment's state is saved.
		SpannableString str = new SpannableString(getString(R.string.dialog_ysz_update_final_text));
		String btn1 = getString(R.string.cancel);
		String btn2 = getString(R.string.try_again);
		final TVBasicDialogFragment dialog_try = new TVBasicDialogFragment();
		dialog_try.show(getFragmentManager(), 
				"", str, "", btn1, btn2,
				"update_try_dialog", 
				false, 
				false, 
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
						dialog_try.dismissAllowingStateLoss();
					}
				} , 
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback_try_agrin != null) {
							callback_try_agrin.onCallback();
						}
						dialog_try.dismissAllowingStateLoss();
						
					}
				}, 
				null);
	}
	class GameEndPostRunnable implements Runnable{
		@Override
		public void run() {
			// Marks only the winner's seat, then shows win or lose text. The win amount is
			// bet*(n-1)*rate truncated to int, and a loss is always bet; the line after the
			// newline is set to size 16.
			View[] v_win = getUserWin();
			int player_count = list.size();
			for (int i = 0; i < player_count; i++) {
				v_win[i].setVisibility(View.INVISIBLE);
			}
			int winner = getWinner(dianshu);
			v_win[winner].setVisibility(View.VISIBLE);			
			Spannable text_win;
			if (isMe(winner)) {
				String text = getString(R.string.dialog_ysz_win_text_1)+(int)(bet*(player_count-1)*getRate())+getString(R.string.dialog_ysz_win_text_2);
				String s = text+"\n"+getString(R.string.dialog_ysz_win_text_end);
				text_win = StringUtil.getSpannableTextSize(getActivity(), 16, s, text.length()+1, s.length());
				if (new ShareData(getActivity()).getGameSound()) {
					playSound(sound_win);
					playSound(sound_huanhu);
				}
			}else {
				String text = getString(R.string.dialog_ysz_lose_text_1)+bet+getString(R.string.dialog_ysz_lose_text_2);
				String s = text+"\n"+getString(R.string.dialog_ysz_lose_text_end);
				text_win = StringUtil.getSpannableTextSize(getActivity(), 16, s, text.length()+1, s.length());
				if (new ShareData(getActivity()).getGameSound()) {
					playSound(sound_lost);
					playSound(sound_daocai);
				}					
			}						
			String btn1 = getString(R.string.dialog_ysz_end_btn_not_go_on);
			String btn2 = getString(R.string.dialog_ysz_end_btn_go_on);
			final TVBasicDialogFragment dialog_end = new TVBasicDialogFragment();
			dialog_end.show(getFragmentManager(), null, text_win, "", btn1, btn2, "ysz_end_dialog", false, false, new OnClickListener() {					
						@Override
						public void onClick(View v) {
							onBackPressed();						
							dialog_end.dismiss();
						}
					}, new OnClickListener() {					
						@Override
						public void onClick(View v) {
							// Continue restarts at once if the last end upload succeeded.
							// Otherwise it marks the user as waiting and either shows the retry
							// dialog, if retries are already exhausted, or a spinner until the
							// upload callback restarts the round.
							dialog_end.dismiss();
							//最近数据上传成功时，直接restart游戏
							if (!isUploadSuccess) {
								isShowUpateGmaeDialog = true;
								if (isShowUploadFinalDialog) {
									showUploadFinalDialog(new OnCallbackListener() {										
										@Override
										public void onCallback(Object... args) {
											upLoadGameEnd(5);
										}
									});
								}else {
									//正在上传游戏数据
									showLoadding(getString(R.string.ysz_upload_loadding), false, false, null);
								}
							}
							else {
								restartGame();
							}
						}
					},
					new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							onBackPressed();
						}
					});
		}
	}
	/**线程控制循环显示所有用户头像和入座提示
	 * 
	 */
	class ShowUserHeadAndTextThread extends EventBusThread{
		private OnCallbackListener call_back_end;//动画走完后回调
		/**
		 * Also passed as the seat text's wait_time, so each seat's text lasts as long as the gap
		 * before the next seat.
		 */
		private int offset_anim_time = 800;//每个头像动画间隔时间，和提示显示时间。
		public ShowUserHeadAndTextThread(OnCallbackListener call_back_end){
			this.call_back_end = call_back_end;
		}
		@Override
		public void run(){
			// Runs off the main thread and posts each seat's animation to the UI, skipping it when
			// the fragment has no activity. It sleeps 800 ms between seats, and calls pauseThread
			// before each one.
			for (int i = 0; i < list.size(); i++) {
				try {
					pauseThread(); 
					final int which = i;
					if (isRun) {
					post(new Runnable() {										
								@Override
								public void run() {									
									if (getActivity() != null) {
										showUserHeadAnim(which);
										String text = String.format(getString(R.string.ysz_jiuzuo_tishi), list.get(which).getName());
										showUserText(text,tv_user_tishi_jiuzuo,offset_anim_time);
									}																						
								}
							});
					}
					sleep(offset_anim_time);	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The end callback is posted only while isRun is still true, so a stopped game never
			// continues into play.
			if (isRun && call_back_end != null) post(new Runnable() {								
				@Override
				public void run() {
					call_back_end.onCallback();
				}		
			});
		}
	}

	
	@Override
	public void onPause() {
		// Pausing and resuming post OnPauseEvent with true or false so the running threads can
		// react.
		super.onPause();
		//暂停所有线程
		EventBus.getDefault().post(new OnPauseEvent(true));
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().post(new OnPauseEvent(false));
	}

	@Override
	public void onDestroy() {
		// Posts OnStopEvent, then drops the pending robot turn and end-of-round dialog so neither
		// runs after the fragment is gone.
		super.onDestroy();
		EventBus.getDefault().post(new OnStopEvent());
		removeCallbacks(yaoyiyaoRunable);
		removeCallbacks(gameEndPostRunnable);
	}
}
