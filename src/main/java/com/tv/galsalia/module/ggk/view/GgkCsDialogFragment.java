/*
 * Shows a quiz dialog in which the user picks one of up to four answer labels; only the first pick
 * is judged against win, reported through AnswerCallback, greeted with a sound and sent to the
 * server with retries. Callers must use the show overload that takes the prize, labels and map,
 * because onActivityCreated runs init, initSound and initView in that order and all three read
 * those fields. In quiz mode (topic_flag "1") the tapped label is mapped through answers_map to
 * the index compared with win; otherwise the button position itself is compared. Answer views are
 * collected so their backgrounds can be detached in onDestroyView, and the sound player is freed
 * in onDestroy.
 */
package com.tv.galsalia.module.ggk.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.SoundPlayerUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.net.GgkApi;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 刮刮卡答题界面
 */
public class GgkCsDialogFragment extends BasicDialogFragment {

	@Override
	protected BasicDialogFragment getChildFragment() {
		return this;
	}

	/**
	 * Container that receives the one or two rows of answer buttons built in initView.
	 */
	private LinearLayout l_view;
	private TextView tv_title, tv_title1, tv_bottom;
	/**
	 * Set on the first tap and never reset, so later taps on any button do nothing.
	 */
	private boolean isAnswer = false;
	/**
	 * Answer labels in display order; label i goes on the button tagged i, and a size above two
	 * adds the second row.
	 */
	private ArrayList<String> list_names;
	/**
	 * Each shown label must have an entry holding a decimal integer, since the click handler
	 * parses it with Integer.valueOf in quiz mode.
	 */
	private HashMap<String, String> answers_map;
	/**
	 * Index of the right answer, compared with the button tag or with the value mapped from
	 * answers_map.
	 */
	private int win;
	/**
	 * Image address loaded into the chosen button's background when the answer is right.
	 */
	private String img;
	private String title;
	private AnswerCallback callback;

	private SoundPlayerUtil soundPlayerUtil;
	/**
	 * Ids returned by SoundPlayerUtil.load, played for a right or wrong answer when the sound
	 * setting is on.
	 */
	private int sound_huanhu, sound_daocai;

	private GgkPrize prize;

	// 答案视图，视图销毁时释放其背景图片
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, before the dialog is built, for the no-title style and theme to
		// apply.
		setStyle(STYLE_NO_TITLE, R.style.DialogNoBackgroud);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are ignored; the window size
		// is set in onActivityCreated instead.
		return inflater.inflate(R.layout.gua_cs_dialog, null);
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Full width and wrap-content height; back presses and outside touches can't dismiss it,
		// so it stays until code closes it.
		getDialog().getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		init();
		initSound();
		initView();
	}

	private void init() {
		l_view = (LinearLayout) getView().findViewById(
				R.id.gua_cs_dialog_view_answer);
		tv_title = (TextView) getView().findViewById(R.id.gua_cs_dialog_title);
		tv_title1 = (TextView) getView()
				.findViewById(R.id.gua_cs_dialog_title1);
		tv_bottom = (TextView) getView().findViewById(
				R.id.gua_cs_dialog_bottom_text);

		// Example: with an empty nmsg and awards "X", the title becomes the start string, then
		// "X", then the end string.
		title = prize.getNmsg();
		if (StringUtil.isEmpty(title))
			title = getString(R.string.ggk_cs_default_title_start)
					+ prize.getAwards()
					+ getString(R.string.ggk_cs_default_title_end);
	}

	private void initSound() {
		// Both effect sounds are loaded once here and played later by their returned ids.
		soundPlayerUtil = new SoundPlayerUtil(getActivity(), 2);
		sound_huanhu = soundPlayerUtil.load(R.raw.ysz_huanhu);
		sound_daocai = soundPlayerUtil.load(R.raw.ysz_daocai);
	}

	/**
	 * Stores the inputs in fields before calling show(fm, tag), so they are set by the time
	 * onActivityCreated reads them.
	 */
	public void show(FragmentManager fm, ArrayList<String> list_names, int win,
			HashMap<String, String> map, GgkPrize prize, String img,
			String tag, AnswerCallback callback) {
		this.list_names = list_names;
		this.win = win;
		this.callback = callback;
		this.prize = prize;
		this.img = img;
		this.answers_map = map;
		show(fm, tag);
	}

	private void initView() {
		tv_title.setText(title);

		if (prize.getTopic_flag().trim().equals("1"))
			tv_title1.setText(prize.getTopic());
		else
			tv_title1.setText(getString(R.string.ggk_cs_title1));

		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag is the button position 0 to 3 set while the rows are built.
				int index = (Integer) v.getTag();
				
				// Example: tapping the button tagged 1 whose label maps to "3" in answers_map
				// gives index 3, a right answer when win is 3.
				if (prize.getTopic_flag().trim().equals("1")) {
					tv_title1.setText(prize.getTopic());
					index = Integer.valueOf(answers_map.get(list_names
							.get(index)));
				}
				
				SDLog.e("info", "index:" + index + "---------win" + win);
				// Judges only the first tap; the flag is raised before any callback, sound or
				// request runs.
				if (!isAnswer) {
					isAnswer = true;
					final TextView tv = (TextView) v;
					// A right pick clears the label and shows def_img while img loads, then swaps
					// in the loaded bitmap as the button background.
					if (index == win) {
						tv.setText("");
						ImageLoader.getInstance().loadImage(img,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										tv.setBackgroundResource(R.drawable.def_img); // 设置图片为正在加载的图片
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										tv.setBackgroundDrawable(new BitmapDrawable(
												loadedImage)); // 加载完成后显示图片
									}
								});
						// The callback learns the result before the sound plays and the report is
						// sent.
						if (callback != null)
							callback.answerIsRight(true);
						// The sound setting is read again on every tap, so a change takes effect
						// without reopening the dialog.
						ShareData sd = new ShareData(getActivity());
						if (sd.getGgkSound())
							soundPlayerUtil.play(sound_huanhu);
						// Reports 1 for a right answer and 0 for a wrong one, allowing five
						// retries.
						guaClick(1, 5);
					} else {
						if (callback != null)
							callback.answerIsRight(false);
						ShareData sd = new ShareData(getActivity());
						if (sd.getGgkSound())
							soundPlayerUtil.play(sound_daocai);
						guaClick(0, 5);
						tv.setBackgroundResource(R.drawable.ggk_answer_err_bg);
						tv.setText(R.string.ggk_cs_answer_err_text);
					}
				}
			}
		};

		// 初始化答案列表
		LinearLayout l_row1 = new LinearLayout(getActivity());
		// Zero height with weight 1 lets the rows share the container's space by weight.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		l_row1.setLayoutParams(lp);
		l_row1.setOrientation(LinearLayout.HORIZONTAL);

		// 第一行答案选项
		for (int i = 0; i < 2; i++) {
			// A weight-1 spacer before each button plus one after the second gives three equal
			// gaps around two centred buttons.
			View v = new View(getActivity());
			LayoutParams lp1 = new LayoutParams(0, LayoutParams.FILL_PARENT);
			lp1.weight = 1;
			v.setLayoutParams(lp1);
			l_row1.addView(v);

			String names = "";
			// The first row always has two buttons; a missing label falls back to the tv_name
			// string and the button stays tappable with its tag.
			if (i < list_names.size()) {
				names = list_names.get(i);
			} else {
				names = getString(R.string.tv_name);
			}

			View v_item = LayoutInflater.from(getActivity()).inflate(
					R.layout.gua_cs_item, null);
			LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER;
			v_item.setLayoutParams(lp2);
			TextView tv_name = (TextView) v_item
					.findViewById(R.id.gua_cs_item_names);
			tv_name.setText(names);
			tv_name.setOnClickListener(click);
			tv_name.setTag(i);
			l_row1.addView(v_item);

			// Kept so releaseViews can detach the button's background later.
			views.add(tv_name);

			if (i == 1) {
				View v1 = new View(getActivity());
				LayoutParams lp3 = new LayoutParams(0, LayoutParams.FILL_PARENT);
				lp3.weight = 1;
				v1.setLayoutParams(lp3);
				l_row1.addView(v1);
			}

		}

		l_view.addView(l_row1);

		// 第二行答案选项
		if (list_names.size() > 2) {
			LinearLayout l_row2 = new LinearLayout(getActivity());
			LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, 0);
			lp1.weight = 1;
			lp1.gravity = Gravity.CENTER;
			l_row2.setLayoutParams(lp1);
			l_row2.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 2; i < 4; i++) {
				View v = new View(getActivity());
				LayoutParams lp2 = new LayoutParams(0, LayoutParams.FILL_PARENT);
				lp2.weight = 1;
				v.setLayoutParams(lp2);
				l_row2.addView(v);

				String names = "";
				View v_item = LayoutInflater.from(getActivity()).inflate(
						R.layout.gua_cs_item, null);
				LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp3.gravity = Gravity.CENTER;
				v_item.setLayoutParams(lp3);
				TextView tv_name = (TextView) v_item
						.findViewById(R.id.gua_cs_item_names);
				if (i < list_names.size()) {
					names = list_names.get(i);
				} else {
					// INVISIBLE keeps the empty slot's space, so the row stays aligned with the
					// first, and the hidden button takes no taps.
					v_item.setVisibility(View.INVISIBLE);
				}
				tv_name.setText(names);
				tv_name.setOnClickListener(click);
				tv_name.setTag(i);
				l_row2.addView(v_item);

				views.add(tv_name);

				if (i == 3) {
					View v1 = new View(getActivity());
					LayoutParams lp4 = new LayoutParams(0,
							LayoutParams.FILL_PARENT);
					lp4.weight = 1;
					v1.setLayoutParams(lp4);
					l_row2.addView(v1);
				}
			}
			l_view.addView(l_row2);
		}

	}

	/**
	 * Sends isRight for the prize's useqid; each failure retries with try_time minus one until it
	 * reaches zero, so a start of 5 allows up to six requests, and no request goes out once the
	 * fragment has no activity.
	 */
	private void guaClick(final int isRight, final int try_time) {
		if (getActivity() != null) {
			GgkApi.getInstance(getActivity()).guaClick(this, prize.getUseqid(),
					isRight, new TVHttpResponseHandler() {
						@Override
						public void onSuccessDecrypt(int statusCode,
								Header[] headers, String content) {
							// A reply whose parsed code isn't 1 is passed to onFailure as a server
							// error.
							int code = ParseUtil.parseErrCode(content);
							if (code != 1)
								onFailure(statusCode, headers, content,
										new Throwable("server err "));
						}

						@Override
						public void onFailureDecrypt(int statusCode,
								Header[] headers, String content,
								Throwable throwable) {
							// 请求失败，重试
							if (try_time > 0) {
								guaClick(isRight, try_time - 1);
							}
						}

					});
		}
	}

	/**
	 * Called once per dialog, with the result of the first pick.
	 */
	public interface AnswerCallback {
		void answerIsRight(boolean isRight);
	}

	@Override
	public void onDestroyView() {
		// Backgrounds are detached before the base class tears down the views.
		releaseViews();
		super.onDestroyView();
	}

	/**
	 * 清除答案视图，释放背景图片资源
	 */
	private void releaseViews() {
		// After the first release the list is null, so a second call returns at once.
		if (views == null || views.isEmpty()) {
			return;
		}
		SDLog.e("info", "ggkCs-views销毁");
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			final Drawable d = view.getBackground();
			if (d != null) {
				// Clearing the drawable's callback first stops it referring back to the view
				// before the background is removed.
				d.setCallback(null);
				view.setBackgroundDrawable(null);
			}
		}
		views.clear();
		views = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player exists only if onActivityCreated ran, hence the null check.
		if (soundPlayerUtil != null) {
			soundPlayerUtil.release();
		}
	}
}
