/*
 * Runs a shake-to-play screen: a shake plays a sound, turns off shake detection and either opens
 * the first-run tree screen or asks the server for a prize. The prize type decides which follow-up
 * screen opens, or which message dialog is shown. On later runs it also loads a news ticker and
 * bottom ads, which a timer cycles every three seconds. Shake detection is turned off once a shake
 * is handled, and turned back on by onResume or by each path that returns to this screen, such as
 * a cancelled dialog, a failed request or a refused play.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.ShakeTools;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.AutoScrollTextView;
import com.tv.galsalia.ConfigTV;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.yaojinbi.bean.Prize;
import com.tv.galsalia.module.yaojinbi.bean.YaoJinBiNewsInFo;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaojinbiApi;
import com.tv.galsalia.net.exception.TVException;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.MsgUtils;
import com.tv.galsalia.utils.newFunctionOptions;
import com.tv.galsalia.view.LoginDialog;
import com.tv.galsalia.view.RegisterDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class YaojinbiFragment extends BasicFragment {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult reads an award count only for
	 * these two.
	 */
	protected static int YAOBOX = 99;
	protected static int YAOQIANSSHU = 98;
	
	private myTimerTask adTimerTask;
	private AutoScrollTextView tvAutoScroll;
	private ImageView ivAdvertPicture;
	private View llAutoScrollTextview;
	private View v_first_img;
	private Timer timer;
	private ImageView iv_Backend;
	private int sound_yaoyiyao;
	private int sound_wellcome;
	/**
	 * Text currently shown in the ticker; setScrollText compares against it to avoid restarting
	 * the same scroll.
	 */
	private String top_info = "";
	/**
	 * Last parsed news, kept so setPrizeHint can put the user's award between the first and second
	 * top messages.
	 */
	private YaoJinBiNewsInFo info;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yjb);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yaojinbi_page, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		headView();
		initSound();
		shakeListener();
		ShareData sd = new ShareData(getActivity());
		// On first run the first-run image is shown and shaking is allowed at once; otherwise
		// shaking is only enabled after the news request succeeds.
		if (!sd.getFirst()) {
			getNewsData();
			llAutoScrollTextview.setVisibility(View.VISIBLE);
			setBackEnd();
		} else {
			v_first_img.setVisibility(View.VISIBLE);
			registerShake();
		}
	}

	private void setBackEnd() {
		String backEndUrl = BackendUtil.getInstance(getActivity()).getYybBackGround();
		if(StringUtil.isNotEmpty(backEndUrl)){
			ImageLoader.getInstance().displayImage(backEndUrl, iv_Backend);
		}
	}

	private void getNewsData() {
		YaojinbiApi.getInstance(getActivity()).getNewsJson(this, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				// The loading indicator is hidden 200 ms after the request finishes, success or
				// failure.
				showLoadding(R.string.getdata_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				SDLog.e("info", "responseString：" + responseString);
				try {
					info = YaojinbiApi.getInstance(getActivity()).newsJson2InFo(responseString);
					showNews(info);
					// Shaking is re-enabled only once news is parsed and shown.
					registerShake();
				} catch (TVException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {}
		});
	}

	private void showNews(YaoJinBiNewsInFo info) {
		// The three top messages are joined directly, with no separator.
		String str = info.getTop_msg1()+info.getTop_msg2()+info.getTop_msg3();
		setScrollText(str);
		ArrayList<HashMap> ad = info.getAd();
		if(ad==null||ad.isEmpty()){
			ivAdvertPicture.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConfigTV.getBottomAdHeight(getActivity()));
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ivAdvertPicture.setLayoutParams(lp);
			ivAdvertPicture.setVisibility(View.VISIBLE);
			
			// The previous task and timer are cancelled before new ones are made, so a repeated
			// call does not leave two timers changing the same image.
			if (adTimerTask != null) {
				adTimerTask.cancel();
				adTimerTask = null;
			}
			// 转动起来
			ArrayList<HashMap> adList = checkData(ad);
			// The start position equals the list size, so the first tick wraps to index 0 (see
			// myTimerTask.run).
			adTimerTask = new myTimerTask(adList,adList.size());
			
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			// First tick runs immediately, then every 3000 ms.
			timer.schedule(adTimerTask, 0, 3 * 1000);
		}
	}

	/**
	 * Copies the img, url and title of each ad into a new map, keeping only entries whose img is
	 * non-empty; for three ads where the second has an empty img, the result holds the first and
	 * third.
	 */
	private ArrayList<HashMap> checkData(ArrayList<HashMap> ad) {
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		for (int i = 0; i < ad.size(); i++) {
			HashMap map = new HashMap();
			HashMap hashMap = ad.get(i);
			String img = hashMap.get("img").toString();
			String url = hashMap.get("url").toString();
			String title = hashMap.get("title").toString(); 
			if(img!=null&&!TextUtils.isEmpty(img)){
				map.put("img", img);
				map.put("url", url);
				map.put("title", title);
				list.add(map);
			}
		}
		return list;
	}

	private void init() {
		v_first_img = getView().findViewById(R.id.yaojinbi_page_frist_img);
		iv_Backend =(ImageView) getView().findViewById(R.id.yaojinbi_page_backend);
		tvAutoScroll = (AutoScrollTextView) getView().findViewById(R.id.yaojinbi_page_auto_scroll_textview);
		ivAdvertPicture = (ImageView) getView().findViewById(R.id.yaojinbi_page_advert_picture);
		tvAutoScroll.initDisplayMetrics(getActivity().getWindowManager());
		llAutoScrollTextview = getView().findViewById(R.id.ll_auto_scroll_textview);
		// Starts with an empty ticker so later text always triggers a restart.
		setScrollText("");
	}

	private void setScrollText(String showMsg) {
		// Scrolling restarts when the text is empty or differs from top_info; the same non-empty
		// text twice leaves the running scroll untouched.
		if(!StringUtil.isNotEmpty(showMsg)||!top_info.equals(showMsg)){
			top_info = showMsg;
			tvAutoScroll.initDisplayMetrics(getActivity().getWindowManager());
			tvAutoScroll.setText(top_info);
			tvAutoScroll.setSpeed(1.6f);
			tvAutoScroll.startScroll();
		}
	}

	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.yaojinbi_title);
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData sd = new ShareData(getActivity());
				// During first run the left button does nothing.
				if(!sd.getFirst()){
					getActivity().finish();
				}
			}
		});
		getHeadView().getButtonRight().setVisibility(View.INVISIBLE);
	}

	private void initSound() {
		sound_yaoyiyao = loadSound(R.raw.yao_yi_yao);
		sound_wellcome= loadSound(R.raw.mp3_01);
		if(new ShareData(getActivity()).getYjbSound()){
			// The welcome sound plays only when the sound setting in ShareData is on.
			playSound(sound_wellcome, 6, null);
		}
	}

	private void shakeListener() {
		initShake(1500, false);
		setShakeListener(new ShakeTools.OnShakeListener(){
			@Override
			public void OnShake() {
				ShareData sd = new ShareData(getActivity());
				if(sd.getYjbSound()){
					playSound(sound_yaoyiyao);
				}
				// Detection is switched off before any navigation so a second shake cannot start
				// another request while this one is handled.
				unregisterShake();
				// First run goes straight to the tree screen and closes this one, without a server
				// request.
				if(sd.getFirst()){
					Intent intent = new Intent(getActivity(), YaoQianShuActivity.class);
					startActivity(intent);
					getActivity().finish();
				}else{
					checkPlay();
				}
			}
        });
	}

	/**
	 * RegisterDialog decides whether the not-logged-in user's gold must be shown first; when it
	 * returns true, play waits, and cancelling that dialog re-enables shaking.
	 */
	private void checkPlay() {
		/**
		 * 检查未登录用户金币
		 */
		boolean check = new RegisterDialog(getActivity()).checkNoLoginUserGoldShow(getFragmentManager(), new DialogInterface.OnCancelListener() {
			//处理监听事件
			@Override
			public void onCancel(DialogInterface dialog) {
				registerShake();
			}
		}, null);
		if (!check) {
			/**
			 * 可以玩
			 */
			getData();
		}
	}
	
	private void getData() {
		YaojinbiApi.getInstance(getActivity()).getAdCheck(this, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadding(R.string.getdata_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					Prize p = YaojinbiApi.getInstance(getActivity()).checkSign(content);
					checkPrize(p,content);
				} catch (TVException e) {
					e.printStackTrace();
					Throwable error = new Throwable(e.getMessage());
					// A parse failure is passed on as a failure with the exception message,
					// reusing the failure path.
					onFailure(statusCode, headers, content, error);
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				// Shows the check error with the server message appended, then re-enables shaking
				// so the user can try again.
				showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity(), R.string.yaojinbi_adcheck_err), throwable.getMessage()));
				registerShake();
			}
		});
	}

	/**
	 * Signed prizes route by award type: 0 opens the tree screen and 99 the box screen, both for a
	 * result; 1 opens the answer screen; 2 and 3 open the guess-word screen with the raw response.
	 * Types 1 to 3 need a login and more than 30 coins, so exactly 30 is refused.
	 */
	public void checkPrize(Prize prize,String data){
		if(prize.isSign()){
			UserDataUtils ud = new UserDataUtils(getActivity());
			Bundle b = new Bundle();
			b.putSerializable("prize",prize);
			Intent intent = new Intent();
			if(prize.getAwardtype() == 0){
				intent.putExtras(b);
				intent.setClass(getActivity(), YaoQianShuActivity.class);
				startActivityForResult(intent, YAOQIANSSHU);
			}else if(prize.getAwardtype() == 99){
				intent.putExtras(b);
				intent.setClass(getActivity(), YaoBoxActivity.class);
				startActivityForResult(intent, YAOBOX);
			}else if (prize.getAwardtype() == 1) {//1：答题
				if (ud.isLogin()) {
					if(ud.getCoin() > 30){
						intent.putExtras(b);
						intent.setClass(getActivity(), AnswerActivity.class);
						startActivity(intent);
					} else {
						String text = String.format(getString(R.string.yaojinbi_guess_word_need_gold), "30");
						showToast(text);
						registerShake();
					}
				} else {
					// The dialog does not pause the screen, so shaking is re-enabled here.
					LoginDialog login_dialog = new LoginDialog(getActivity());
					login_dialog.show(getFragmentManager(),new SpannableString(getString(R.string.yaojinbi_guess_word_need_login)), null, null);
					registerShake();
				}
			} else if (prize.getAwardtype() == 2 || prize.getAwardtype() == 3) {
				if (ud.isLogin()) {
					if(ud.getCoin() > 30){
						// The whole decrypted response is handed on as guess_word, together with
						// the award flag.
						b.putString("guess_word", data);
						b.putString("awardflag", prize.getAwardflag());
						intent.putExtras(b);
						intent.setClass(getActivity(), GuessWordActivity.class);
						startActivity(intent);
					} else {
						String text = String.format(getString(R.string.yaojinbi_guess_word_need_gold), "30");
						showToast(text);
						registerShake();
					}
				} else {
					LoginDialog login_dialog = new LoginDialog(getActivity());
					login_dialog.show(getFragmentManager(),new SpannableString(getString(R.string.yaojinbi_guess_word_need_login)), null, null);
					registerShake();
				}
			}
		}else{
			Random random = new Random();
			// ret is 0 or 1 and picks main message 1 or 2 when no server message applies.
			int ret = random.nextInt(2);
			String msg;
			// The server's new message wins only when the feature switch is on and the message is
			// non-empty.
			if(newFunctionOptions.getInstance(getActivity()).isOpenAnswerImpactGateway()&&prize.getNewmsg()!=null&&!prize.getNewmsg().isEmpty()){
				msg = prize.getNewmsg();
			}else if(ret==0){
				msg = MsgUtils.getYaoMainMsg(getActivity(),1);
			}else{
				msg = MsgUtils.getYaoMainMsg(getActivity(),2);
			}
			
			final TVBasicDialogFragment dialog_yao = new TVBasicDialogFragment();
			dialog_yao.show(getFragmentManager(), null, new SpannableString(msg),
			        null, StringUtil.getStringByID(getActivity(), R.string.enter),
			        null, "YaoMainMsg", true, true, null, null, new DialogInterface.OnCancelListener() {
		        	
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog closes it without the state-loss check and
							// re-enables shaking.
							dialog_yao.dismissAllowingStateLoss();
							registerShake();
						}
					});
		}
	}
	
	 @Override
	 public void onPause() {
		 super.onPause();
		 // Shake detection is off while paused and back on when resumed, so returning from any
		 // started screen allows shaking again.
		 unregisterShake();
	 }
	 
	 @Override
	 public void onResume() {
		 super.onResume();
		 registerShake();
	 }
	 
	 /**
	  * Shows the user's masked phone and award count in the ticker; nothing changes if the user is
	  * not logged in or has no phone.
	  */
	 public void setPrizeHint(int awards){
		String phone = new UserDataUtils(getActivity()).getPhone();
		boolean login = new UserDataUtils(getActivity()).isLogin();
		if(StringUtil.isNotEmpty(phone)&&login){
			// The prefix length is length minus (length minus 3), i.e. 3, so an eleven-character
			// "abcdefghijk" becomes "abc****hijk".
			phone = phone.substring(0, phone.length()-phone.substring(3).length())+"****"+phone.substring(7);
			SDLog.e("info","*号phone:"+phone);
			String str;
			String myPrizeHint = phone+getString(R.string.yaojinbi_user_yao)+awards+getString(R.string.yaojinbi_gold_num)+" ";
			if(info==null){
				str = myPrizeHint;
			}else{
				// With news loaded, the user's line is placed between the first and second top
				// messages.
				str = info.getTop_msg1()+myPrizeHint+info.getTop_msg2()+info.getTop_msg3();
			}
			setScrollText(str);
		}
	 }
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if((requestCode==YAOQIANSSHU||requestCode==YAOBOX)&&data!=null&&data.getExtras()!=null){
			 int awards= data.getExtras().getInt("awards");
			 // Only awards of 100 or more update the ticker; smaller awards leave it unchanged.
			 if(awards>=100){
				 setPrizeHint(awards);
			 }
		 }
		 super.onActivityResult(requestCode, resultCode, data);
	 }
	  
	 @Override
	 public void onDestroy() {
		 if (adTimerTask != null) {
			adTimerTask.cancel();
			adTimerTask = null;
		 }
		 if (timer != null) {
			timer.cancel();
			timer = null;
		 }
		 super.onDestroy();
	 }
	 
	 @Override
	 public boolean onBackPressed() {
		 ShareData sd = new ShareData(getActivity());
		 // During first run back is consumed, so the user cannot leave before shaking.
		 if(sd.getFirst()){
			 return true;
		 }
		 return super.onBackPressed();
	 }

	/**
	 * Timer task that moves to the next ad on each tick and updates the image on the thread post
	 * runs on.
	 */
	class myTimerTask extends TimerTask {

		private ArrayList<HashMap> ad;
		/**
		 * Index of the ad last shown; it is changed on the timer thread and read in the posted
		 * runnable and the click listener.
		 */
		int position;
		/**
		 * Filled by every tick, one url and one title each, so both lists grow by one entry every
		 * three seconds.
		 */
		ArrayList<String> urlList = new ArrayList<String>();
		ArrayList<String> titleList = new ArrayList<String>();
		public myTimerTask(ArrayList<HashMap> adList, int position) {
			this.ad = adList;
			this.position = position;
		}

		@Override
		public void run() {
			// nothing to rotate when no ad has an image
			if (ad.isEmpty()) {
				return;
			}
			position++;
			// Wraps back to the first ad; with three ads the start value 3 becomes 4, then 0, and
			// later ticks show 1, 2, 0.
			if (position >= ad.size()) {
				position = 0;
			}
			// View work is passed to post because run executes on the Timer's background thread.
			post(new Runnable() {
				@Override
				public void run() {
					HashMap hashMap = ad.get(position);
					String img = hashMap.get("img").toString();
					String url = hashMap.get("url").toString();
					urlList.add(url);
					titleList.add(hashMap.get("title").toString());
					if(img!=null&&!TextUtils.isEmpty(img)){
						ImageLoader.getInstance().displayImage(img, ivAdvertPicture);
						ivAdvertPicture.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The click looks up url and title by the position current at
								// click time and opens them in the web screen only if the url is
								// non-empty.
								if(!StringUtil.isEmpty(urlList.get(position))){
									String title = titleList.get(position);
									String url = urlList.get(position);
									Bundle b = WebDefFragment.createArguments(title, url, false, null, null, null);
									Intent intent = new Intent(getActivity(), WebDefActivity.class);
									intent.putExtras(b);
									startActivity(intent);
								}
							}
						});
					}
				}
			});
		}
	}

}
