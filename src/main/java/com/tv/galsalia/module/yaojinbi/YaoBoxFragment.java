/*
 * Plays a shake-the-box reveal for one prize that arrives in the arguments under "prize". After
 * the activity is created, it binds the views, loads the sounds, shakes the closed box while a
 * star thread twinkles five images, wires the close button and sets the activity result. When the
 * shake calls back, the open box and the panel text appear. After a delay, a dialog chosen by the
 * award flag follows: "1" or "2" gives the prize dialog, and any other flag gives the no-prize
 * dialog. The prize dialog's share button opens SnsShareDialog, whose success asks the share API
 * for gold. The shake sound's stream id, set asynchronously, is paused, resumed and stopped by the
 * lifecycle.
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
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SnsShareDialog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnPauseEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaojinbi.bean.Prize;
import com.tv.galsalia.module.yaojinbi.utils.MsgUtil;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.anim.PlayStarAnimThread;
import com.tv.galsalia.utils.anim.ReplayAnimUtil;
import com.tv.galsalia.view.TVBasicDialogFragment;

public class YaoBoxFragment extends BasicFragment {
	private ReplayAnimUtil yao_box_anim;
	private ImageView[] img_star;
	private View v_close, v_text;
	private TextView tv_text;
	protected ImageView iv_box_close, iv_box_open;
	private ImageView iv_img;

	private Prize prize;
	private SnsShareDialog sns_dialog;

	private int sound_id_huanhu;
	private int sound_id_yaobox;
	/**
	 * Set only by the playSound callback. It stays 0 when the sound setting is off or before the
	 * callback fires, and the lifecycle methods still pass it on.
	 */
	private int stream_id_yaobox;

	private PlayStarAnimThread play_star;

	/**
	 * Lower and upper bounds handed to PlayStarAnimThread for its random star timing.
	 */
	private int random_time_play_for_star_min = 200,
			random_time_play_for_star_max = 1000;
	/**
	 * Delay given to postDelayed between the box opening and the prize dialog.
	 */
	private int prize_dialog_delayed_time = 2000;
	/**
	 * One instance per fragment, posted once from the shake callback.
	 */
	private Runnable show_prize_dialog_runnable = new PirzeRunnable();

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yjb_yaobox);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yao_box, null);
	}

	/**
	 * Order matters: init must run first because it binds the views and reads prize, which
	 * playAnim, closeListener and setGold2TargetFragment all use.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initSound();
		playAnim();
		closeListener();
		setGold2TargetFragment();
	}
	
	private void init() {
		iv_box_close = (ImageView) getView().findViewById(R.id.yao_box_box_close);
		iv_box_open = (ImageView) getView().findViewById(R.id.yao_box_box_open);
		v_text = getView().findViewById(R.id.yao_box_text_v);
		tv_text = (TextView) getView().findViewById(R.id.yao_box_text);
		v_close = getView().findViewById(R.id.yao_box_close);
		iv_img = (ImageView) getView().findViewById(R.id.yao_box_img);

		// Required argument: every later method dereferences prize and its award flag without a
		// null check.
		prize = (Prize) getArguments().getSerializable("prize");

		// Kept hidden until the shake callback swaps the closed box for the open one.
		iv_box_open.setVisibility(View.INVISIBLE);
		v_text.setVisibility(View.INVISIBLE);

		img_star = new ImageView[5];
		img_star[0] = (ImageView) getView().findViewById(R.id.yao_box_g1);
		img_star[1] = (ImageView) getView().findViewById(R.id.yao_box_g2);
		img_star[2] = (ImageView) getView().findViewById(R.id.yao_box_g3);
		img_star[3] = (ImageView) getView().findViewById(R.id.yao_box_g4);
		img_star[4] = (ImageView) getView().findViewById(R.id.yao_box_g5);

		// On share success, gold is requested with share type YAO_BOX and the prize's award flag;
		// a failure is ignored.
		sns_dialog = new SnsShareDialog(getActivity(), this, getFragmentManager(), new OnSuccessCallbakListener() {
			@Override
			public void onSuccess(Object... objs) {
				WBShareApi.getInstance(getActivity()).getWeiboShareGold(WBShareApi.SHARE_TYPE.YAO_BOX,
						prize.getAwardflag());
			}

			@Override
			public void onFail(Object... objs) {
			}
		});
		
		ImageLoader.getInstance().displayImage(prize.getImgurl(), iv_img, getDisplayImageOptions(true));
	}
	
	private void initSound() {
		sound_id_huanhu = loadSound(R.raw.ysz_huanhu);
		sound_id_yaobox = loadSound(R.raw.yao_box_sound);
		// Both sounds are always loaded, but the shake sound plays only when the stored sound
		// setting is on.
		if (new ShareData(getActivity()).getYjbSound()) {
			playSound(sound_id_yaobox, 0, 100, new OnCallbackListener() {
				@Override
				public void onCallback(Object... objs) {
					// The stream id comes back as the first callback argument and is kept for
					// pause, resume and stop.
					stream_id_yaobox = (Integer) objs[0];
				}
			});
		}
	}
	
	private void playAnim() {
		yao_box_anim = new ReplayAnimUtil(getActivity(), iv_box_close, R.anim.yao_box_yyy);
		// The callback reveals the result and schedules the prize dialog.
		yao_box_anim.playAnim(6, new OnCallbackListener() {
			@Override
			public void onCallback(Object... objs) {
				iv_box_open.setVisibility(View.VISIBLE);
				iv_box_close.setVisibility(View.INVISIBLE);
				v_text.setVisibility(View.VISIBLE);
				// getMsgForMianban also credits local coins, so the coin credit happens here, once
				// per shake callback.
				tv_text.setText(getMsgForMianban());
				postDelayed(show_prize_dialog_runnable, prize_dialog_delayed_time);
			}
		});
		
		// The stars start together with the shake, not after it.
		playStar();
	}
	
	/**
	 * Always builds a fresh PlayStarAnimThread over the five star images and starts it.
	 */
	private void playStar() {
		if (play_star == null) {
			play_star = new PlayStarAnimThread(getActivity(), img_star,
					random_time_play_for_star_min,
					random_time_play_for_star_max);
		} else {
			play_star = null;
			play_star = new PlayStarAnimThread(getActivity(), img_star,
					random_time_play_for_star_min,
					random_time_play_for_star_max);
		}

		play_star.start();
	}
	
	private void closeListener() {
		v_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Server text wins: if either b-message is non-empty, both are joined with a newline.
	 * Otherwise the flag decides. For example, flag "2" with awards 50 gives the start string,
	 * then 50, then the end string. Flag "1" uses the gift name, or a default when it is empty.
	 * Any other flag gives the no-prize text.
	 */
	private String getMsgForMianban() {
		String msg;
		
		if(StringUtil.isNotEmpty(prize.getTmsgb())
				|| StringUtil.isNotEmpty(prize.getDmsgb())) {
			msg = prize.getTmsgb() + "\n" + prize.getDmsgb();
		} else if (prize.getAwardflag().equals("2")) {
			msg = StringUtil.getStringByID(getActivity(),
					R.string.dialog_yaoqianshu_prize_title_start)
					+ prize.getAwards()
					+ StringUtil.getStringByID(getActivity(),
							R.string.dialog_yaoqianshu_prize_title_end);
		} else if (prize.getAwardflag().equals("1")) {
			String shiwu = prize.getGiftname();
			if(StringUtil.isEmpty(shiwu))
				shiwu = StringUtil.getStringByID(getActivity(),
						R.string.dialog_yaobox_prize_shiwu);
			
			msg = StringUtil.getStringByID(getActivity(), R.string.dialog_yaobox_prize_text_title) + "\n"
					+ StringUtil.getStringByID(getActivity(),
							R.string.dialog_yaobox_prize_text_start) + shiwu
					+ StringUtil.getStringByID(getActivity(),
							R.string.dialog_yaobox_prize_text_end);
		} else {
			msg = StringUtil.getStringByID(getActivity(),
					R.string.dialog_yaoqianshu_prize_noprize_text);
		}

		// Runs on every branch, including the server-text branch.
		addLocalCoin();
		
		return msg;
	}
	
	/**
	 * Only flag "2" adds the award amount to the locally stored coins.
	 */
	private void addLocalCoin() {
		if (prize.getAwardflag().equals("2")) {
			UserDataUtils localData = new UserDataUtils(getActivity());
			localData.addCoin(prize.getAwards());
		}
	}
	
	/**
	 * Resolves the activity and fragment manager when it runs, not when it is posted.
	 */
	private class PirzeRunnable implements Runnable {
		@Override
		public void run() {
			prizeDialogCheck(getActivity(), getFragmentManager());
		}
	}

	/**
	 * Any flag other than "1" or "2" shows the no-prize dialog.
	 */
	private void prizeDialogCheck(Context context, FragmentManager fm) {
		if (!prize.getAwardflag().equals("1")
				&& !prize.getAwardflag().equals("2"))
			showNoPrizeDialog(context, fm);
		else
			showPirzeDialog(context, fm);
	}
	
	private void showNoPrizeDialog(Context context, FragmentManager fm) {
		String title = prize.getTmsga();
		// The fallback below applies only when this concatenation is exactly empty.
		String text = prize.getDmsga() + prize.getSharemsg();
		String btn1 = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_noprize_btn);

		if(StringUtil.isEmpty(title))
			title = StringUtil.getStringByID(context, R.string.dialog_noprize_thanks_title);
		if(text.equals(""))
			text = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_noprize_text);
		
		final TVBasicDialogFragment dialog_no_prize = new TVBasicDialogFragment();
		// A single button and no click listener; cancelling dismisses the dialog and finishes the
		// activity.
		dialog_no_prize.show(fm, title, new SpannableString(text), prize.getAdimg(), 
				btn1, null, "no_prize_dialog", false, false, null, null, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog_no_prize.dismiss();
						getActivity().finish();
					}
				});
	}

	private void showPirzeDialog(Context context, FragmentManager fm) {
		String title = prize.getTmsga();
		String text = prize.getDmsga() + prize.getSharemsg();
		String btn1 = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_btn_end);
		String btn2 = StringUtil.getStringByID(context, R.string.dialog_prize_btn_share);

		// An empty title falls back by flag: "2" uses the MsgUtil gold title built with the award
		// amount, "1" uses the physical-prize title.
		if(StringUtil.isEmpty(title)) {
			if (prize.getAwardflag().equals("2"))
				title = MsgUtil.getDialogDefHasGoldTitle(context, prize.getAwards());
			else if (prize.getAwardflag().equals("1"))
				title = StringUtil.getStringByID(context, R.string.dialog_yaobox_prize_text_title);
		}
		if(StringUtil.isEmpty(text)) {
			if (prize.getAwardflag().equals("2"))
				text = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_text);
			else if(prize.getAwardflag().equals("1")) {
				String shiwu = prize.getGiftname();
				if(StringUtil.isEmpty(shiwu))
					shiwu = StringUtil.getStringByID(context, R.string.dialog_yaobox_prize_shiwu);
				text = StringUtil.getStringByID(context, R.string.dialog_yaobox_prize_text_start)
						+ shiwu + StringUtil.getStringByID(context, R.string.dialog_yaobox_prize_text_end);
			}
		}
		
		final TVBasicDialogFragment dialog_prize = new TVBasicDialogFragment();
		dialog_prize.show(fm, title, new SpannableString(text), prize.getImgurl(),
				btn1, btn2, "showPirzeDialog", false, false, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_prize.dismissAllowingStateLoss();
						snsDialogShow(getActivity());
					}
				}, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog_prize.dismissAllowingStateLoss();
						getActivity().finish();
					}
				});
		
		// The cheer sound plays only for physical prizes (flag "1") and only when the sound
		// setting is on.
		if (prize.getAwardflag().equals("1"))
			if (new ShareData(getActivity()).getYjbSound())
				playSound(sound_id_huanhu);
	}
	
	/**
	 * Flag "1" shares the gift name, and every other flag shares the gold amount. The same text
	 * fills both text arguments.
	 */
	private void snsDialogShow(Context context) {
		String share_text;
		if (prize.getAwardflag().equals("1"))
			share_text = MsgUtil.getShareMsgForShiwu(context, prize.getGiftname());
		else
			share_text = MsgUtil.getShareMsgForGold(context, prize.getAwards());
		
		sns_dialog.show(share_text, share_text, 
				null, null, "share_dialog", null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before super so the share dialog can finish its authorization flow.
		sns_dialog.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Tells subscribers the screen paused and pauses the shake stream; onResume mirrors both
		// steps with false.
		EventBus.getDefault().post(new OnPauseEvent(true));
		pauseSound(stream_id_yaobox);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().post(new OnPauseEvent(false));
		resumeSound(stream_id_yaobox);
	}
	
	@Override
	public void onDestroy() {
		// Stops the shake stream before the fragment is torn down.
		stopSound(stream_id_yaobox);
		super.onDestroy();
	}
	
	private void setGold2TargetFragment() {
		Intent intent = new Intent(getActivity(), YaojinbiActivity.class);
		int gold = prize.getAwards();
		intent.putExtra("awards", gold);
		// The result is set only for 100 or more: awards 150 sets YAOBOX with the extra
		// awards=150, while 50 leaves the activity result untouched.
		if(gold >= 100) {
			getActivity().setResult(YaojinbiFragment.YAOBOX, intent);
		}
	}
	
}
