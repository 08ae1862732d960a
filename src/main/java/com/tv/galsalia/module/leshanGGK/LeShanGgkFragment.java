/*
 * A scratch-card screen. Its arguments supply the prize, quiz answers and images. On start it
 * plays a sound and resolves the card image. It then fills a cover flow with 1000 identical cards
 * and auto-flings it several times through FlyRunnable. Once flinging ends, the next selection
 * makes only the selected card scratchable. Scratching it calls prize(), which shows either a quiz
 * dialog to a winner, crediting coins for a right answer, or a no-prize dialog, and then finishes
 * the activity.
 */
package com.tv.galsalia.module.leshanGGK;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.CoverFlow;
import com.galsalia.SDK.widget.GuaGuaKaView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.module.ggk.view.GgkCsDialogFragment;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 乐山--刮刮卡
 */
public class LeShanGgkFragment extends BasicFragment {
	private ImageView iv_close;
	private TextView tv_all_glod;
	private CoverFlow coverFlow;
	private GGKAdpater adapter;
	private ArrayList<String> list_names;
	/**
	 * Read from the arguments and passed through unchanged to the quiz dialog.
	 */
	private int win=0;
	private int sound_flying;
	private String aid,img_answer_right;
	private String img_for_cover_flow;
	/**
	 * isFling stays true while FlyRunnable is still flinging. During that time no card accepts
	 * touch and selection events are ignored. While isGua is false, closing the screen asks for
	 * confirmation first.
	 */
	private boolean isFling=true,isGua=false;
	private GuaGuaKaView ggk;
	private HashMap<String, String> answers_map;
	/**
	 * One shared instance, so removeCallbacks(run_fly) can cancel whichever fling step is still
	 * pending.
	 */
	private FlyRunnable run_fly=new FlyRunnable();
	
	/**
	 * 添加umeng统计的名称
	 */
	@Override
	protected String getUmengName(){return getString(R.string.umeng_fragment_ggk);}
	
	/**
	 * 得到当前Fragemnt
	 */
	@Override
	protected BasicFragment getChildFragment(){return this;}
	
	/**
	 * 当点击返回时---这里其实是点击的退出时
	 */
	@Override
	public boolean onBackPressed() {
		// Always returns true, so back goes through the same exit path as the close button and the
		// activity never finishes on its own.
		onCloseClick(iv_close);
		return true;
	}
	
	/**
	 * 当点击退出时
	 * @param v
	 */
	private void onCloseClick(View v) {
		if(!isGua){
			outTishi();
		}else{
			// The pending fling step is cancelled before finishing, so it cannot run against a
			// finished screen.
			removeCallbacks(run_fly);
			goBack();
		}
	}
	
	/**
	 * 退出刮刮卡activity
	 */
	private void goBack(){getActivity().finish();}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {return inflater.inflate(R.layout.ggk_layout, null);}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initSound();
		initGgkImage();
		coverFlow();
		closeListener();
		flying();
	}
	
	/** 初始化 **/
	private void init(){
		Bundle b = getArguments();
		// prize may be null. getPrizeText() and prize() check for null before reading it.
		prize = (GgkPrize) b.getSerializable("prize");
		aid = b.getString("aid");
		img_answer_right = b.getString("answer_img");
		list_names = b.getStringArrayList("list_names");
		win=b.getInt("win");
		answers_map = (HashMap<String, String>) b.get("answers_map");
		coverFlow = (CoverFlow) getView().findViewById(R.id.ggk_layout_cover_flow);
		iv_close = (ImageView) getView().findViewById(R.id.ggk_layout_close);
		tv_all_glod = (TextView) getView().findViewById(R.id.ggk_layout_gold_all_count);
		tv_all_glod.setText(new UserDataUtils(getActivity()).getCoin()+"");
	}
	
	/** 播放声音 **/
	private void initSound(){
		sound_flying = loadSound(R.raw.ggk_xz1); 
		ShareData sd=new ShareData(getActivity()); 
		boolean flag=sd.getGgkSound();
		if(flag){
			playSound(sound_flying, 3, 5, null);
		}
	}
	
	/** 刮刮卡自动飞Runnable**/
	private void flying(){
		int tmp=0;
		// i falls in 0..9. The values 6 to 9 (four out of ten) give -2300, and 0 to 5 give 2300,
		// so the fling direction is random.
		int i=((int)(Math.random()*10));
		if(i>5){
			tmp=-2300;
		}else{
			tmp=2300;
		}
		run_fly.setSpeed(tmp);
		post(run_fly);
	}

	
	/**  获得刮刮卡的图片 **/
	private void initGgkImage() {
		img_for_cover_flow = getArguments().getString("flow_img");
		/** 没有图片时，从广告图片中查找 */
		if (StringUtil.isEmpty(img_for_cover_flow)) {
			Vector<String> vec = BackendUtil.getInstance(getActivity()).getAdShop();
			String strTmp = "";
			for (int i=0;i<vec.size();i++) {
				strTmp = vec.get(i)+"";
				if (strTmp.contains("/"+aid+".")) {
					img_for_cover_flow = strTmp;
					break;
				}
			}
		}
	}

	/**
	 * 获取bitmap
	 */
	public Bitmap createBackBitmap(String text) {
		Drawable d_gua_top = (Drawable) (getResources().getDrawable(R.drawable.ggk_top_img));
		int width = d_gua_top.getIntrinsicWidth();
		int height = d_gua_top.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(d_gua_top.getIntrinsicWidth(),d_gua_top.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18, getResources().getDisplayMetrics()));
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, width / 2, height - 5, p);
		return bitmap;
	}
	
	/**
	 * 加载cover flow
	 */
	private void coverFlow() {
		adapter = new GGKAdpater();
		coverFlow.setAdapter(adapter);
		// Starting in the middle of 1000 items leaves about 500 cards on each side, so flings in
		// either direction have room to run.
		coverFlow.setSelection(500);
		coverFlow.setCanTouch(false);//设置cover flow触屏状态，防止刮刮卡刮起是还能滑动cover flow
		coverFlow.setSpacing(-50);
		// With callbacks during fling turned off, onItemSelected fires only once a fling settles,
		// not for every card that passes.
		coverFlow.setCallbackDuringFling(false);
		coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Selections made during the auto-fling are ignored. After it ends, any pending
				// step is cancelled and the cards are rebound, so getView can make the selected
				// card scratchable.
				if(!isFling){
					removeCallbacks(run_fly);
					adapter.notifyDataSetChanged();
				}
			}

			@Override public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	/**
	 * 点击退出监听
	 */
	private void closeListener(){
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {onCloseClick(v);}
		});
	}
	
	/**  
	 * 点击了返回，提示dialog 
	 */
	private void outTishi(){
		TVBasicDialogFragment dialog;
		// An existing dialog is looked up by its tag and shown only if it is not already showing,
		// so repeated presses never stack dialogs.
		TVBasicDialogFragment dialog_out = (TVBasicDialogFragment) getFragmentManager().findFragmentByTag("dialog_out");
		if(dialog_out==null){
			dialog_out = new TVBasicDialogFragment();
		}
		dialog = dialog_out;
		if(dialog_out.getDialog() == null || !dialog_out.getDialog().isShowing()){
			String title = getString(R.string.dialog_ggk_out_title);
			SpannableString text = new SpannableString(getString(R.string.dialog_ggk_out_text));
			String btn_esc = getString(R.string.dialog_ggk_out_esc);
			String btn_enter = getString(R.string.dialog_ggk_out_enter);
			dialog_out.show(getFragmentManager(), title,text, null, btn_esc, btn_enter,
					"dialog_out", true, true, new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.dismiss();
					goBack();
				}
			}, null,null);
		}
	}
	
	/**
	 * 获得Prize字符串
	 */
	private GgkPrize prize;
	private String getPrizeText() {
		String text = "";
		// Order of precedence for the text: the prize's trimmed message, then the award amount
		// plus a suffix when the result is "1", then the no-prize text. For example, with an empty
		// message, a result of " 1 " and awards "50", the text is "50" followed by
		// ggk_gua_has_coin.
		if (prize != null && StringUtil.isNotEmpty(prize.getMsg())) text = prize.getMsg().trim();
		if (text.equals("")) {
			if (prize != null && prize.getResult().trim().equals("1")) text = prize.getAwards() + getString(R.string.ggk_gua_has_coin); 
			else text = getString(R.string.ggk_gua_no_prize);
		}
		return text;
	}
	
	/** 奖励 **/
	private void prize(){
		// A prize counts as won only when its trimmed result is exactly "1".
		if (prize != null && prize.getResult().trim().equals("1")) 
		{
			final GgkCsDialogFragment ggk_cs_dialog = new GgkCsDialogFragment();
			ggk_cs_dialog.show(getFragmentManager(), list_names,win, answers_map, prize, img_answer_right,"dialog_cs", new GgkCsDialogFragment.AnswerCallback() {
				@Override public void answerIsRight(boolean isRight) {
					if(isRight){
						UserDataUtils ud=new UserDataUtils(getActivity());
						// The awards string is parsed with Integer.valueOf and added to the stored
						// balance. A non-numeric value throws NumberFormatException here.
						ud.saveCoin(ud.getCoin()+Integer.valueOf(prize.getAwards()));
						tv_all_glod.setText(ud.getCoin()+"");
					}
					// Whether the answer was right or wrong, the dialog closes and the activity
					// finishes 2 seconds later.
					postDelayed(new Runnable() {
						@Override public void run() {
							ggk_cs_dialog.dismissAllowingStateLoss();
							goBack();
						}
					}, 2000);
				}
			});
		}else {
			// The title and text come from the prize when present and fall back to built-in
			// strings when missing or empty.
			String title = "";
			if (prize != null) title = prize.getNtitle();
			if (StringUtil.isEmpty(title)) title = getString(R.string.dialog_noprize_thanks_title);
		
			String text = "";
			if (prize != null) text = prize.getNmsg();
			if (StringUtil.isEmpty(text)) text = getString(R.string.dialog_ggk_noprize_text);
			String btn1 = getString(R.string.enter);
			final TVBasicDialogFragment dialog_noprize = new TVBasicDialogFragment();
			dialog_noprize.show(
					getFragmentManager(), title, new SpannableString(text),
					"", btn1, null, "dialog_no_prize",
					false, true, new View.OnClickListener() {
						@Override public void onClick(View v) {
							dialog_noprize.dismissAllowingStateLoss();
							goBack();
						}
					}, null, new DialogInterface.OnCancelListener() {
						@Override public void onCancel(DialogInterface dialog) {
							dialog_noprize.dismissAllowingStateLoss();
							goBack();
						}
					});
		}
	}
	
	@Override public void onStop() {super.onStop();}
	
	@Override
	public void onDestroy() {
		// Setting the count to 0 and notifying empties the cover flow before teardown. The ggk
		// field holds the last card bound as selected, and only that card is recycled.
		adapter.setCount(0);
		adapter.notifyDataSetChanged();
		if(ggk!=null){ggk.recycle();}
		super.onDestroy();
	}
	
	class GGKAdpater extends BaseAdapter{
		/**
		 * Every one of the 1000 positions shows the same prize and image.
		 */
		private int count=1000;
		
		public void setCount(int count) {this.count = count;}
		
		@Override public int getCount() { return count;}
		@Override public Object getItem(int position) {return prize;}
		@Override public long getItemId(int position) {return position;}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ggk_item, null);
				// Each new card is sized to the cover flow's image dimensions.
				Gallery.LayoutParams params = new Gallery.LayoutParams((int) coverFlow.getImageWidth(), (int) coverFlow.getImageHeight());
				convertView.setLayoutParams(params);
				holder = new ViewHolder();
				holder.ggk = (GuaGuaKaView) convertView.findViewById(R.id.ggk_item_ggk);
				holder.iv_bg = (ImageView) convertView.findViewById(R.id.ggk_item_img);
				holder.tv_prize = (TextView) convertView.findViewById(R.id.ggk_item_prize_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(img_for_cover_flow, holder.iv_bg, getDisplayImageOptions(true,R.drawable.def_img));
			holder.ggk.setBackgroundResource(R.drawable.ggk_top_img);
			if(isFling){
				holder.ggk.setTouch(false);
			}else{
				// Only the card at the selected position gets touch, sound, prize text and the
				// scratch listener, and it is stored in ggk. Every other card stays untouchable.
				if(coverFlow.getSelectedItemPosition() == position){
					holder.ggk.setTouch(true);
					ShareData sd=new ShareData(getActivity());
					/** 刮奖卡音效 **/
					boolean flag=sd.getGgkSound();
					holder.ggk.setPlaySound(flag);
					holder.ggk.setBitmapSurface(R.drawable.ggk_top_img);
					holder.tv_prize.setText(getPrizeText());
					holder.ggk.setOnLotteryListener(new GuaGuaKaView.OnLotteryListener() {
						@Override public void onLottery() {
							prize();
						}
					});
					ggk=holder.ggk;
				}else{
					holder.ggk.setTouch(false);
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_bg;
			GuaGuaKaView ggk;
			TextView tv_prize;
		}
	}
	
	class FlyRunnable implements Runnable{
		/**
		 * Step timing: each run flings and, while play_time is above 0, reschedules itself with
		 * the current delay before adjusting it. Starting from 500 ms, the gaps are 500, 450, 400,
		 * 350, 400 and 450 ms. That gives seven flings in total, speeding up and then slowing
		 * down. The seventh run sets isFling to false. play_time is never reset.
		 */
		private int time=500;
		private int speed=2000;
		private int play_time=6;
		
		public void setSpeed(int speed) {this.speed = speed;}
		
		@Override
		public void run() {
			// The fling is faked by passing null motion events with speed as the horizontal
			// velocity. The sign of speed, set by flying(), gives the direction.
			coverFlow.onFling(null, null, speed, 0);
			if(play_time>0){
				postDelayed(this, time);
				if(play_time>3){
					time-=50;
				}else{
					time+=50;
				}
				play_time--;
			}else{isFling=false;}
		}
	}
}
