/*
 * Runs a number-guessing game screen. It loads the current round from BasketBallApi.Show and
 * renders it through setView: rules text, issue, guess and coin totals, prize digits, a 16-cell
 * number grid, and either a countdown or a draw notice. A bet starts from a grid tap or a phone
 * shake; both go through clickComit's confirm dialog to submitData, whose reply is parsed again
 * and fed back into setView and refreshItemView. A Timer thread lowers the shared nowTime once a
 * second and posts to handler, which redraws the clock and reloads once the time passes zero.
 * Shake detection is switched off while a confirm or prize dialog is open and switched back on
 * afterwards.
 */
package com.tv.galsalia.module.basketball;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.ShakeTools.OnShakeListener;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.basketball.bean.BasketBallInFo;
import com.tv.galsalia.module.basketball.bean.BasketBallTzrecordInFo;
import com.tv.galsalia.module.basketball.event.onEventRefreshView;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.net.BasketBallApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.Utils;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BasketBallFragment extends BasicFragment {

	private ScrollView svBbintroductions;
	private LinearLayout llBbintroductions;
	private TextView tvBbintroductions;

	/**
	 * Five prize-digit slots filled right-aligned by setView; slots to the left of a shorter
	 * amount keep whatever background they already had.
	 */
	private TextView[] tvReward;
	
	private TextView tvBallIssue;
	
	private GridView gvBasketballElectoral;
	private BasketBallAdapter  basketBallAdapter;
	
	private  TextView tvBetNum;
	private  TextView tvGuessNum;
	
	private RelativeLayout rlBbcountdown;
	private TextView tvHour;
	private TextView tvMin;
	private TextView tvSecond;
	/**
	 * Seconds left until the draw. The timer thread decrements it and the handler reads it;
	 * showCountDown multiplies it by 1000 to get milliseconds.
	 */
	private long nowTime;
	private static final int COUNTDOWN = 1;
	
	private static boolean isCollectCoins=true;
	private Timer timer=null;
	private myTimerTask  myTimerTask = null;
	
	private boolean first=true;
	
	private BasketBallInFo  basketBallInFo;
	private int yyySound;
	private int selectSound;
	
	private RelativeLayout rlLottery;
	private TextView tvLotteryIssue;
	private Dialog mDialog;
	private Dialog isLotterydialog;
	private int randomByRange=1;
	/**
	 * Each of these three tables is indexed by decimal digit, so entry n holds the image for digit
	 * n; Utils.numTextToImg and getRewardResID look digits up here.
	 */
	int[]  TimeRes = new int[] { R.drawable.basketball_timenum0, R.drawable.basketball_timenum1,
	            R.drawable.basketball_timenum2, R.drawable.basketball_timenum3, 
	            R.drawable.basketball_timenum4, R.drawable.basketball_timenum5, 
	            R.drawable.basketball_timenum6, R.drawable.basketball_timenum7, 
	            R.drawable.basketball_timenum8, R.drawable.basketball_timenum9 };
	int[]  rewardRes=new int[] { R.drawable.reward_0, R.drawable.reward_1,
			R.drawable.reward_2,R.drawable.reward_3,
			R.drawable.reward_4,R.drawable.reward_5,
			R.drawable.reward_6,R.drawable.reward_7,R.drawable.reward_8,R.drawable.reward_9 };
	
	int[] issueRes=new int[] { R.drawable.basketball_issue_0, R.drawable.basketball_issue_1,
			R.drawable.basketball_issue_2,R.drawable.basketball_issue_3,
			R.drawable.basketball_issue_4,R.drawable.basketball_issue_5,
			R.drawable.basketball_issue_6,R.drawable.basketball_issue_7,R.drawable.basketball_issue_8,R.drawable.basketball_issue_9 };
	
	/**
	 * Labels for the 16 grid cells. The bet value sent is position+1 without zero padding, so cell
	 * "01" submits "1".
	 */
	String[] itemText={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16"};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog != null)
				mDialog.dismiss();
			switch (msg.what) {
			case COUNTDOWN:
				showCountDown(nowTime *1000);
				// showCountDown draws nothing for negative values, so the clock stays at its last
				// reading while a reload runs; the reload happens only when tzzt is "1", and
				// setView then sets nowTime again.
				if(nowTime<0){
					if(basketBallInFo.getTzzt().equals("1")){
						getData();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Splits milliseconds into clock fields and folds whole days into hours. Example: 3,725,000 ms
	 * gives days 0, hours 1, minutes 125,000/60,000 = 2, seconds 5,000/1000 = 5, so 1:02:05;
	 * 90,000,000 ms gives days 1 and hours 1, so the hour field shows 25.
	 */
	public void showCountDown(long mss) {
		if (mss>=0) {
			long days=mss/(1000*60*60*24);
			long hours=mss % (1000*60*60*24)/(1000*60*60);
			long minutes=mss% (1000*60*60)/(1000*60);
			long second=mss% (1000*60)/1000;
			tvHour.setText(Utils.numTextToImg(getActivity(), new StringBuilder().append(hours+days*24).toString(), 0, TimeRes));
			tvMin.setText(Utils.numTextToImg(getActivity(), new StringBuilder().append(minutes).toString(), 0, TimeRes));
			tvSecond.setText(Utils.numTextToImg(getActivity(), new StringBuilder().append(second).toString(), 0, TimeRes));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before getData, because the network callback writes into these views
		// and into the adapter created here.
		initView();
		headView();
		// Sound ids are loaded before the shake listener is set, because its callback plays
		// yyySound.
		loadSoundId();
		shakeListener();
		getData();
	}
	
	private void loadSoundId(){
		yyySound=loadSound(R.raw.yyy1);
		selectSound = loadSound(R.raw.basketball_select);
	}
	private void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setText(
				getResources().getString(R.string.basketbal_title));
		Button buttonRight = headView.getButtonRight();
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setText(getResources().getString(R.string.basketbal_guess_record));
		buttonRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpActivityHelper.jump(getActivity(), BasketBallTopActivity.class);
			}
		});
	}
	
	   @Override
	     public void onStop() {
	       super.onStop();
	     }
	   
	   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.basketball_mainview, null);
		return v;
	}
	private void initView() {
		svBbintroductions = (ScrollView) getView().findViewById(R.id.sv_bbintroductions);
		llBbintroductions = (LinearLayout) getView().findViewById(R.id.ll_bbintroductions);
		tvBbintroductions = (TextView) getView().findViewById(R.id.tv_bbintroductions);
		tvReward = new TextView[5];
		tvReward[0]=(TextView) getView().findViewById(R.id.tv_reward_one);
		tvReward[1]=(TextView) getView().findViewById(R.id.tv_reward_two);
		tvReward[2]=(TextView) getView().findViewById(R.id.tv_reward_there);
		tvReward[3]=(TextView) getView().findViewById(R.id.tv_reward_four);
		tvReward[4]=(TextView) getView().findViewById(R.id.tv_reward_five);
		tvBallIssue = (TextView) getView().findViewById(R.id.tv_ball_issue);

		gvBasketballElectoral =(GridView) getView().findViewById(R.id.gv_basketball_electoral);
		gvBasketballElectoral.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉底色
		
		tvBetNum = (TextView) getView().findViewById(R.id.tv_bet_num);
		tvGuessNum = (TextView) getView().findViewById(R.id.tv_guess_num);
		
		// An empty info object lets the adapter be built before any network data exists; setView
		// later passes it the real data through refresh.
		basketBallInFo=new BasketBallInFo();
		basketBallAdapter = new BasketBallAdapter(this,getFragmentManager(), itemText,basketBallInFo);
		gvBasketballElectoral.setAdapter(basketBallAdapter);
		gvBasketballElectoral.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				
				SDLog.e("info", "position:"+position);
				if (new ShareData(getActivity()).getGameSound()) {
					playSound(selectSound);
				}
				// Position is zero-based, so the first cell submits "1" and the last "16".
				clickComit(getResources().getString(R.string.basketball_submit_guess),new StringBuilder().append(position+1).toString());
			}
		});
		
		rlBbcountdown = (RelativeLayout) getView().findViewById(R.id.rl_bbcountdown);
		tvHour = (TextView) getView().findViewById(R.id.tv_hour);
		tvMin = (TextView) getView().findViewById(R.id.tv_min);
		tvSecond = (TextView) getView().findViewById(R.id.tv_second);
		
		// The clock starts at 00:00:00 until the first countdown tick replaces it.
		tvHour.setText(Utils.numTextToImg(getActivity(), "00", 0, TimeRes));
		tvSecond.setText(Utils.numTextToImg(getActivity(), "00", 0, TimeRes));
		tvMin.setText(Utils.numTextToImg(getActivity(), "00", 0, TimeRes));
		
		
		rlLottery = (RelativeLayout) getView().findViewById(R.id.rl_lottery);
		tvLotteryIssue =(TextView) getView().findViewById(R.id.tv_lottery_issue);
		
		llBbintroductions.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String url = ApiUtil.throughEffectiveHostNet(getActivity(), R.string.url_bb_introductions);
				String title = getString(R.string.basketbal_guess_gz);
				Bundle bundle = WebDefFragment.createArguments(title, url, false,  null, null, null);
				Intent intent = new Intent(getActivity(), WebDefActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shake is unregistered first so that a shake cannot open a second confirm dialog over this
	 * one. Confirm hands off to submitData, which turns shake back on after the response; Cancel
	 * turns it back on at once.
	 */
	public void clickComit(String title, final String comitNum) {
		unregisterShake();
		if (this !=null && basketBallInFo != null) {
			SpannableString spannableString=new SpannableString(new StringBuilder().append(
					getResources().getString(R.string.basketbal_confirm_submit_num)).append(comitNum).append("\"").toString());
			final TVBasicDialogFragment showBetDF=new TVBasicDialogFragment();
			showBetDF.show(getFragmentManager(), title, spannableString, null,
					getResources().getString(R.string.basketball_confirm), getResources().getString(R.string.basketball_cancel), 
					"basketball_bet_dialog", true,true,new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							submitData(comitNum);
							showBetDF.dismissAllowingStateLoss();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							registerShake();
							showBetDF.dismissAllowingStateLoss();
						}
					}, null);
		}
	}
	
	private void submitData(final String comitNum) {
		SDLog.i("info", "submitData   comitNum "+comitNum);
			// Success, failure and finish callbacks all end with registerShake, so shake comes
			// back whatever the outcome.
			BasketBallApi.getInstance(getActivity()).Bet(this,comitNum, new TVHttpResponseHandler() {
				@Override
				public void onSuccessDecrypt(int statusCode, Header[] headers,
						String content) {
					try {
						basketBallInFo = BasketBallApi.getInstance(getActivity()).BasketBallMainJson2InFo(content);
						String isbet=basketBallInFo.getIsbet();
						String showText = null;
						// Reply codes map to messages: "0" builds the ball number plus a coin text
						// and tzjb, "3" shows the server's beishu_msg, "4" and "5" use local
						// strings, and any other non-empty code shows nothing. A missing code
						// counts as a network error.
						if (isbet != null && !TextUtils.isEmpty(isbet)) {
							if (isbet.equals("0")) {
								showText =new StringBuilder().append(comitNum).append(getString(R.string.basketbal_comitnum_gold)).append(basketBallInFo.getTzjb()).toString();
							}else if(isbet.equals("3")){
								showText=basketBallInFo.getBeishu_msg();
							}else if(isbet.equals("4")){
								showText=getString(R.string.basketbal_exceed_frequency);
							}else if(isbet.equals("5")){
								showText=getString(R.string.basketball_gold_deficiency);
							}
						}else {
							showText = getString(R.string.basketball_submiterror_net);
						}
						if (showText != null && !TextUtils.isEmpty(showText)) {
							showToast(showText);
						}
						//成功投注后,重新进行摇一摇开启
						registerShake();
						refreshItemView(comitNum);
						// Passing false skips the rules text and the prize dialog, so a bet
						// response only refreshes the counters, grid, prize digits and countdown.
						setView(false, basketBallInFo,comitNum);
					
					} catch (SDException e) {
						e.printStackTrace();
						// A parse failure is routed into the failure path so it gets the same
						// error toast and view reset.
						onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
					}
				}
				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers,
						String content, Throwable throwable) {
					showToast(StringUtil.addErrMsg(
							getString(R.string.get_data_err),
							throwable.getMessage()));
					setView(false, null,null);
				}
				@Override
				public void onFinish() {
					//投注结束后开启摇一摇
					registerShake();
				}
			});
	}
	/**
	 * Parses the tzrecord JSON from the latest response and, for each record whose ballnum equals
	 * the submitted number, posts an onEventRefreshView with its cishu count through EventBus when
	 * that count is positive. Parse errors and null fields are caught and logged, so a bad record
	 * only skips the event.
	 */
	private void refreshItemView(String comitNum) {
		try {
			ArrayList<BasketBallTzrecordInFo> tzrecordJson2InFo= BasketBallApi.getInstance(getActivity()).BasketBallTzrecordJson2InFo(basketBallInFo.getTzrecord());
			for (int i = 0; i < tzrecordJson2InFo.size(); i++) {
				String ballnum= tzrecordJson2InFo.get(i).getBallnum();
				if(ballnum.equals(comitNum)){
					int recordClicks= Integer.valueOf(tzrecordJson2InFo.get(i).getCishu());
					if (recordClicks != 0&& recordClicks>0) {
						onEventRefreshView refreshEvent=new onEventRefreshView();
						refreshEvent.setRecordClicks(recordClicks);
						EventBus.getDefault().post(refreshEvent);
					} 
				}
			}
		} catch (SDException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	private void shakeListener() {
		registerShake();
		setShakeListener(new OnShakeListener() {
			
			@Override
			public void OnShake() {
				if (new ShareData(getActivity()).getGameSound()) {
					playSound(yyySound);
				}
				// A random ball from the range 1 to 16 goes through the same confirm path as a
				// grid tap, with the shake title in place of the tap title.
				randomByRange = Utils.getRandomByRange(1, 16);
				String title=getResources().getString(R.string.basketbal_shark_it_off);
				clickComit(title,new StringBuilder().append(randomByRange).toString());
			}
		});
		
	}
	/**
	 * isFirst only controls the rules text and whether the prize dialog may open; the other fields
	 * are redrawn on every call. A null info leaves the screen unchanged.
	 */
	private void setView(boolean isFirst, BasketBallInFo basketBallInFo,String comitNum) {
		if (basketBallInFo != null) {
			/*规则介绍*/
			if(isFirst){
				tvBbintroductions.setText(basketBallInFo.getYxgz());
			}
			/*期数*/
			String issue = null;
			// The issue number is wrapped in the two localized strings around it, or replaced by
			// an error string when it is empty.
			if (StringUtil.isNotEmpty(basketBallInFo.getIssue())) {
				issue= new StringBuilder().append(getString(R.string.basketbal_di)).append(basketBallInFo.getIssue()).append(getString(R.string.basketbal_qi)).toString();
			}else{
				issue=getString(R.string.basketbal_issue_error);
			}
			tvBallIssue.setText(issue);
			tvGuessNum.setText(new StringBuilder().append(basketBallInFo.getYtcs()).toString());
			// Coins staked equals guesses times coins per bet, so ytcs 3 and tzjb 10 show 30.
			tvBetNum.setText(new StringBuilder().append(basketBallInFo.getYtcs()*basketBallInFo.getTzjb()).toString());
			basketBallAdapter.refresh(basketBallInFo);
			/*书写奖金大奖*/
			String tzjj= basketBallInFo.getTzjj();
			if(tzjj!=null||!TextUtils.isEmpty(tzjj)){
				for (int i = 0; i < tzjj.length(); i++) {
					// Each character becomes a digit and is written right-aligned. For "350"
					// against five slots, '3' goes to slot 5-3+0 = 2, '5' to 3 and '0' to 4.
					int num=Integer.parseInt(String.valueOf(tzjj.charAt(i)));
					tvReward[tvReward.length-tzjj.length()+i].setBackgroundResource(getRewardResID(num, rewardRes));
				}
			}
			// A reload while an earlier prize dialog still shows opens no second one over it.
			if(basketBallInFo.getZjts()!=null&&!TextUtils.isEmpty(basketBallInFo.getZjts())&&isFirst
					&&(isLotterydialog==null||!isLotterydialog.isShowing())){
				isCollectCoins=false;
				//弹出领奖对话框
			    isLotterydialog=new Dialog(getActivity(),1);
				isLotterydialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
				isLotterydialog.setContentView(R.layout.dialog_basketball_islottery);
			    isLotterydialog.setOnKeyListener(keylistener);
			    isLotterydialog.setCancelable(false);
			    TextView lotteryHint=(TextView) isLotterydialog.findViewById(R.id.dialog_bb_lotteryhint);
			    lotteryHint.setMovementMethod(ScrollingMovementMethod.getInstance());
			    Button lotteryCollect=(Button) isLotterydialog.findViewById(R.id.dialog_lottery_collect);
			    lotteryHint.setText(basketBallInFo.getZjts());
			    lotteryCollect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						collectCoins();
						//开启摇一摇
						registerShake();
					}
				});
				isLotterydialog.show();
				//关闭摇一摇
				unregisterShake();
			}else {
				isCollectCoins=true;
			}
			/*投注状态*/
			String tzzt= basketBallInFo.getTzzt();
			if(tzzt==null&&TextUtils.isEmpty(tzzt)){
				showToast("投注状态获取失败!");
			}else if (StringUtil.isEmpty(basketBallInFo.getDbts())) {
				rlBbcountdown.setVisibility(View.VISIBLE);
				rlLottery.setVisibility(View.GONE);
				// Draw time minus server time gives seconds left, for example kjsj 1000 and
				// timenow 880 give 120, shown as 0:02:00 on the first tick.
				nowTime= (Long.valueOf(basketBallInFo.getKjsj())-Long.valueOf(basketBallInFo.getTimenow()));
				// Any earlier task and timer are cancelled before new ones start, so each call
				// leaves a single ticker decrementing nowTime.
				if(myTimerTask!=null){
					myTimerTask.cancel(); 
					myTimerTask = null;
				}
				myTimerTask=new myTimerTask();
				if(timer!=null){
					timer.cancel();
					timer= null;
				}
				timer =new Timer();
				// The first tick comes one second after scheduling, and then one every second.
				timer.schedule(myTimerTask, 1000,1000);
			}else {
				rlBbcountdown.setVisibility(View.GONE);
				rlLottery.setVisibility(View.VISIBLE);
				tvLotteryIssue.setText(basketBallInFo.getDbts());
				clearMyTimerTask();
			}
		}
	}
	
	
	/**
	 * Asks the server to pay out the prize. An errno of "0" shows success, any other errno shows
	 * failure, and the prize dialog closes either way once a JSON reply arrives. A transport
	 * failure leaves the dialog open so the button can be pressed again.
	 */
	private void collectCoins(){
		isCollectCoins=true;
		BasketBallApi.getInstance(getActivity()).CollectCoins(this, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadding(R.string.getdata_loadding, false, false, null);
			}
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(300);
			}
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String content) {
				try {
					JSONObject jsonObject =new JSONObject(content);
					if(jsonObject.has("errno")){
						String errno=jsonObject.getString("errno");
						if(errno!=null&&errno.equals("0")){
							showToast("恭喜,金币领取成功!");
						}else{
							showToast("金币领取失败,请检查网络后重试!");
						}
					}
					if(isLotterydialog!=null){
						isLotterydialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,String content, Throwable throwable) {
				showToast(StringUtil.addErrMsg(
						getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}
	
	/**
	 * Loads the current round. The response replaces basketBallInFo before setView runs, so later
	 * bet and reload logic reads the new data. The first flag is passed, and nothing in this class
	 * reassigns it.
	 */
	private void getData() {
		BasketBallApi.getInstance(getActivity()).Show(this, new TVHttpResponseHandler() {
			
			@Override
			public void onStart() {
				showLoadding(R.string.getdata_loadding, false, false, null);
			}
			
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(300);
			}
			
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					BasketBallInFo bbInFo = BasketBallApi.getInstance(getActivity()).BasketBallMainJson2InFo(
								content);
					basketBallInFo = bbInFo;
					setView(first, bbInFo,null);
				}catch (SDException e) {
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				// The loading indicator is dismissed here as well as in onFinish.
				dismissLoaddingDelayed(300);
				showToast(StringUtil.addErrMsg(
						getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Stops the ticker so it no longer changes nowTime or posts to the handler after the
	        // fragment is gone.
	        clearMyTimerTask();
	    }
	 
	private void clearMyTimerTask() {
		if(myTimerTask!=null){
			myTimerTask.cancel();
			myTimerTask = null;
		}
		if(timer!=null){
			timer.cancel();
			timer= null;
		}
	}
	/**
	 * Runs on the Timer's own thread. It only lowers the counter and queues a COUNTDOWN message,
	 * leaving every view change to handler.
	 */
	class myTimerTask extends TimerTask{
		@Override
		public void run() {
			nowTime=nowTime-1;
			Message message =new Message();
			message.what=COUNTDOWN;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Maps a digit 0 to 9 to the matching entry of the given table; any other value falls back to
	 * entry 0.
	 */
	private int getRewardResID(int num,int[] rewardRes) {
		int res=rewardRes[0];	
		switch (num) {
		case 0:
			res=rewardRes[0];
			break;
		case 1:
			res=rewardRes[1];
			break;
		case 2:
			res=rewardRes[2];
			break;
		case 3:
			res=rewardRes[3];
			break;
		case 4:
			res=rewardRes[4];
			break;
		case 5:
			res=rewardRes[5];
			break;
		case 6:
			res=rewardRes[6];
			break;
		case 7:
			res=rewardRes[7];
			break;
		case 8:
			res=rewardRes[8];
			break;
		case 9:
			res=rewardRes[9];
			break;
		}
		return res;
	}
	 DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			 // Consumes only the first back-key event and reports other keys and repeats as not
			 // handled.
			 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				 return true;
			 }
			 return false;

		}
	 };

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_basketball);
	}

	@Override
	protected BasicFragment getChildFragment() {
		// This fragment is its own child for BasicFragment.
		return this;
	}
}
