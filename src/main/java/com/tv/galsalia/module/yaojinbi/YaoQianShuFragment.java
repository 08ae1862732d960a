/*
 * Runs the money-tree shake screen. onActivityCreated binds the views, loads the sounds, starts
 * two background threads that flash the star and ingot images, and starts the tree animation. When
 * the animation ends, the first run shows a fixed 40-coin dialog; later runs show a prize or
 * no-prize dialog based on the Prize from the fragment arguments. Closing a prize dialog counts
 * the coins into the total before finishing the activity, while the no-prize dialog finishes it at
 * once. The tree sound's stream id is paused, resumed and stopped with the fragment lifecycle.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SnsShareDialog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnPauseEvent;
import com.tv.galsalia.eventbus.OnStopEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaojinbi.bean.Prize;
import com.tv.galsalia.module.yaojinbi.utils.MsgUtil;
import com.tv.galsalia.module.yaojinbi.utils.YaoQianShuAddGoldAnimThread;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.MsgUtils;
import com.tv.galsalia.utils.anim.PlayStarAnimThread;
import com.tv.galsalia.utils.anim.ReplayAnimUtil;
import com.tv.galsalia.view.TVBasicDialogFragment;

public class YaoQianShuFragment extends BasicFragment {
	
	private ReplayAnimUtil yqs_anim;
	private PlayStarAnimThread play_star;
	private PlayStarAnimThread play_yb;
	private YaoQianShuAddGoldAnimThread yqs_gold;
	private ImageButton ib_close;
	private ImageView iv_yqs_shu;
	private TextView tv_glod;
	private TextView tv_user_count;
	
	private ImageView[] img_star;
	private ImageView[] img_yb;
	private ImageView[] img_yb_b;
	
	/**
	 * These bounds go to the star thread as its min and max delay, so star flashes are spaced
	 * between 200 and 1300.
	 */
	private int random_time_play_for_star_max = 1300;
	private int random_time_play_for_star_min = 200;
	private int random_time_play_for_yb_max = 300;
	private int random_time_play_for_yb_min = 200;
	
	/**
	 * Read from the "prize" argument in init and left null when there are no arguments. prize()
	 * and showDialogNoPrize treat null as no prize, and setGold2TargetFragment skips it.
	 */
	private Prize prize;
	
	//声音相关
	private int sound_id_yaoshu;
	/**
	 * Filled in by the playSound callback in initAudio. It stays 0 when the sound setting is off,
	 * and that 0 is what onPause, onResume and onStop then pass on.
	 */
	private int stream_id_yaoshu;
	private int sound_id_gold_duo;
	private int sound_id_gold_shao;
	private int sound_id_gold_no;
	private SnsShareDialog sns_dialog;
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yjb_yaoqianshu);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yaoqianshu, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because palyAnim and onCloseListener use the views and arrays it
		// looks up.
		init();
		initAudio();
		palyAnim();
		onCloseListener();
		setGold2TargetFragment();
		
		//初始金币
		ShareData sd = new ShareData(getActivity());
		if(sd.getFirst()){
			new UserDataUtils(getActivity()).saveCoin(40);
		}
	}
	
	private void init() {
		ib_close = (ImageButton) getView().findViewById(R.id.yaoqianshu_close);
		tv_user_count = (TextView) getView().findViewById(R.id.yaoqianshu_user_count);
		tv_glod = (TextView) getView().findViewById(R.id.yaoqianshu_all_glod);
		iv_yqs_shu = (ImageView) getView().findViewById(R.id.yaoqianshu_shu);
		if(getArguments () != null){
			prize = (Prize) getArguments().getSerializable("prize");
		}
		
		img_star = new ImageView[10];
		img_star[0] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_1);
		img_star[1] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_2);
		img_star[2] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_3);
		img_star[3] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_4);
		img_star[4] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_5);
		img_star[5] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_6);
		img_star[6] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_7);
		img_star[7] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_8);
		img_star[8] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_9);
		img_star[9] = (ImageView) getView().findViewById(R.id.yaoqianshu_gd_10);
		
		img_yb = new ImageView[12];
		img_yb[0] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_1);
		img_yb[1] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_2);
		img_yb[2] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_3);
		img_yb[3] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_4);
		img_yb[4] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_5);
		img_yb[5] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_6);
		img_yb[6] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_7);
		img_yb[7] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_8);
		img_yb[8] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_9);
		img_yb[9] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_10);
		img_yb[10] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_11);
		img_yb[11] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_12);
		
		img_yb_b = new ImageView[4];
		img_yb_b[0] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_b_1);
		img_yb_b[1] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_b_2);
		img_yb_b[2] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_b_3);
		img_yb_b[3] = (ImageView) getView().findViewById(R.id.yaoqianshu_yb_b_4);
		
		UserDataUtils ud = new UserDataUtils(getActivity());
		// The total shown here is read before this visit adds any award.
		tv_glod.setText(ud.getCoin() + "");
		
		// The share dialog is built up front. Its success callback uses prize, which is only safe
		// because it opens only from the prize dialog, and that dialog is reached only when prize
		// is non-null.
		sns_dialog = new SnsShareDialog(getActivity(), YaoQianShuFragment.this, getFragmentManager(), new OnSuccessCallbakListener() {
			
			@Override
			public void onSuccess(Object... args) {
				//分享成功
				WBShareApi.getInstance(getActivity()).getWeiboShareGold(WBShareApi.SHARE_TYPE.YJB, prize.getAwardflag());
			}
			
			@Override
			public void onFail(Object... args) {
				
			}
		});
	}
	
	private void initAudio() {
		sound_id_yaoshu = loadSound(R.raw.yqs_sp);
		sound_id_gold_duo = loadSound(R.raw.mp3_05);
		sound_id_gold_shao = loadSound(R.raw.mp3_04);
		sound_id_gold_no = loadSound(R.raw.mp3_03);
		
		//播放摇钱树动画音效
		boolean isPlay =  new ShareData(getActivity()).getYjbSound();
		// The same getYjbSound setting gates every playSound call in this fragment.
		if(isPlay){
			playSound(sound_id_yaoshu, 2,5,new OnCallbackListener() {
				
				@Override
				public void onCallback(Object... args) {
					// The stream id comes back as the callback's first argument and is kept for
					// the lifecycle pause, resume and stop calls.
					stream_id_yaoshu = (Integer) args[0];
				}
			});
		}
	}
	
	/**
	 * 
	 * @Description: 点击关闭按钮，关闭
	 * @return void
	 */
	private void onCloseListener(){
		ib_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCloseListener(v);
			}
		});
	}
	
	void onCloseListener(View v){
		// Finishing the activity, not just this fragment, closes the whole money-tree screen.
		getActivity().finish();
	}
	
	/**
	 * 
	 * @Description:  摇钱树动画
	 * 一边摇，一边播放星星和元宝动画，摇动结束后，弹出奖品dialog
	 * @return void
	 */
	private void palyAnim(){
		playStar();
		playYb();
		yqs_anim = new ReplayAnimUtil(getActivity(), iv_yqs_shu, R.anim.yqs_shu);
		yqs_anim.playAnim(14,new OnCallbackListener() {
			
			@Override
			public void onCallback(Object... args) {
				// Only the ingot thread is stopped here, so the stars keep flashing while the
				// dialogs are up. The first-run flag is then read again to choose the dialog.
				play_yb.onEvent(new OnStopEvent());
				//判断是否为第一次
				ShareData sd = new ShareData(getActivity());
				if(sd.getFirst()){
					prizeFirst();
				}else{
					prize();
				}
			}
		});
	}
	
	private void prizeFirst(){
		if(new ShareData(getActivity()).getYjbSound())
			playSound(sound_id_gold_duo);
		String text_start = StringUtil.getStringByID(getActivity(), R.string.dialog_yaoqianshu_shiyao_text_start);
		String text_end = StringUtil.getStringByID(getActivity(), R.string.dialog_yaoqianshu_shiyao_text_ent);
		// The 40 is placed between the two strings, so the dialog matches the coins saved in
		// onActivityCreated.
		String text = text_start + 40 + text_end;
		String btn = StringUtil.getStringByID(getActivity(), R.string.dialog_yaoqianshu_shiyao_btn);
		final TVBasicDialogFragment dialog_yqs_first = new TVBasicDialogFragment();
		dialog_yqs_first.show(getFragmentManager(), null, new SpannableString(text), null, btn, null, "yqs_first_dialog",false,false,null,null,new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog_yqs_first.dismissAllowingStateLoss();
				// Counting starts at 0 and adds 40, so the total text ends at 40 to match the
				// saved coins.
				playAddYuanbao(40,0);
			}
		});
	}
	/**
	 * 
	 * @Description: 处理摇钱树动画流程
	 * 判断是否获取了奖品，显示对应的dialog
	 * @return void
	 */
	private void prize(){
		if(prize != null){
			if(prize.isResult()){
				showDialogPirize(getActivity(), getFragmentManager());
				// The award is stored right after the dialog is shown and before any cancel. The
				// cancel handler's coin read therefore already includes it.
				new UserDataUtils(getActivity()).addCoin(prize.getAwards());
			}else{
				showDialogNoPrize(getActivity(), getFragmentManager());
			}
		}else{
			showDialogNoPrize(getActivity(), getFragmentManager());
		}
	}
	
	/**
	 * 
	 * @Description:  显示中奖dialog
	 * dialog消失后，播放金币增加动画
	 * @return void
	 */
	private void showDialogPirize(final Context context, FragmentManager fm){
		String title = MsgUtils.getYqsMsgTitle(context, prize.getAwards(), 1, 1);
		String text = MsgUtils.getYqsMsgText(context, prize.getAwards(), 1, 1);
		
		String btn_str1 = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_btn_end);
		String btn_str2 = StringUtil.getStringByID(context, R.string.dialog_prize_btn_share);
		
		final TVBasicDialogFragment prize_dialog = new TVBasicDialogFragment();
		prize_dialog.show(fm,title,new SpannableString(text),prize.getAdimg(),btn_str1,btn_str2,"prize_dialog",false,false,null,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				prize_dialog.dismissAllowingStateLoss();
				showSnsDialog(getActivity());
			}
		},new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				prize_dialog.dismissAllowingStateLoss();
				int coin = new UserDataUtils(context).getCoin();
				// This works back to the total before the award. For example, if 150 is stored and
				// awards is 30, start_gold is 120 and the animation adds 30 from there.
				int start_gold = coin - prize.getAwards();
				playAddYuanbao(prize.getAwards(), start_gold);
			}
		});
		
		// Awards of 30 or more play the large-gold sound and awards under 10 play the small one.
		// Awards from 10 to 29, such as 15, play no sound.
		if(prize.getAwards() >= 30){
			if(new ShareData(getActivity()).getYjbSound())
				playSound(sound_id_gold_duo);
		}else if(prize.getAwards() < 10){
			if(new ShareData(getActivity()).getYjbSound())
				playSound(sound_id_gold_shao);
		}
	}
	
	
	
	/**
	 * 
	 * @Description: 显示sns dialog
	 * @return void
	 */
	private void showSnsDialog(Context context){
		String share_text = MsgUtil.getShareMsgForGold(context, prize.getAwards());
		// The same share text is passed for both of the first two arguments.
		sns_dialog.show(share_text, share_text, null, null, "share_dialog", null);
	}
	/**
	 * 
	 * @Description:  没有摇中奖品哦，显示dialog
	 * dialog dismiss 后，关闭摇钱树页面(回到金币主界面)
	 * @return void
	 */
	private void showDialogNoPrize(Context context, FragmentManager fm){
		String title = MsgUtils.getYqsMsgTitle(context, 0, 1, 1);
		String text = MsgUtils.getYqsMsgText(context, 0, 1, 1);
		String btn = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_noprize_btn);
		// The path stays empty when there is no prize, so the dialog gets an empty image path
		// instead of null.
		String ad_img_path = "";
		if(prize != null){
			ad_img_path = prize.getAdimg();
		}
		final TVBasicDialogFragment yqs_noprize_dialog = new TVBasicDialogFragment(); 
		yqs_noprize_dialog.show(getFragmentManager(), title, new SpannableString(text), ad_img_path, btn, null, "yqs_noprize_dialog",false,false,null,null,new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				yqs_noprize_dialog.dismissAllowingStateLoss();
				// This path finishes the activity without the coin count-up, since no coins were
				// added.
				getActivity().finish();
			}
		});
		
		if(new ShareData(getActivity()).getYjbSound())
			playSound(sound_id_gold_no);
	}
	
	/**
	 * 
	 * @Description: 摇钱树掉出的金币上升至上方文字出
	 * @return void
	 */
	
	private void playAddYuanbao(int gold,int start_gold){
		yqs_gold = new YaoQianShuAddGoldAnimThread(tv_glod, img_yb_b, gold, start_gold,new OnCallbackListener() {
			
			@Override
			public void onCallback(Object... args) {
				// getActivity is null once the fragment is detached, and this check guards the
				// thread's end callback in that case.
				if(getActivity() != null)
					getActivity().finish();
			}
		});
		yqs_gold.start();
	}
	
	/**
	 * 异步
	 * 播放星星闪烁动画
	 */
	private void playStar(){
		// A thread that is already running gets OnStopEvent before a new one replaces it, so two
		// threads never animate the same star views.
		if(play_star == null){
			play_star = new PlayStarAnimThread(getActivity(), img_star, random_time_play_for_star_min, random_time_play_for_star_max);
		}else{
			play_star.onEvent(new OnStopEvent());
			play_star = null;
			play_star = new PlayStarAnimThread(getActivity(), img_star, random_time_play_for_star_min, random_time_play_for_star_max);
		}
		play_star.start();
	}
	
	/**
	 * 异步
	 * 与摇树同步摇晃的元宝
	 */
	private void playYb(){
		if(play_yb == null){
			// The ingot thread animates the ingot views with the shorter delay range.
			play_yb = new PlayStarAnimThread(getActivity(), img_yb, random_time_play_for_yb_min, random_time_play_for_yb_max);
		}else{
			// The ingot thread is restarted the same way as the star thread, so the earlier one is
			// stopped first.
			play_yb.onEvent(new OnStopEvent());
			play_yb = null;
			play_yb = new PlayStarAnimThread(getActivity(), img_yb, random_time_play_for_yb_min, random_time_play_for_yb_max);
		}
		play_yb.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SDLog.i("info", "yqs onPause");
		// The pause state is posted on the default EventBus for any subscribers, and onResume
		// posts false to undo it.
		EventBus.getDefault().post(new OnPauseEvent(true));
		pauseSound(stream_id_yaoshu);
	}
	
	@Override
	public void onResume() {
		SDLog.i("info", "yqs onResume");
		super.onResume();
		EventBus.getDefault().post(new OnPauseEvent(false));
		resumeSound(stream_id_yaoshu);
	}
	
	@Override
	public void onDestroy() {
		SDLog.i("info", "yqs onDestroy");
		super.onDestroy();
	}
	/**
	 * 
	 * @Description:  当获得金币数目 达到 100 的时候，通过 setResult 传递参数
	 * 
	 * 只有非体验获得的金币数目达到100时，才传递参数
	 * @return void
	 */
	private void setGold2TargetFragment(){
		//非体验获得的金币
		if(!new ShareData(getActivity()).getFirst() && prize != null)
		{
			// This runs during onActivityCreated, before the shake finishes. It applies only on
			// non-first runs with a prize.
			Intent intent = new Intent(getActivity(),YaojinbiActivity.class);
			int awards = prize.getAwards();
			intent.putExtra("awards", awards);
			// The result is set only for awards of 100 or more. For example, awards of 150 set
			// result code YAOQIANSSHU with extra "awards" = 150, while awards of 80 leave the
			// result untouched.
			if(awards >= 100)
				getActivity().setResult(YaojinbiFragment.YAOQIANSSHU,intent);
		}
	}
	
	@Override
	public void onStop() {
		SDLog.i("info", "yqs onStop");
		super.onStop();
		// The stream id may still be 0 if the sound never played.
		stopSound(stream_id_yaoshu);
	}
}
