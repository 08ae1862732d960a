/*
 * Runs one three-choice quiz question taken from the serialized "prize" argument. It grades the
 * tapped answer against the prize's correct index, plays win or lose sounds and uploads the
 * result. onActivityCreated wires views, prize, sounds, header text and listeners in that order,
 * so a tap can only reach onAnswerClick once prize is loaded. The result dialog is normally shown
 * locally after 500 ms. When the answer-impact-gateway option is on and showflag is "2", the
 * upload response supplies the dialog text instead. Both paths reuse the share dialog built in
 * init, which also receives activity results.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.SnsShareDialog;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaojinbi.bean.AnswerImpactGatewayInFo;
import com.tv.galsalia.module.yaojinbi.bean.Prize;
import com.tv.galsalia.module.yaojinbi.utils.MsgUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.net.YaojinbiApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.MsgUtils;
import com.tv.galsalia.utils.newFunctionOptions;
import com.tv.galsalia.view.TVBasicDialogFragment;

import org.apache.http.Header;

public class AnswerFragment extends BasicFragment {

	private TextView tv_gold, tv_timu, tv_daan01, tv_daan02, tv_daan03;
	private ImageView iv_right01, iv_right02, iv_right03;
	private Prize prize;
	private SnsShareDialog share_dialog;
	/**
	 * Sound ids returned by loadSound in initSound; playSound in onAnswerClick relies on initSound
	 * having run first.
	 */
	private int sound_win,sound_win_people;
	private int sound_lost,sound_lost_people;
	
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yjb_answer);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout params are not applied
		// against container.
		return inflater.inflate(R.layout.answer_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must fill the view fields and prize before initData and onClick read them.
		init();
		initSound();
		headView();
		initData(getActivity());
		onClick();
	}
	
	private void init(){
		tv_gold = (TextView)getView().findViewById(R.id.answer_layout_gold);
		tv_timu = (TextView)getView().findViewById(R.id.answer_layout_timu);
		tv_daan01 = (TextView)getView().findViewById(R.id.answer_layout_daan01);
		tv_daan02 = (TextView)getView().findViewById(R.id.answer_layout_daan02);
		tv_daan03 = (TextView)getView().findViewById(R.id.answer_layout_daan03);
		iv_right01 = (ImageView)getView().findViewById(R.id.answer_layout_daan01_fuhao);
		iv_right02 = (ImageView)getView().findViewById(R.id.answer_layout_daan02_fuhao);
		iv_right03 = (ImageView)getView().findViewById(R.id.answer_layout_daan03_fuhao);
		// Every later method dereferences prize, so the fragment cannot work without this
		// argument.
		prize = (Prize)getArguments().getSerializable("prize");
		 share_dialog = new SnsShareDialog(getActivity(),this,getFragmentManager(), new OnSuccessCallbakListener() {
				
				@Override
				public void onSuccess(Object... value) {
					WBShareApi api = WBShareApi.getInstance(getActivity());
					api.getWeiboShareGold(WBShareApi.SHARE_TYPE.ANSWER,prize.getAwardflag());
				}

				@Override
				public void onFail(Object... value) {
					
				}
			});
	}
	
	private void initSound(){
		sound_win   = loadSound(R.raw.mp3_14);
		sound_win_people   = loadSound(R.raw.dt_win);
		sound_lost = loadSound(R.raw.mp3_15);
		sound_lost_people = loadSound(R.raw.dt_lost);
	}

	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.yaojinbi_answer_title);
		getHeadView().getButtonRight().setVisibility(View.INVISIBLE);
	}
	
	private void initData(Context context){
		// The coin value is appended to a StringBuilder so it is set as text.
		tv_gold.setText(new StringBuilder().append(new UserDataUtils(context).getCoin()).toString());
		tv_timu.setText(prize.getTitle());
		// Concatenating with "" makes each key a string; a null key would display as the text
		// "null".
		tv_daan01.setText(prize.getKeya()+"");
		tv_daan02.setText(prize.getKeyb()+"");
		tv_daan03.setText(prize.getKeyc()+"");
	}
	
	private void onClick(){
		OnClickListener on_click = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onAnswerClick(v);
			}
		};
		tv_daan01.setOnClickListener(on_click);
		tv_daan02.setOnClickListener(on_click);
		tv_daan03.setOnClickListener(on_click);
	}
	
	/**
	 * All three answers are disabled first, so only one answer per question is accepted. The
	 * tapped view id maps to choice 1–3 and is compared with getRighto(). For example, tapping
	 * daan02 when getRighto() is 2 marks it right; any other value marks it wrong. Only the tapped
	 * answer is restyled; the correct one is not revealed.
	 */
	public void onAnswerClick(View v){
		tv_daan01.setClickable(false);
		tv_daan02.setClickable(false);
		tv_daan03.setClickable(false);
		boolean is_right = false;
		switch (v.getId()) {
		case R.id.answer_layout_daan01:
			if(prize.getRighto()==1){
				is_right = true;
				tv_daan01.setBackgroundResource(R.drawable.answer_daan_right);
				iv_right01.setImageResource(R.drawable.answer_right_fuhao);
			}else{
				is_right = false;
				tv_daan01.setBackgroundResource(R.drawable.answer_daan_err);
				iv_right01.setImageResource(R.drawable.answer_cuowu_fuhao);
			}
			break;
		case R.id.answer_layout_daan02:
			if(prize.getRighto()==2){
				is_right = true;
				tv_daan02.setBackgroundResource(R.drawable.answer_daan_right);
				iv_right02.setImageResource(R.drawable.answer_right_fuhao);
			}else{
				is_right = false;
				tv_daan02.setBackgroundResource(R.drawable.answer_daan_err);
				iv_right02.setImageResource(R.drawable.answer_cuowu_fuhao);
			}
			break;
		case R.id.answer_layout_daan03:
			if(prize.getRighto()==3){
				is_right = true;
				tv_daan03.setBackgroundResource(R.drawable.answer_daan_right);
				iv_right03.setImageResource(R.drawable.answer_right_fuhao);
			}else{
				is_right = false;
				tv_daan03.setBackgroundResource(R.drawable.answer_daan_err);
				iv_right03.setImageResource(R.drawable.answer_cuowu_fuhao);
			}
			break;
		// An unrecognised id leaves is_right false, so it is graded and uploaded as wrong.
		default:
			break;
		}
		if(is_right){
			// Sounds play only when the stored yjb sound setting is on; both clips are started
			// back to back.
			if(new ShareData(getActivity()).getYjbSound()){
				playSound(sound_win);
				playSound(sound_win_people);
			}
		}else{
			if(new ShareData(getActivity()).getYjbSound()){
				playSound(sound_lost);
				playSound(sound_lost_people);
			}
		}
		// Value sent to the server; it stays "1" unless the gateway path defers the dialog, in
		// which case it becomes the prize's "2".
		String showflag = "1";
		// Normalising null or empty to "0" keeps the equals calls here and in the upload callback
		// from throwing.
		if(prize.getShowflag() == null || prize.getShowflag().isEmpty()){
			prize.setShowflag("0");
		}
		//开关已打开
		if (newFunctionOptions.getInstance(getActivity()).isOpenAnswerImpactGateway()) {
			//showflag为2时不在此展示结果，由上传后的返回结果弹框
			if(!prize.getShowflag().equals("2")){
				if(is_right)
					answerRight();
				else
					answerErr();
			}else{
				showflag = prize.getShowflag();
			}
		}else{
			if(is_right)
				answerRight();
			else
				answerErr();
		}
		// The upload always happens, whichever dialog path was taken, with 5 retries allowed.
		updateGlod(getActivity(), is_right,5,showflag);
	}
	
	/**
	 * Coins are credited locally right away, before the server has confirmed the upload. The
	 * dialog appears 500 ms later with an end button and a share button. Cancelling it dismisses
	 * the dialog and finishes the activity.
	 */
	private void answerRight(){
		new UserDataUtils(getActivity()).addCoin(prize.getAwards());
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String title = MsgUtils.getYqsMsgTitle(getActivity(), prize.getAwards(), 2, 1);
				SpannableString text = new SpannableString(MsgUtils.getYqsMsgText(getActivity(), prize.getAwards(), 2, 1));
				String btn1 = StringUtil.getStringByID(getActivity(), R.string.dialog_yaoqianshu_prize_btn_end);
				String btn2 = StringUtil.getStringByID(getActivity(), R.string.dialog_prize_btn_share);
				final TVBasicDialogFragment dialog_answer = new TVBasicDialogFragment();
				dialog_answer.show(getFragmentManager(), title, text, prize.getAdimg(),
						btn1, btn2, "answer_right_dialog", false, false, null,
						new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog_answer.dismissAllowingStateLoss();
						// Share text is built from the award amount and shown through the same
						// share dialog created in init.
						String share_text = MsgUtil.getShareMsgForAnswer(getActivity(), prize.getAwards());
						share_dialog.show(share_text, share_text, null, null, "share_dailog", null);
					}
				}, new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog_answer.dismissAllowingStateLoss();
						getActivity().finish();
					}
				});
			}
		}, 500);
	}
	
	/**
	 * No coins are added. The 500 ms delayed dialog gets one button and no click listener, and
	 * cancelling it finishes the activity.
	 */
	private void answerErr(){
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String title = MsgUtils.getYqsMsgTitle(getActivity(), 0, 2, 2);
				SpannableString text = new SpannableString(MsgUtils.getYqsMsgText(getActivity(), 0, 2, 2));
				String btn1 = StringUtil.getStringByID(getActivity(), R.string.dialog_yaoqianshu_prize_noprize_btn);
				final TVBasicDialogFragment dialog_answer = new TVBasicDialogFragment();
				dialog_answer.show(getFragmentManager(), title, text, prize.getAdimg(),
						btn1, null, "answer_no_prize_dialog", false, false, null,
						null, new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog_answer.dismiss();
						getActivity().finish();
					}
				});
			}
		}, 500);
	}
	
	/**
	 * The right flag is "1" for correct and "2" for wrong. try_time counts the retries left, so
	 * the first call with 5 allows at most six attempts. Every retry resends the same seqid,
	 * showflag, flag and tid.
	 */
	private void updateGlod(final Context context,final boolean is_right,final int try_time,final String showflag){
		String right;
		if (is_right) {
			right = "1";
		} else {
			right = "2";
		}
		YaojinbiApi.getInstance(context).uploadGold(this,"", prize.getSeqid(),showflag, right, prize.getTid(), new TVHttpResponseHandler() {
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					final AnswerImpactGatewayInFo aigInfo = GsonUtil.fromJson(content, AnswerImpactGatewayInFo.class);
					//开关已打开且showflag为2，由返回结果弹框
					if (newFunctionOptions.getInstance(getActivity()).isOpenAnswerImpactGateway() && prize.getShowflag().equals("2")) {
						String btn1 = StringUtil.getStringByID(getActivity(), R.string.dialog_prize_btn_confirm);
						String btn2 = StringUtil.getStringByID(getActivity(), R.string.dialog_prize_btn_share);
						String title = aigInfo.getTitlemsg();
						SpannableString text = new SpannableString(aigInfo.getInfomsg());	
						final TVBasicDialogFragment dialog_aig = new TVBasicDialogFragment();
						OnClickListener shareClick = null;
						if (is_right) {
							shareClick = new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dialog_aig.dismissAllowingStateLoss();
											String share_text = aigInfo.getSharemsg();
											share_dialog.show(share_text, share_text, null, null, "share_dailog", null);
										}
									};
						} else {
							// For a wrong answer there is no share label and shareClick stays
							// null, so only the confirm button is configured.
							btn2 = null;
						}
						dialog_aig.show(getFragmentManager(), title, text, prize.getAdimg(), 
								btn1, btn2, "dialog_aig", false, false,null,
								shareClick, new OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface dialog) {
										dialog_aig.dismissAllowingStateLoss();
										getActivity().finish();
									}
								});	
					}
				} catch (SDException e2) {
					e2.printStackTrace();
				}
				
				// When checkUploadGold rejects the content, the response is passed to onFailure
				// with an empty Throwable even though the HTTP call succeeded.
				if (YaojinbiApi.getInstance(context).checkUploadGold(content)) {
					SDLog.i("info", "yaoqianshu upload gold success");
				} else {
					onFailure(statusCode, headers, content, new Throwable());
				}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable error) {
				SDLog.i("info", "yaoqianshu upload gold final");
				// Retries by recursion while attempts remain; once try_time reaches 0 a failure is
				// only logged.
				if(try_time>0){
					updateGlod(context, is_right, try_time-1,showflag);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share dialog gets the result first so its authorization step can finish.
		share_dialog.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
