/*
 * Demo screen built on YaosaiziBasicFragment. It finds the cup, hint, dice and dice-count views,
 * returns them through the abstract getters, and wires the buttons to one click handler. At start
 * the cup lifts and the close hint plays. The cover button closes the cup as a user action, which
 * enables shaking. The open button rolls random faces, shows their total, lifts the cup, and
 * restarts the hint afterwards. The header button toggles the dice-count panel only while the cup
 * is open, and the count buttons set saizi_num from 1 to 5.
 */
package com.tv.galsalia.module.yaosaizi.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaosaizi.YaosaiziBasicFragment;
import com.tv.galsalia.sharedata.ShareData;

import java.util.Random;

public class YaosaiziDemoFragment extends YaosaiziBasicFragment {

	// 摇色子的控件
	/** 摇色子开盖按钮 */
	private ImageButton btn_open;
	/** 摇色子摇色子按钮 */
	private ImageButton btn_yao;
	/** 骰盅 */
	private ImageView iv_saizhong;
	/** 摇色子提示文字 */
	private TextView tv_user_tishi;
	/** “合上”提示图片 */
	private ImageView iv_tishi_yao;
	/** 扣下骰盅按钮 */
	private Button btn_zhaozi;
	/** 选择色子个数布局 */
	private View v_saizi_num;
	/** 选择色子按钮 */
	private Button[] btn_saizi_num;

	/** 色子个数 */
	private int saizi_num = 3;
	/** 显示的点数 */
	private int dian = 0;
	/** 显示色子 */
	private ImageView[] iv_saizi;

	@Override
	protected View getSaizhongView() {
		return this.iv_saizhong;
	}

	@Override
	protected View getTishiYaoView() {
		return this.btn_yao;
	}

	@Override
	protected View getTishiOpenView() {
		return this.btn_open;
	}

	@Override
	protected View getTishiCloseView() {
		return this.iv_tishi_yao;
	}

	@Override
	protected String getUmengName() {
		return this.getString(R.string.umeng_fragment_ysz_demo);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ysz_demo, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views must be found before super.onActivityCreated, because the base class's init calls
		// getSaizhongView and the other getters.
		this.init();
		super.onActivityCreated(savedInstanceState);
		this.headView();
		this.reSetView();
		this.onClick();
	}

	private void init() {
		// 初始化控件
		btn_open = (ImageButton) getView().findViewById(R.id.ysz_demo_open);
		btn_yao = (ImageButton) getView().findViewById(R.id.ysz_demo_yao);
		iv_saizhong = (ImageView) getView().findViewById(R.id.ysz_demo_zhong);
		tv_user_tishi = (TextView) getView().findViewById(R.id.ysz_demo_tishi);
		iv_tishi_yao = (ImageView) getView().findViewById(
				R.id.ysz_demo_tishi_yao);
		v_saizi_num = getView().findViewById(R.id.ysz_demo_siazi_num_v);

		// 初始化布局
		btn_open.setVisibility(View.INVISIBLE);
		btn_yao.setVisibility(View.INVISIBLE);

		// 色子控件
		iv_saizi = new ImageView[5];
		iv_saizi[0] = (ImageView) getView().findViewById(R.id.ysz_demo_saizi1);
		iv_saizi[1] = (ImageView) getView().findViewById(R.id.ysz_demo_saizi2);
		iv_saizi[2] = (ImageView) getView().findViewById(R.id.ysz_demo_saizi3);
		iv_saizi[3] = (ImageView) getView().findViewById(R.id.ysz_demo_saizi4);
		iv_saizi[4] = (ImageView) getView().findViewById(R.id.ysz_demo_saizi5);
		iv_saizi[3].setVisibility(View.INVISIBLE);
		iv_saizi[4].setVisibility(View.INVISIBLE);

		// 选择色子的按钮
		btn_zhaozi = (Button) getView().findViewById(R.id.ysz_demo_zhaozi);
		btn_saizi_num = new Button[5];
		btn_saizi_num[0] = (Button) getView().findViewById(
				R.id.ysz_demo_1_saizi);
		btn_saizi_num[1] = (Button) getView().findViewById(
				R.id.ysz_demo_2_saizi);
		btn_saizi_num[2] = (Button) getView().findViewById(
				R.id.ysz_demo_3_saizi);
		btn_saizi_num[3] = (Button) getView().findViewById(
				R.id.ysz_demo_4_saizi);
		btn_saizi_num[4] = (Button) getView().findViewById(
				R.id.ysz_demo_5_saizi);

	}

	private void headView() {
		this.getHeadView().getTitleTextView().setText(R.string.ysz_title_demo);
		this.getHeadView().getButtonRight().setVisibility(View.VISIBLE);
		this.getHeadView().getButtonRight()
				.setText(R.string.ysz_btn_text_selecte_saizi);
		this.getHeadView().getButtonRight()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A click while the cup is closed is ignored.
						if (isOpenSaizhong()) {
							if (v_saizi_num.getVisibility() == View.INVISIBLE) {
								v_saizi_num.setVisibility(View.VISIBLE);
							} else {
								v_saizi_num.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
	}

	/** 初始化、重设色子 */
	private void reSetSaiZi() {
		if (new ShareData(getActivity()).getGameSound()) {
			this.playSound(sound_saiz_num_change);
		}

		// Shows exactly the first saizi_num dice; the faces are not rerolled until the next open.
		for (int i = 0; i < iv_saizi.length; i++) {
			if (i < saizi_num) {
				iv_saizi[i].setVisibility(View.VISIBLE);
			} else {
				iv_saizi[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 初始化、重设View */
	private void reSetView() {
		// On the first call isOpen is false, so the cup lifts without a callback. After an open
		// callback, isOpen is already true, so only the hint restarts.
		if (!this.isOpenSaizhong()) {
			this.openSaiZhong(null);
		}
		this.startTishiClose();
	}

	/**
	 * 重设点数（先随机选一个可能的总点数，再随机分配到每个色子上）
	 */
	private void randomDian() {
		Random random = new Random();
		// The total is a uniform value from n to 6n for n dice; for example, with n = 3,
		// nextInt(16) + 3 gives 3 to 18.
		dian = random.nextInt(5 * saizi_num + 1) + saizi_num;
		int[] d = new int[saizi_num];
		// Every die starts at 1, so the starting sum equals saizi_num, the lowest total.
		for (int i = 0; i < d.length; i++) {
			d[i] = 1;
		}
		// Adds 1 to a random die until the sum reaches dian. Since dian is at most 6n, a die below
		// 6 always exists while the sum is short. For example, n = 2 and dian = 5 takes three
		// increments from [1,1].
		while (true) {
			int sum = 0;
			for (int i = 0; i < d.length; i++) {
				sum += d[i];
			}
			if (sum == dian) {
				for (int i = 0; i < d.length; i++) {
					// Only the first saizi_num image views get new faces; hidden slots keep their
					// old images.
					setSaizi(iv_saizi[i], d[i]);
				}
				break;
			} else {
				int j = random.nextInt(saizi_num);
				// If the chosen die is already 6, the search moves forward and wraps to the first
				// die that can still rise.
				while (d[j] == 6) {
					j++;
					if (j == d.length) {
						j = 0;
					}
				}
				d[j]++;
			}
		}
	}

	/**
	 * 设置控件里显示的色子
	 * 
	 * @param iv 显示色子的控件
	 * @param dian 点数
	 */
	private void setSaizi(ImageView iv, int dian) {
		// Values outside 1 to 6 leave the image unchanged; randomDian only produces 1 to 6.
		switch (dian) {
		case 1:
			iv.setImageResource(R.drawable.ysz_s1);
			break;
		case 2:
			iv.setImageResource(R.drawable.ysz_s2);
			break;
		case 3:
			iv.setImageResource(R.drawable.ysz_s3);
			break;
		case 4:
			iv.setImageResource(R.drawable.ysz_s4);
			break;
		case 5:
			iv.setImageResource(R.drawable.ysz_s5);
			break;
		case 6:
			iv.setImageResource(R.drawable.ysz_s6);
			break;

		default:
			break;
		}
	}

	/**
	 * 当前控件点击相关事件
	 */
	private void onClick() {
		View.OnClickListener on_click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YaosaiziDemoFragment.this.onClick(v);
			}
		};
		btn_zhaozi.setOnClickListener(on_click);
		// One shared listener sends every button click to onClick(View), which branches on the
		// view id.
		for (int i = 0; i < this.btn_saizi_num.length; i++) {
			btn_saizi_num[i].setOnClickListener(on_click);
		}
		btn_open.setOnClickListener(on_click);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ysz_demo_zhaozi) {
			if (isOpenSaizhong()) {
				v_saizi_num.setVisibility(View.INVISIBLE);
				tv_user_tishi.setText("");
				// The header button is greyed while the cup is down and set white again on open,
				// matching the rule that the panel works only while the cup is open.
				getHeadView().getButtonRight().setTextColor(0xffb3b5b8);
				this.kouXiaSaiZhong(true, null);
			}
		} else if (id == R.id.ysz_demo_open) {
			// Faces are set before the lift starts, so they are already in place when the cup
			// reveals them.
			this.randomDian();
			tv_user_tishi.setText(dian
					+ StringUtil
							.getStringByID(getActivity(), R.string.ysz_text_dian));
			tv_user_tishi.setVisibility(View.VISIBLE);
			getHeadView().getButtonRight().setTextColor(0xffffffff);
			this.openSaiZhong(new OnCallbackListener() {

				@Override
				public void onCallback(Object... args) {
					// Runs after the lift animation ends; isOpen is already true, so reSetView
					// just restarts the close hint.
					YaosaiziDemoFragment.this.reSetView();
				}
			});
		} else if (id == R.id.ysz_demo_1_saizi) {
			// Each count button stores its count and refreshes which dice are visible.
			saizi_num = 1;
			this.reSetSaiZi();
		} else if (id == R.id.ysz_demo_2_saizi) {
			saizi_num = 2;
			this.reSetSaiZi();
		} else if (id == R.id.ysz_demo_3_saizi) {
			saizi_num = 3;
			this.reSetSaiZi();
		} else if (id == R.id.ysz_demo_4_saizi) {
			saizi_num = 4;
			this.reSetSaiZi();
		} else if (id == R.id.ysz_demo_5_saizi) {
			saizi_num = 5;
			this.reSetSaiZi();
		}
	}
}
