/*
 * Runs one round of a guess-the-word game: a 4x4 grid of buttons labelled with server-supplied
 * choices, laid over tiles cut from a single background image. onActivityCreated binds the views,
 * loads two sounds, parses the "guess_word" argument into word_info, starts an asynchronous ad
 * image download and cuts the background into mybm. A tap copies the chosen label and tile to the
 * middle, locks the grid, compares index+1 with the correct answer and uploads the result. The
 * response updates the stored coin total and schedules delayed runnables that show an ad, a
 * success dialog or a failure dialog; every dialog path ends by finishing the activity. onDestroy
 * cancels pending runnables and recycles the tiles, and GuessWordBitmapTool holds the scaling and
 * rounded-corner helpers.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.SnsShareDialog;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaojinbi.bean.GuessWord;
import com.tv.galsalia.module.yaojinbi.bean.GuessWordInfo;
import com.tv.galsalia.module.yaojinbi.utils.MsgUtil;
import com.tv.galsalia.net.GuessWordApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 猜字游戏界面
 */
public class GuessWordFragment extends BasicFragment implements View.OnClickListener {
	/**
	 * Index k holds the button whose id ends in k+1; onClick and the tile order in getBitmaps both
	 * depend on this mapping.
	 */
	private Button btSixteen[];//16按钮
	private ImageView ivBg[];//16张背景图
	private TextView tvTitle;//标题
	private TextView tvCoins;//游戏币
	private TextView tvTotleCoins;//我的总游戏币
	private Button btSixMid;//中间的按钮
	private ImageView ivSixMid;//中间的图片
	private ImageView ivGetPrize;//中奖图片
	private ImageView ivGetPrizeKind;//中奖内容
	private ImageView ivClose;//关闭按钮
	/**
	 * Gates grid taps: it becomes true once the round data is parsed, false while an answer is
	 * uploading, and true again only if the upload fails.
	 */
	private boolean ifCanClick = false;//是否可用点击
	/**
	 * Raw round data taken from the fragment arguments; if it is null or empty, nothing is parsed
	 * and the grid stays locked.
	 */
	private String str_guess_word = "";
	private GuessWordInfo word_info;//服务器端返回的数据
	/**
	 * Choice labels in grid order; the choice at position k is guess number k+1.
	 */
	private ArrayList<String> myQuestions;//问题答案
	/**
	 * Result parsed from the upload response; it supplies the dialog title, message and coin
	 * amount, and the dialogs fall back to string resources when it is null.
	 */
	private GuessWord guess_word;//中奖信息
	private String adUrl;//广告地址
	/**
	 * Set by the image loader callback whenever the download finishes; if it is still null when a
	 * correct answer arrives, the ad step is skipped.
	 */
	private Bitmap adbm;//广告地址转成Bitmap
	/**
	 * Rounded tiles in row-major order, so entry k matches ivBg[k] and button k+1; setSixMiddle
	 * and unrecoverableGarbage both expect exactly 16 entries.
	 */
	private ArrayList<Bitmap> mybm;//十六个背景
	private int sound_huanhu;
	private int sound_daocai;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_guess_word);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guess_word, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first because the later steps use the views it binds; getData then fills
		// both the text and the images.
		init();
		initSound();
		closeListener();
		getData();
	}

	private void init() {
		str_guess_word = getArguments().getString("guess_word");
		ivClose = (ImageView) getView().findViewById(R.id.guess_word_close_iv);

		// Button k is bound to the id ending in k+1, so array order equals on-screen numbering.
		btSixteen = new Button[16];
		btSixteen[0] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_1);
		btSixteen[1] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_2);
		btSixteen[2] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_3);
		btSixteen[3] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_4);
		btSixteen[4] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_5);
		btSixteen[5] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_6);
		btSixteen[6] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_7);
		btSixteen[7] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_8);
		btSixteen[8] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_9);
		btSixteen[9] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_10);
		btSixteen[10] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_11);
		btSixteen[11] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_12);
		btSixteen[12] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_13);
		btSixteen[13] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_14);
		btSixteen[14] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_15);
		btSixteen[15] = (Button) getView().findViewById(
				R.id.guess_word_sixteen_bt_16);
		for (int i = 0; i < btSixteen.length; i++) {
			btSixteen[i].setOnClickListener(this);
		}

		ivBg = new ImageView[16];
		ivBg[0] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_1);
		ivBg[1] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_2);
		ivBg[2] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_3);
		ivBg[3] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_4);
		ivBg[4] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_5);
		ivBg[5] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_6);
		ivBg[6] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_7);
		ivBg[7] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_8);
		ivBg[8] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_9);
		ivBg[9] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_10);
		ivBg[10] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_11);
		ivBg[11] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_12);
		ivBg[12] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_13);
		ivBg[13] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_14);
		ivBg[14] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_15);
		ivBg[15] = (ImageView) getView().findViewById(
				R.id.guess_word_sixteen_bg_16);

		tvTitle = (TextView) getView().findViewById(R.id.guess_word_title_tv);
		tvCoins = (TextView) getView().findViewById(R.id.guess_word_coins_tv);
		tvTotleCoins = (TextView) getView().findViewById(
				R.id.guess_word_bottom_text_tv_2);
		btSixMid = (Button) getView()
				.findViewById(R.id.guess_word_sixteen_middle_bt);
		ivSixMid = (ImageView) getView()
				.findViewById(R.id.guess_word_sixteen_middle_iv);
		ivGetPrize = (ImageView) getView().findViewById(
				R.id.guess_word_get_prize_iv);
		ivGetPrizeKind = (ImageView) getView().findViewById(
				R.id.guess_word_output_get_prize_iv);

		// The middle button starts invisible, and setSixMiddle treats that state as "no guess made
		// yet".
		ivSixMid.setVisibility(View.INVISIBLE);
		btSixMid.setVisibility(View.INVISIBLE);
	}

	private void initSound() {
		sound_huanhu = loadSound(R.raw.ysz_huanhu);
		sound_daocai = loadSound(R.raw.ysz_daocai);
	}

	private void closeListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Questions are parsed only when the argument is non-empty, but the background is always cut,
	 * so mybm is filled even when parsing is skipped.
	 */
	private void getData() {
		if (str_guess_word != null && str_guess_word.length() > 0)
			parseGuessWord();
		getDataImg();// 获取图片
	}

	private void parseGuessWord() {
		try {
			// A parse failure throws SDException and jumps straight to the error dialog, leaving
			// ifCanClick false and the grid unusable.
			word_info = GuessWordApi.getInstance(getActivity())
					.parseGuessWord(str_guess_word);

			myQuestions = word_info.getQuestion();// 问题
			adUrl = word_info.getAdimg();
			ifCanClick = true;

			updateText(myQuestions);// 显示16个问题文字
			tvTitle.setText(word_info.getTitle());// 标题

			tvCoins.setText(word_info.getCoins());// 游戏币

			tvTotleCoins.setText("" + new UserDataUtils(getActivity()).getCoin());// 我的总游戏币
			// The load is asynchronous; adbm is assigned only when it completes, so a quick answer
			// can arrive before the ad exists.
			ImageLoader.getInstance().loadImage(adUrl,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							adbm = loadedImage;
						}
					});
		} catch (SDException ex) {
			ex.printStackTrace();
			// 对话框显示 数据出错 再返回前面的界面
			String text = getString(R.string.dialog_net_err_text);
			String btn = getString(R.string.enter);
			// Both the button and a cancel close the dialog and finish the activity, so a round
			// with unreadable data never stays open.
			final TVBasicDialogFragment dialog = new TVBasicDialogFragment();
			dialog.show(getFragmentManager(), null,
					new SpannableString(text), null, btn, null, "dialog", false, true,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							getActivity().finish();
						}
					}, null, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							getActivity().finish();
						}
					});
		}
	}

	/**** 答对后的广告显示及提示框 ****/
	private AdShowRunnable run_ad_show;
	/**
	 * The pending runnables are kept in fields so unrecoverableGarbage can remove them if the
	 * fragment is destroyed before they run.
	 */
	private AnswerRightRunnable run_answer_right;
	private AnswerErrorRunnable run_answer_err;

	/**
	 * Correct-answer sequence: the cheer sound plays at once if sound is enabled, then after 2000
	 * ms either the ad is shown or the success dialog opens directly.
	 */
	private void showEveryDialog() {
		if (new ShareData(getActivity()).getYjbSound()) // 是否有声音
			playSound(sound_huanhu);
		if (adbm == null) {
			run_answer_right = new AnswerRightRunnable();
			postDelayed(run_answer_right, 2000);
		} else {
			run_ad_show = new AdShowRunnable();
			postDelayed(run_ad_show, 2000);
		}
	}

	/**** 广告显示 ****/
	class AdShowRunnable implements Runnable {
		@Override
		public void run() {
			// Clearing the middle tile and its text frees the centre for the prize image.
			ivSixMid.setVisibility(View.INVISIBLE);
			btSixMid.setText("");

			ivGetPrize.setVisibility(View.VISIBLE);
			ivGetPrizeKind.setVisibility(View.VISIBLE);
			// The ad is scaled to 150x150 whatever its original shape, and the source bitmap is
			// recycled once the scaled copy exists.
			Bitmap myBm_adbm = GuessWordBitmapTool.imageScale(adbm, 150, 150);
			adbm.recycle();

			// Passing the bitmap's own width keeps the size at 150, so this call only rounds the
			// corners on a 152x152 transparent canvas.
			Bitmap bm_adbm = GuessWordBitmapTool.getRoundedCornerBitmap(
					myBm_adbm, 20, -1, myBm_adbm.getWidth());
			myBm_adbm.recycle();
			ivGetPrizeKind.setImageBitmap(bm_adbm);// 广告设置

			// With an ad the success dialog opens 2000 ms after the ad, which is 4000 ms after the
			// result arrives.
			run_answer_right = new AnswerRightRunnable();
			postDelayed(run_answer_right, 2000);// 间隔两秒 恭喜你答对了的框框
		}
	}

	/**** 恭喜你答对了 ****/
	class AnswerRightRunnable implements Runnable {
		@Override
		public void run() {
			// The server title and message are used only when guess_word exists and the field is
			// non-empty; otherwise the built-in strings are used.
			String title;
			if (guess_word != null
					&& StringUtil.isNotEmpty(guess_word.getTitle()))
				title = guess_word.getTitle();
			else
				title = getString(R.string.dialog_answer_right_def_title);

			String text;
			if (guess_word != null
					&& StringUtil.isNotEmpty(guess_word.getMsg()))
				text = guess_word.getMsg();
			else
				text = getString(R.string.dialog_guess_word_right_text1)
						+ getString(R.string.tv_name)
						+ getString(R.string.dialog_guess_word_text2);

			String btn1 = getString(R.string.dialog_guess_word_go_on);
			String btn2 = getString(R.string.dialog_prize_btn_share);// 分享
			final TVBasicDialogFragment dialog_right = new TVBasicDialogFragment();
			SpannableString span = new SpannableString(text);
			// "Continue" and cancel both finish the activity; "share" dismisses the dialog and
			// opens the share dialog, which finishes the activity when it closes.
			dialog_right.show(getFragmentManager(), title, span, null, btn1,
					btn2, "dialog_right", false, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_right.dismissAllowingStateLoss();
							getActivity().finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_right.dismissAllowingStateLoss();
							snsShare();
						}
					}, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							getActivity().finish();
						}
					}

			);
		}
	}

	/**** 分享三方框框 ****/
	private void snsShare() {
		// A coin value that is not a number leaves coin at 0, so the share text is still built
		// rather than throwing.
		int coin = 0;
		try {
			coin = Integer.valueOf(guess_word.getCoin());
		} catch (NumberFormatException e) {
		}
		String share_text = MsgUtil.getShareMsgForAnswer(getActivity(), coin);
		SnsShareDialog dialog_sns_share = new SnsShareDialog(getActivity(),
				this, getFragmentManager(), new OnSuccessCallbakListener() {
					@Override
					public void onSuccess(Object... args) {
						// The share reward request reads "awardflag" from the same arguments
						// bundle that supplied the round data.
						String awardflag = GuessWordFragment.this
								.getArguments().getString("awardflag");
						WBShareApi.getInstance(getActivity()).getWeiboShareGold(WBShareApi.SHARE_TYPE.ANSWER,
								awardflag);
					}

					@Override
					public void onFail(Object... args) {

					}
				});
		// The activity is finished when the share dialog is dismissed, whether or not sharing
		// succeeded.
		dialog_sns_share.show(share_text, share_text, null, null, "sns_dialog",
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						getActivity().finish();
					}
				});
	}

	/**
	 * 答错了框框
	 */
	class AnswerErrorRunnable implements Runnable {
		@Override
		public void run() {
			// Mirrors AnswerRightRunnable with the failure title and text, and offers one button;
			// it also finishes the activity on click or cancel.
			String title;
			if (guess_word != null
					&& StringUtil.isNotEmpty(guess_word.getTitle()))
				title = guess_word.getTitle();
			else
				title = getString(R.string.dialog_answer_err_def_title);

			String text;
			if (guess_word != null && StringUtil.isNotEmpty(guess_word.getMsg()))
				text = guess_word.getMsg();
			else
				text = getString(R.string.dialog_guess_word_error_text1)
						+ getString(R.string.tv_name)
						+ getString(R.string.dialog_guess_word_text2);

			String btn1 = getString(R.string.dialog_guess_word_go_on);
			final TVBasicDialogFragment dialog_err = new TVBasicDialogFragment();


			dialog_err.show(getFragmentManager(), title, 
					new SpannableString(text), null, btn1, null, "dialog_err", false, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_err.dismissAllowingStateLoss();
							getActivity().finish();
						}
					}, null, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							getActivity().finish();
						}
					});
		}
	}

	/**
	 * 点击事件中转
	 */
	@Override
	public void onClick(View v) {
		// Maps the tapped button's id to its zero-based grid index; ids outside the grid are
		// ignored.
		int vid = v.getId();
		if (vid == R.id.guess_word_sixteen_bt_1) {

			setSixMiddle(0);
		} else if (vid == R.id.guess_word_sixteen_bt_2) {

			setSixMiddle(1);
		} else if (vid == R.id.guess_word_sixteen_bt_3) {

			setSixMiddle(2);
		} else if (vid == R.id.guess_word_sixteen_bt_4) {

			setSixMiddle(3);
		} else if (vid == R.id.guess_word_sixteen_bt_5) {

			setSixMiddle(4);
		} else if (vid == R.id.guess_word_sixteen_bt_6) {

			setSixMiddle(5);
		} else if (vid == R.id.guess_word_sixteen_bt_7) {

			setSixMiddle(6);
		} else if (vid == R.id.guess_word_sixteen_bt_8) {

			setSixMiddle(7);
		} else if (vid == R.id.guess_word_sixteen_bt_9) {

			setSixMiddle(8);
		} else if (vid == R.id.guess_word_sixteen_bt_10) {

			setSixMiddle(9);
		} else if (vid == R.id.guess_word_sixteen_bt_11) {

			setSixMiddle(10);
		} else if (vid == R.id.guess_word_sixteen_bt_12) {

			setSixMiddle(11);
		} else if (vid == R.id.guess_word_sixteen_bt_13) {

			setSixMiddle(12);
		} else if (vid == R.id.guess_word_sixteen_bt_14) {

			setSixMiddle(13);
		} else if (vid == R.id.guess_word_sixteen_bt_15) {

			setSixMiddle(14);
		} else if (vid == R.id.guess_word_sixteen_bt_16) {

			setSixMiddle(15);
		}
	}

	/**
	 * 在中间显示选中格子的文字与图片，并上传答案
	 * 
	 * @param index
	 */
	private void setSixMiddle(int index) {

		// Both checks are needed: the visible middle button blocks repeat taps after a guess, and
		// ifCanClick blocks taps before data is parsed or while an upload is in flight.
		if (btSixMid.getVisibility() == View.INVISIBLE && ifCanClick ) {
			btSixMid.setVisibility(View.VISIBLE);
			btSixMid.setText(myQuestions.get(index));// 文字赋值

			ivSixMid.setVisibility(View.VISIBLE);// 选择的图片
			// mybm.get(index) is the same tile shown behind the tapped button, so the middle
			// repeats the chosen square.
			ivSixMid.setImageBitmap(mybm.get(index));// 获取选择的图片的bitmap

			ifCanClick = false;

			// Guesses are numbered from 1, e.g. tapping bt_5 gives index 4 and guess 5, which
			// uploadGuessWord compares with word_info.getRight(); getRight must parse as an
			// integer or Integer.parseInt throws.
			int my_guess_num = index + 1;// 序号加一 作为答案
			uploadGuessWord(my_guess_num);
		}
	}

	/**
	 * 上传答案，并获取用户是否中奖
	 * 
	 * @param my_guess_num
	 */

	private void uploadGuessWord(final int my_guess_num) {
		// 判断是否正确
		final String isRight = (Integer.parseInt(word_info.getRight()) == my_guess_num) ? "1"
				: "0";

		// 上传答案
		GuessWordApi.getInstance(getActivity()).uploadGuessWord(this,
				word_info.getHdflag(), word_info.getAid(), word_info.getDid(),
				word_info.getAdid(), word_info.getTid(), word_info.getSeqid(),
				isRight, new TVHttpResponseHandler() {
					// isRight is decided on the device before upload ("1" when the guess equals
					// getRight(), else "0"), and this handler uses that flag, not the response, to
					// choose the right or wrong branch.
					@Override
					public void onSuccessDecrypt(int arg0, Header[] arg1,
							String arg2) {
						try {
							// A response that cannot be parsed is routed to onFailure with the
							// exception message instead of updating coins.
							guess_word = GuessWordApi.getInstance(
									getActivity()).parseGuessWordRight(arg2);
							UserDataUtils ud = new UserDataUtils(getActivity());
							// 游戏币具体数值
							if (isRight.equals("1")) {

								// 得到现在的游戏币 刷新数值到控件上
								int r_glod_count = ud.getCoin()
										+ Integer.parseInt(guess_word.getCoin());
								// The new total is the stored coins plus the coin value from the
								// response, e.g. 100 stored and "20" returned gives 120, which is
								// shown and saved.
								tvTotleCoins.setText("" + r_glod_count);
								ud.saveCoin(r_glod_count);

								// 显示答对的框框
								if (guess_word != null) {
									showEveryDialog();
								}
							} else {// 答错了 扣钱 显示答错的框框
								// Wrong answer: the jeer sound plays if enabled, the failure
								// dialog is scheduled 2000 ms later, and 30 coins are deducted at
								// once, e.g. 100 becomes 70, with no lower bound.
								if (new ShareData(getActivity()).getYjbSound()) // 是否有声音
									playSound(sound_daocai);
								run_answer_err = new AnswerErrorRunnable();
								postDelayed(run_answer_err, 2000);
								int my_false_coin = ud.getCoin() - 30;
								tvTotleCoins.setText(""
										+ (my_false_coin));
								ud.saveCoin(my_false_coin);
							}
						} catch (SDException e) {
							e.printStackTrace();
							onFailure(arg0, arg1, arg2, new Throwable(e
									.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// Hiding the middle and re-enabling taps lets the player guess again after
						// an upload failure.
						btSixMid.setVisibility(View.INVISIBLE);
						ivSixMid.setVisibility(View.INVISIBLE);
						ifCanClick = true;
					}
				});
	}

	/**
	 * 更新16个选择的文字
	 * 
	 * @param ques
	 *            16个选择的文字
	 */
	private void updateText(ArrayList<String> ques) {
		if (ques != null) {
			// Labels are set for at most min(16, ques.size()) buttons; extra choices are ignored
			// and missing ones leave buttons unlabelled.
			for (int i = 0; i < btSixteen.length && i < ques.size(); i++) {
				btSixteen[i].setText(ques.get(i));
			}

			ifCanClick = true;
		}
	}

	// 切图处理
	// 根据src截取区域创建dst
	private void getBitmaps(int w, int h, Bitmap bm) {
		// With the 520x520 background each tile is 130x130; integer division would drop any
		// remainder if other sizes were passed.
		int mw = w / 4;
		int mh = h / 4;
		mybm = new ArrayList<Bitmap>();

		// i is the row and j the column, e.g. i=1, j=2 cuts the square at x=260, y=130 into slot
		// 6, which belongs to button bt_7.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				Bitmap bm_qiekuai = Bitmap.createBitmap(bm, j * mw, i * mh, mw,
						mh);

				// The width argument equals the tile width, so no further scaling happens; each
				// tile ends up 132x132 with its visible area inset by 2 pixels.
				Bitmap bm_num = GuessWordBitmapTool.getRoundedCornerBitmap(
						bm_qiekuai, 20, -1, bm_qiekuai.getWidth());
				// Only the rounded copy is kept; the raw cut is recycled once it has been drawn
				// into the new bitmap.
				bm_qiekuai.recycle();

				ivBg[i * 4 + j].setImageBitmap(bm_num);
				mybm.add(bm_num);
			}
		}

	}

	/**
	 * 获取背景图片并切分成16块
	 */
	private void getDataImg() {

		Resources res = getResources();
		Bitmap wholeBg = BitmapFactory.decodeResource(res,
				R.drawable.guess_word_middle_bg);

		// The background is forced to a square 520x520 so it divides evenly into 16 squares of 130
		// pixels.
		int width = 520;
		int height = 520;

		Bitmap myBm = GuessWordBitmapTool.imageScale(wholeBg, width, height);
		// The decoded resource is recycled once the scaled copy has been made.
		wholeBg.recycle();

		// 切图处理
		getBitmaps(width, height, myBm);
	}
	
	/**移除延时任务并回收图片**/
	@Override
	public void onDestroy() {
		super.onDestroy();
		unrecoverableGarbage();
	}
	
	/**
	 * Pending result runnables are removed so no dialog tries to open after the fragment is gone,
	 * then each tile is detached from its view before being recycled.
	 */
	private void unrecoverableGarbage() {
		if (run_ad_show != null)
			removeCallbacks(run_ad_show);
		if (run_answer_right != null)
			removeCallbacks(run_answer_right);
		if (run_answer_err != null)
			removeCallbacks(run_answer_err);
		// Assumes getDataImg filled all 16 tiles and that the views are still bound.
		for (int i = 0; i < 16; i++) {
			ivBg[i].setImageBitmap(null);
			mybm.get(i).recycle();
		}
		System.gc();
	}

	/**
	 * 切图的一些方法
	 */
	static class GuessWordBitmapTool {

		/**
		 * 生成圆角的Bitmap
		 * 
		 * @param bitmap
		 * @param roundPx
		 * @param color
		 * @param width
		 *            输出宽度，为0时保持原宽度
		 * @return 圆角图片，bitmap为null时返回null
		 */
		public static Bitmap getRoundedCornerBitmap(Bitmap bitmap,
				float roundPx, int color, int width) {

			// A null source gives null, so callers must check the result before drawing it.
			if (bitmap == null) {
				return null;
			}

			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			// A non-zero width rescales while keeping the aspect ratio, e.g. 300x200 with width
			// 150 gives h = 200 * 0.5 = 100; a width of 0 keeps the original size.
			if (width != 0) {
				h = (int) (h * (width / (float) w));
				w = width;
			}

			Bitmap bitmap1 = imageScale(bitmap, w, h);
			// The canvas is 2 pixels larger in each direction and starts fully transparent, so
			// everything outside the rounded rectangle stays see-through.
			Bitmap tmpBitmap = Bitmap.createBitmap(w + 2, h + 2,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tmpBitmap);
			Paint paint = new Paint();
			// The mask runs from (2,2) to (w,h), so a 130-wide image keeps a 128-pixel-wide
			// visible area and the outer 2-pixel edges are cut off.
			Rect rect = new Rect(2, 2, w, h);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			// The mask colour only supplies alpha, because SRC_IN then keeps the bitmap's pixels
			// where the mask is opaque; any fully opaque colour gives the same result.
			paint.setColor(color);

			RectF rectF = new RectF(rect);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Using the same rect as both source and destination copies pixels with no offset, so
			// image coordinates match canvas coordinates inside the mask.
			canvas.drawBitmap(bitmap1, rect, rect, paint);

			return tmpBitmap;
		}

		/**
		 * Desc: Bitmap缩放处理
		 * 
		 * @param bitmap
		 *            原始图片
		 * @param dst_w
		 *            输出图片的宽度
		 * @param dst_h
		 *            输出图片的高度
		 * @return 返回缩放后的图片
		 */
		public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
			int src_w = bitmap.getWidth();
			int src_h = bitmap.getHeight();
			// The scale factors are worked out separately, so the aspect ratio is not kept; e.g.
			// 1040x780 scaled to 520x520 uses 0.5 and about 0.667.
			float scale_w = ((float) dst_w) / src_w;
			float scale_h = ((float) dst_h) / src_h;
			Matrix matrix = new Matrix();
			matrix.postScale(scale_w, scale_h);
			// Passing true for filter smooths the resampled pixels; the whole source area is
			// transformed by the matrix into a new bitmap.
			Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h,
					matrix, true);

			return dstbmp;
		}
	}
}
