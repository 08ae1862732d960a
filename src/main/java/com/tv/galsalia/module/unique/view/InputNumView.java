/*
 * Drives a digit keypad inside a given layout: ten digit keys, a clear button, a submit button,
 * and a text view holding the typed number. The constructor looks up the views and loads one sound
 * per digit, then sets up the clear and submit handlers and a popup that shows the pressed digit
 * as an image. When a key goes down, its digit is remembered, played as a sound if sound is
 * enabled, and shown in the popup above the key. When the key is released, the popup closes
 * shortly after, and the digit is appended if the finger is still on the key. canInput gates every
 * input path and is switched through setCanInput.
 */
package com.tv.galsalia.module.unique.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsalia.SDK.utils.SoundPlayerUtil;
import com.galsalia.SDK.widget.SDpopupWindow;
import com.tv.galsalia.R;
import com.tv.galsalia.sharedata.ShareData;

/**
 * 抽奖的数字按键控件
 */
public class InputNumView implements View.OnTouchListener {

	private ViewGroup root_view;
	private Context context;

	/**
	 * Index i holds the key for digit i, the same indexing used by sound_input.
	 */
	private View[] v_num;
	private View v_clear, v_submit;
	private TextView tv_num;
	private View.OnClickListener onClick;

	/**
	 * When false, digit touches, clear and submit all do nothing. It is changed through
	 * setCanInput.
	 */
	private boolean canInput = true;

	private Handler handler = new Handler();// 延时关闭数字弹窗

	/**
	 * Digit of the key last pressed. It is written on ACTION_DOWN and read on the following
	 * ACTION_UP, so a release appends whatever the last down recorded.
	 */
	private int num;

	private SDpopupWindow pop_num;// 按钮被点击到时显示的
	private TextView tv_pop_num;

	/**
	 * Side length in pixels of the popup's text view: 50 dp converted using the screen density. It
	 * is also used to lift the popup above the key.
	 */
	private int width;

	private SoundPlayerUtil soundPlayerUtil;
	private int[] sound_input;// 输入音效，0~9

	public InputNumView(ViewGroup v, Context context) {
		this.context = context;
		this.root_view = v;

		// init must run first because it assigns v_clear, v_submit and soundPlayerUtil, which
		// initSound and the listeners below use.
		init();
		initSound();
		v_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canInput) {
					tv_num.setText("");
				}
			}
		});
		pop_num = new SDpopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop_num.setAnimationStyle(0);
		pop_num.setContentView(R.layout.unique_num_pop);
		tv_pop_num = (TextView) pop_num
				.findViewById(R.id.unique_num_pop_text);

		// For example, on a screen with density 3, 50 dp becomes 150 px, so the popup digit area
		// is 150 by 150.
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, context.getResources().getDisplayMetrics());

		tv_pop_num.setWidth(width);
		tv_pop_num.setHeight(width);

		v_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before the text is cleared, so it has to read getNum() inside
				// its own onClick. Once it returns, the field is empty.
				if (canInput && onClick != null) {
					onClick.onClick(v);

					tv_num.setText("");
				}
			}
		});
	}

	private void init() {
		v_num = new View[10];

		v_num[0] = root_view.findViewById(R.id.unique_num_input_num0);
		v_num[1] = root_view.findViewById(R.id.unique_num_input_num1);
		v_num[2] = root_view.findViewById(R.id.unique_num_input_num2);
		v_num[3] = root_view.findViewById(R.id.unique_num_input_num3);
		v_num[4] = root_view.findViewById(R.id.unique_num_input_num4);
		v_num[5] = root_view.findViewById(R.id.unique_num_input_num5);
		v_num[6] = root_view.findViewById(R.id.unique_num_input_num6);
		v_num[7] = root_view.findViewById(R.id.unique_num_input_num7);
		v_num[8] = root_view.findViewById(R.id.unique_num_input_num8);
		v_num[9] = root_view.findViewById(R.id.unique_num_input_num9);

		// All ten keys share this object as their touch listener, and onTouch tells them apart by
		// view id.
		for (int i = 0; i < v_num.length; i++) {
			v_num[i].setOnTouchListener(this);
		}

		tv_num = (TextView) root_view
				.findViewById(R.id.unique_num_input_text);

		v_submit = root_view.findViewById(R.id.unique_num_input_btn_submit);
		v_clear = root_view.findViewById(R.id.unique_num_input_btn_clear);

		soundPlayerUtil = new SoundPlayerUtil(context, 3);
	}

	private void initSound() {
		// Indexed by digit, so sound_input[num] in onTouch plays the clip loaded for that key.
		sound_input = new int[10];
		sound_input[0] = soundPlayerUtil.load(R.raw.unique_input_1);
		sound_input[1] = soundPlayerUtil.load(R.raw.unique_input_2);
		sound_input[2] = soundPlayerUtil.load(R.raw.unique_input_3);
		sound_input[3] = soundPlayerUtil.load(R.raw.unique_input_4);
		sound_input[4] = soundPlayerUtil.load(R.raw.unique_input_5);
		sound_input[5] = soundPlayerUtil.load(R.raw.unique_input_6);
		sound_input[6] = soundPlayerUtil.load(R.raw.unique_input_7);
		sound_input[7] = soundPlayerUtil.load(R.raw.unique_input_1_);
		sound_input[8] = soundPlayerUtil.load(R.raw.unique_input_2_);
		sound_input[9] = soundPlayerUtil.load(R.raw.unique_input_3_);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true while input is allowed, which consumes the event. When input is disabled it
		// returns false and leaves the touch to other handlers.
		boolean re = false;

		if (canInput) {
			// These coordinates are relative to the touched key, so the later hit test compares
			// them against that key's own width and height.
			int touch_x = (int) event.getX();
			int touch_y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int id = v.getId();

				if (id == R.id.unique_num_input_num0) {
					num = 0;
				} else if (id == R.id.unique_num_input_num1) {
					num = 1;
				} else if (id == R.id.unique_num_input_num2) {
					num = 2;
				} else if (id == R.id.unique_num_input_num3) {
					num = 3;
				} else if (id == R.id.unique_num_input_num4) {
					num = 4;
				} else if (id == R.id.unique_num_input_num5) {
					num = 5;
				} else if (id == R.id.unique_num_input_num6) {
					num = 6;
				} else if (id == R.id.unique_num_input_num7) {
					num = 7;
				} else if (id == R.id.unique_num_input_num8) {
					num = 8;
				} else if (id == R.id.unique_num_input_num9) {
					num = 9;
				}

				// The sound setting is read from ShareData on every press, so a change to it takes
				// effect on the next key press.
				boolean sound_open = new ShareData(context)
						.getGameSound();// 音效总开关是否开启

				if (sound_open) {
					soundPlayerUtil.play(sound_input[num]);
				}

				tv_pop_num.setText(numTextToImg(context, num, 0));

				// By default the popup would drop below the key's lower-left corner. The x offset
				// shifts it right by half the key, and the y offset lifts it by the key height
				// plus the popup size, then moves it 20 px back down. For example, with a 100 px
				// key and a 150 px popup, the offset is -230, so the popup's bottom edge sits 20
				// px below the key's top.
				pop_num.showAsDropDown(v, v.getWidth() / 2, -(v.getHeight() + width) + 20);

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// The popup is closed 150 ms after release rather than at once.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						InputNumView.this.pop_num.dismiss();
					}
				}, 150);

				// These locals shadow the width field. Here they hold the key's size for the hit
				// test, not the popup size.
				int width = v.getWidth();
				int height = v.getHeight();
				// A release outside the key's bounds appends nothing.
				if (touch_x >= 0 && touch_y >= 0 && touch_x <= width
						&& touch_y <= height) {

					String text_num = tv_num.getText().toString().trim();
					// A lone 0 is replaced rather than extended, and the text stops growing at
					// four characters. For example, "0" then 7 gives "7", "1234" then 5 stays
					// "1234", and "" then 0 gives "0".
					if (text_num.equals("0")) {
						text_num = "";
					}
					if (text_num.length() < 4) {
						text_num += num;
					}

					tv_num.setText(text_num);
				}

				break;
			}
			re = true;
		}

		return re;
	}

	/**
	 * 获取所输数字
	 */
	public String getNum() {
		return tv_num.getText().toString().trim();
	}

	/**
	 * 是否可用
	 */
	public void setCanInput(boolean canInput) {
		this.canInput = canInput;

		// The submit view must be an ImageButton for this cast to succeed. Its background is
		// swapped to reflect the enabled state.
		ImageButton ib = (ImageButton) v_submit;
		if (!canInput) {
			ib.setBackgroundResource(R.drawable.unique_input_submit_hui);
		} else {
			ib.setBackgroundResource(R.drawable.unique_input_submit_btn);
		}
	}

	/**
	 * 提交按钮点击监听，点击提交之后最后数字会被清空
	 */
	public void setOnSubmitListener(View.OnClickListener onClick) {
		this.onClick = onClick;
	}

	/**
	 * 填入所输数字
	 */
	public void setInputNum(String num) {
		// Sets the text directly, bypassing the four-character limit and the leading-zero rule
		// applied in onTouch.
		tv_num.setText(num);
	}

	/**
	 * Builds a string with one ImageSpan per decimal digit of num, each drawing that digit's image
	 * in place of the character. num must be non-negative, since a '-' character would reach
	 * Integer.valueOf and fail to parse.
	 */
	public SpannableString numTextToImg(Context context, int num,
			int text_size) {
		SpannableString spannable = null;

		String str = new String("" + num);
		spannable = new SpannableString(str);

		for (int i = 0; i < str.length(); i++) {
			int n = Integer.valueOf(str.substring(i, i + 1));

			Drawable drawable = null;

			switch (n) {
			case 0:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num0);
				break;
			case 1:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num1);
				break;
			case 2:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num2);
				break;
			case 3:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num3);
				break;
			case 4:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num4);
				break;
			case 5:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num5);
				break;
			case 6:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num6);
				break;
			case 7:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num7);
				break;
			case 8:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num8);
				break;
			case 9:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num9);
				break;
			default:
				drawable = context.getResources().getDrawable(
						R.drawable.unique_num0);
				break;
			}

			// A nonzero text_size scales the image to that height while keeping its aspect ratio.
			// For example, a 40x60 image with text_size 30 gets bounds of 20x30. With 0, which is
			// what onTouch passes, the image keeps its intrinsic size.
			if (text_size != 0) {
				int w = (int) drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				w = (int) ((float) w * text_size / (float) h);

				drawable.setBounds(0, 0, w, text_size);
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}

			ImageSpan imageSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BOTTOM);
			// Each span covers exactly the one character whose digit it draws.
			spannable.setSpan(imageSpan, i, i + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

}
