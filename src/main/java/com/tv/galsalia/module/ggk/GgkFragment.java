/*
 * Scratch-card screen. onActivityCreated reads the prize data from the arguments, starts the spin
 * sound, resolves the card image, and fills a cover flow with 1000 copies of the same card.
 * FlyRunnable then flings it seven times at shrinking, then growing, intervals. When the spin
 * ends, isFling turns false and the next selection callback stops the runnable and rebinds the
 * items, so only the selected card becomes scratchable. Scratching it calls prize(), which shows
 * either the question dialog (result "1") or a no-prize dialog. Each dialog path ends by finishing
 * the activity.
 */
package com.tv.galsalia.module.ggk;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.tv.galsalia.module.ggk.view.GgkCsDialogFragment.AnswerCallback;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 刮刮卡
 */
public class GgkFragment extends BasicFragment {
	private GGKAdpater adapter;
	private CoverFlow coverFlow;
	/**
	 * Assigned in getView only for the selected card after the spin, and recycled in onDestroy.
	 */
	private GuaGuaKaView ggk;// 当前可刮的刮刮卡
	private TextView tv_all_glod;
	private int sound_flying;

	/**
	 * Taken from the arguments and passed unchanged to GgkCsDialogFragment.
	 */
	private int win = 0;
	private String aid;
	private String img_for_cover_flow;
	private String img_answer_right;
	private ArrayList<String> list_names;
	private HashMap<String, String> answers_map;
	private GgkPrize prize;
	private ImageView iv_close;

	/**
	 * Stays true while the spin runs, and only FlyRunnable clears it. Both getView and
	 * onItemSelected branch on it to keep cards untouchable during the spin.
	 */
	private boolean isFling = true;
	private boolean isGua = false;

	private FlyRunnable run_fly = new FlyRunnable();// 自旋转运动

	// 重写父类
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_ggk);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public boolean onBackPressed() {
		onCloseClick(iv_close);
		return true;
	}

	private void onCloseClick(View v) {
		if (!isGua) {
			outTishi();
		} else {
			// Pending flings are removed before finishing, so the runnable does not touch views
			// after the activity goes away.
			removeCallbacks(run_fly);
			goBack();
		}
	}

	private void goBack() {
		getActivity().finish();
	}

	// 绑定xml
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ggk_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initSound();// 初始化声音
		initGgkImage();// 初始化刮刮卡图片
		coverFlow();// cover_flow自身控制方法
		closeListener();// 关闭
		flying();// 开始旋转
	}

	/**
	 * @Description: 初始化，先把数据拿过来
	 */
	private void init() {
		Bundle b = getArguments();
		// This assumes getArguments() is non-null. Keys that are absent come back as null, and win
		// comes back as 0.
		prize = (GgkPrize) b.getSerializable("prize");
		aid = b.getString("aid");
		img_answer_right = b.getString("answer_img");
		list_names = b.getStringArrayList("list_names");
		win = b.getInt("win");
		answers_map = (HashMap<String, String>) b.get("answers_map");
		coverFlow = (CoverFlow) getView().findViewById(R.id.ggk_layout_cover_flow);// 拿到cover_flow
		iv_close = (ImageView) getView().findViewById(R.id.ggk_layout_close);
		tv_all_glod = (TextView) getView().findViewById(R.id.ggk_layout_gold_all_count);
		// The coin count is read fresh from UserDataUtils; prize() updates this same TextView
		// after a correct answer.
		tv_all_glod.setText(new UserDataUtils(getActivity()).getCoin()+"");// 拿到金币
	}

	/**
	 * 初始化声音
	 */
	private void initSound() {
		sound_flying = loadSound(R.raw.ggk_xz1);// 旋转播放的声音
		ShareData sd = new ShareData(getActivity());// 音乐声音开关
		if (sd.getGgkSound()) {
			// 此处开始音乐
			playSound(sound_flying, 3, 5, null);
		}
	}

	/**
	 * 初始化运动动画，随机决定旋转方向
	 */
	private void flying() {
		// (int)(Math.random()*10) gives 0 to 9. Values 6 to 9 (4 in 10) spin with -2300, and 0 to
		// 5 (6 in 10) spin with 2300.
		int tmp = 0;
		if (((int) (Math.random() * 10)) > 5) {
			tmp = -2300;
		} else {
			tmp = 2300;
		}
		run_fly.setSpeed(tmp);
		post(run_fly);
	}

	/**
	 * 初始化刮刮卡
	 */
	private void initGgkImage() {
		img_for_cover_flow = getArguments().getString("flow_img");// 传过来的url
		// This is a fallback for when no flow_img argument is given. It takes the first ad-shop
		// URL containing "/<aid>.", so aid "12" matches ".../12.png" but not ".../112.png". If
		// nothing matches, the value stays empty and ImageLoader falls back to its default image
		// options.
		if (StringUtil.isEmpty(img_for_cover_flow)) {
			Vector<String> vec = BackendUtil.getInstance(getActivity()).getAdShop();
			for (int i = 0; i < vec.size(); i++) {
				// Appending "" turns a null entry into the text "null", so the contains check
				// cannot throw.
				String strTmp = vec.get(i) + "";
				if (strTmp.contains("/" + aid + ".")) {// 图片命名格式
					img_for_cover_flow = strTmp;
					break;
				}
			}
		}
	}

	/**
	 * 创建一个位图背景
	 */
	public Bitmap createBackBitmap(String text) {
		// The bitmap gets the intrinsic size of ggk_top_img, which must be positive because
		// createBitmap rejects non-positive dimensions. The text is 18dp converted to pixels (36px
		// at density 2), centred at width/2, with its baseline 5px above the bottom edge.
		Drawable d_gua_top = this.getResources().getDrawable(R.drawable.ggk_top_img);// 刮刮卡顶部图片
		int width = d_gua_top.getIntrinsicWidth();
		int height = d_gua_top.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(d_gua_top.getIntrinsicWidth(), d_gua_top.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setColor(0xffff0000);
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,getResources().getDisplayMetrics()));
		p.setAntiAlias(true);// 消除锯齿
		p.setTextAlign(Align.CENTER);
		canvas.drawText(text, width / 2, height - 5, p);// 画红色的文字
		return bitmap;
	}

	/**
	 * 初始化cover flow
	 */
	private void coverFlow() {
		adapter = new GGKAdpater();
		coverFlow.setAdapter(adapter);
		// With 1000 identical items, starting at 500 leaves room to fling in either direction
		// without reaching an end.
		coverFlow.setSelection(500);
		coverFlow.setCanTouch(false);
		coverFlow.setSpacing(-50);
		// Selection callbacks fire only once a fling settles, not for every item passed during
		// motion.
		coverFlow.setCallbackDuringFling(false);
		coverFlow.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first selection after the spin ends stops any runnable still queued and
				// rebinds the visible items, which arms the selected card.
				if (!isFling) {
					removeCallbacks(run_fly);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 关闭按钮事件
	 */
	private void closeListener() {
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseClick(v);
			}
		});
	}

	/**
	 * 退出提示
	 */
	private void outTishi() {
		// An existing dialog with the same tag is reused and shown only if it is not already
		// visible, so repeated presses do not stack prompts.
		TVBasicDialogFragment dialog_out = (TVBasicDialogFragment) getFragmentManager().findFragmentByTag("dialog_out");
		if (dialog_out == null) {
			dialog_out = new TVBasicDialogFragment();
		}
		final TVBasicDialogFragment dialog = dialog_out;
		if (dialog_out.getDialog() == null || !dialog_out.getDialog().isShowing()) {
			String title = getString(R.string.dialog_ggk_out_title);
			SpannableString text = new SpannableString(getString(R.string.dialog_ggk_out_text));
			String btn_esc = getString(R.string.dialog_ggk_out_esc);
			String btn_enter = getString(R.string.dialog_ggk_out_enter);
			dialog_out.show(getFragmentManager(), title, text, null, btn_esc, btn_enter, "dialog_out", true, true, 
					new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					goBack();
				}
			}, null, null);
		}
	}

	/**
	 * 获取奖品信息
	 */
	private String getPrizeText() {
		// A non-blank prize message wins, trimmed. Otherwise result "1" gives awards plus the coin
		// suffix (msg empty, awards "20" gives "20" plus the suffix), and anything else gives the
		// no-prize text. A non-null prize must have a non-null result, or trim() throws.
		String text = "";
		if (prize != null && StringUtil.isNotEmpty(prize.getMsg())) {
			text = prize.getMsg().trim();
		}
		if (text.equals("")) {
			if (prize != null && prize.getResult().trim().equals("1")) {
				text = prize.getAwards() + getString(R.string.ggk_gua_has_coin);
			} else {
				text = getString(R.string.ggk_gua_no_prize);
			}
		}
		return text;
	}

	/**
	 * 刮完刮刮卡后的奖励添加和提示
	 */
	private void prize() {
		// Only result "1" counts as a win; every other value, or a null prize, falls through to
		// the no-prize dialog.
		if (prize != null && prize.getResult().trim().equals("1")) {
			final GgkCsDialogFragment ggk_cs_dialog = new GgkCsDialogFragment();
			ggk_cs_dialog.show(getFragmentManager(), list_names, win, answers_map, prize, img_answer_right, "dialog_cs", new AnswerCallback() {

				@Override
				public void answerIsRight(boolean isRight) {
					if (isRight) {
						UserDataUtils ud = new UserDataUtils(getActivity());
						// Coins are added only on a right answer, and awards must parse as an
						// integer or valueOf throws.
						ud.saveCoin(ud.getCoin() + Integer.valueOf(prize.getAwards()));
						tv_all_glod.setText(ud.getCoin() + "");
					}
					// Whether the answer is right or wrong, the dialog closes and the activity
					// finishes 2000 ms after answering.
					postDelayed(new Runnable() {

						@Override
						public void run() {
							ggk_cs_dialog.dismissAllowingStateLoss();
							goBack();
						}
					}, 2000);
				}
			});
		} else {
			String title = "";
			// Blank server title and message each fall back to a local string independently.
			if (prize != null) {
				title = prize.getNtitle();
			}
			if (StringUtil.isEmpty(title)) {
				title = getString(R.string.dialog_noprize_thanks_title);
			}
			String text = "";
			if (prize != null) {
				text = prize.getNmsg();
			}
			if (StringUtil.isEmpty(text)) {
				text = getString(R.string.dialog_ggk_noprize_text);
			}
			String btn1 = getString(R.string.enter);
			final TVBasicDialogFragment dialog_noprize = new TVBasicDialogFragment();
			// Both the confirm button and cancelling the dialog finish the activity, so the
			// no-prize path always ends the screen.
			dialog_noprize.show(getFragmentManager(), title, new SpannableString(text), "", btn1, null, "dialog_no_prize", false, true, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_noprize.dismissAllowingStateLoss();
					goBack();
				}
			}, null, new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog_noprize.dismissAllowingStateLoss();
					goBack();
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The adapter is emptied before the card surface is recycled, so the cover flow stops
		// binding its views.
		adapter.setCount(0);
		adapter.notifyDataSetChanged();
		if (ggk != null) {
			ggk.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Starting at time 500 with play_time 6, the posts are delayed 500, 450, 400, 350, 400 and 450
	 * ms. That is seven flings over 2550 ms, fast in the middle and slowing at the end. The
	 * seventh run clears isFling. The fields are never reset, so posting the runnable again would
	 * fling only once.
	 */
	class FlyRunnable implements Runnable {
		private int time = 500;
		private int speed = 2000;
		private int play_time = 6;

		public void setSpeed(int speed) {
			this.speed = speed;
		}

		@Override
		public void run() {
			// A fling with horizontal velocity speed and none vertically; the sign chosen in
			// flying() sets the direction.
			coverFlow.onFling(null, null, speed, 0);
			if (play_time > 0) {
				postDelayed(this, time);
				if (play_time > 3) {
					time -= 50;
				} else {
					time += 50;
				}
				play_time--;
			} else {
				isFling = false;
			}
		}
	}

	class GGKAdpater extends BaseAdapter {

		/**
		 * Every position shows the same prize and image; the large count only gives the spin room
		 * to travel.
		 */
		private int count = 1000;

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return prize;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ggk_item, null);
				// Each item is sized to the cover flow's image dimensions, so the flow can lay out
				// its items at the width and height it reports.
				convertView.setLayoutParams(new Gallery.LayoutParams((int) coverFlow.getImageWidth(), (int) coverFlow.getImageHeight()));
				holder = new ViewHolder();
				holder.ggk = (GuaGuaKaView) convertView.findViewById(R.id.ggk_item_ggk);
				holder.iv_bg = (ImageView) convertView.findViewById(R.id.ggk_item_img);
				holder.tv_prize = (TextView) convertView.findViewById(R.id.ggk_item_prize_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every bind reloads the same image, so recycled views always show the card picture.
			ImageLoader.getInstance().displayImage(img_for_cover_flow, holder.iv_bg, getDisplayImageOptions(true, R.drawable.def_img));
			holder.ggk.setBackgroundResource(R.drawable.ggk_top_img);
			// During the spin every card ignores touch. Afterwards only the selected position gets
			// the sound setting, surface, prize text and lottery listener, and ggk is pointed at
			// it.
			if (isFling) {
				holder.ggk.setTouch(false);
			} else {
				if (coverFlow.getSelectedItemPosition() == position) {
					holder.ggk.setTouch(true);
					ShareData sd = new ShareData(getActivity());
					holder.ggk.setPlaySound(sd.getGgkSound());
					holder.ggk.setBitmapSurface(R.drawable.ggk_top_img);// 设置顶部蒙层图片
					// The prize text is written before scratching begins, so it is in place when
					// the surface is cleared.
					holder.tv_prize.setText(getPrizeText());
					holder.ggk.setOnLotteryListener(new GuaGuaKaView.OnLotteryListener() {

						@Override
						public void onLottery() {
							prize();
						}
					});
					ggk = holder.ggk;
				} else {
					holder.ggk.setTouch(false);
				}
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_bg;
			TextView tv_prize;
			GuaGuaKaView ggk;
		}
	}
}
