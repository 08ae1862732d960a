/*
 * Shows a daily sign-in dialog that lists the day rewards and, when the user confirms, requests
 * the gold and reports it back. A host calls checkSign, which does nothing unless the user is
 * logged in, and then parseData reads the server JSON into day, adimg_url, jokes and list before
 * the dialog is shown or shown again. Once the activity exists, onActivityCreated looks up the
 * views, builds up to two rows of day items from list and wires the confirm button. When there is
 * no ad image, the jokes text is cut into 30-character pieces that one shared MyRunnable rotates
 * through post and postDelayed. Both the confirm button and onDismiss remove that runnable so the
 * rotation stops.
 */
package com.tv.galsalia.module.main.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;
import com.tv.galsalia.module.main.sign.bean.SignBean;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SignDialogFragment extends BasicDialogFragment implements OnDismissListener {
	/**
	 * Consecutive sign-in day count from the server field "days". The item whose position equals
	 * it is drawn as the current day.
	 */
	private int day = 1;
	/**
	 * Both are filled by parseData; the empty defaults mean no ad image and the fixed fallback
	 * text.
	 */
	private String adimg_url = "", jokes = "";
	private LinearLayout l_day_root;// 签到条根节点
	private TextSwitcher tv_text;// 右边文字内容
	private LinearLayout adlin;// 右边的根节点
	private signGoldCallback callback;
	private ImageView adimg;
	private Button btn_end;
	/**
	 * Reward entries parsed by HomeApi; entries 1–3 go in the first row and entries 4–7 in the
	 * second, and any later entry is not drawn.
	 */
	ArrayList<SignBean> list = new ArrayList<SignBean>();
	private String get_gold_msg = "";
	/**
	 * One instance is reused for every post, so removeCallbacks(run_text) can cancel whichever
	 * pending run exists.
	 */
	private MyRunnable run_text = new MyRunnable();
	private JokesFactory factory = new JokesFactory();
	/**
	 * Stays null until initView splits jokes, and while it is null MyRunnable.run does nothing.
	 */
	private String[] jokes_array;// 文字内容
	private String sign_fail_msg;
	/**
	 * Kept from checkSign because parseData calls HomeApi before the fragment is shown.
	 */
	private Context context;


	@Override
	protected BasicDialogFragment getChildFragment() {
		return this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set before the dialog is created, which is why it is done here and not
		// in onActivityCreated.
		setStyle(STYLE_NO_TITLE, R.style.DialogNoBackgroud);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sign_in_dialog, null);
	}

	/**
	 * The order matters: init looks up the views that initView and getGoldListener then use, so it
	 * must run first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tapping outside the dialog or pressing back dismisses it, and that path ends in
		// onDismiss, which stops the text rotation.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setCancelable(true);
		this.setCancelable(true);
		init();
		initView();
		getGoldListener();
		getDialog().setOnDismissListener(this);
	};

	private void init() {
		sign_fail_msg = getString(R.string.home_sign_fail);
		l_day_root = (LinearLayout) getView().findViewById(R.id.sign_in_dialog_day_view);
		tv_text = (TextSwitcher) getView().findViewById(R.id.sign_in_dialog_text);
		btn_end = (Button) getView().findViewById(R.id.sign_in_dialog_text_button_end);
		adimg = (ImageView) getView().findViewById(R.id.sign_in_adimg);
		adlin = (LinearLayout) getView().findViewById(R.id.sign_adimg_bg);
	}

	/**
	 * The right side shows either the ad image or the rotating text, never both, and then the day
	 * rows are added to l_day_root.
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		if (StringUtil.isNotEmpty(adimg_url)) {// 如果有广告图片
			adimg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(adimg_url, adimg, ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
		} else {// 如果没有广告图片
			adimg.setVisibility(View.GONE);
			adlin.setBackgroundResource(0);// 设置右边的背景为空
			tv_text.setVisibility(View.VISIBLE);// 显示文字
			// 设置TextSwitch中的内容
			tv_text.setFactory(factory);
			// Rotation starts at piece 0; with no jokes, one static line is shown instead.
			if (jokes != null && !jokes.equals("")) {
				jokes_array = getAutoText(jokes);
				run_text.setNum(0);
				post(run_text);
				// 设置切换动画效果
				tv_text.setOutAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.top_out));
				tv_text.setInAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bottom_in));
			} else {
				String text = "连续签到多一天,金币奖励多一些";
				tv_text.setText(text);
			}
		}
		{// --------------------- 签到条 第一排start----------------------//
			// A height of 0 with weight 1 makes each added row take an equal share of l_day_root.
			LinearLayout l_row1 = new LinearLayout(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			lp.weight = 1;// 起始每条等分
			lp.gravity = Gravity.CENTER;
			l_row1.setLayoutParams(lp);
			l_row1.setOrientation(LinearLayout.HORIZONTAL);
			// Each item is preceded by a weight-1 spacer and the last item is followed by one,
			// giving equal gaps. With two entries the row reads spacer, item 1, spacer, item 2,
			// spacer.
			for (int i = 0; i < 3 && i < list.size(); i++) {// 第一排最多显示3条
				{// 占位符，保证三等分
					View v = new View(getActivity());
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					lp1.weight = 1;
					v.setLayoutParams(lp1);

					l_row1.addView(v);
				}

				SignBean sidb = list.get(i);
				// 加载基础view
				View v_item = (View) LayoutInflater.from(getActivity()).inflate(R.layout.sign_item, null);
				// 设置 等分大小属性
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp2.gravity = Gravity.CENTER;
				v_item.setLayoutParams(lp2);

				// 判断该条属性
				ImageView iv_bg = (ImageView) v_item.findViewById(R.id.sign_item_bg);
				ImageView iv_top = (ImageView) v_item.findViewById(R.id.sign_item_bg_top);
				ImageView iv_right = (ImageView) v_item.findViewById(R.id.sign_item_right);
				TextView tv_day = (TextView) v_item.findViewById(R.id.sign_item_tvtop);
				TextView tv_gold = (TextView) v_item.findViewById(R.id.sign_item_tvbottom);
				int d = i + 1;

				tv_day.setText(sidb.getTitle());
				tv_gold.setText(sidb.getGold());

				// The local copy is clamped to the list size, so with days = 9 and 7 entries the
				// 7th item is current. Earlier items get the yellow background with the top mark,
				// the current one gets green with the right mark, and later ones get plain yellow.
				int day = this.day;
				if (day > list.size()) {
					day = list.size();
				}
				if (d < day) {
					iv_bg.setImageResource(R.drawable.sign_yellowbuton);
					iv_top.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.INVISIBLE);

				} else if (d == day) {
					iv_bg.setImageResource(R.drawable.sign_greenbutton);
					iv_top.setVisibility(View.INVISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				} else {
					iv_bg.setImageResource(R.drawable.sign_yellowbuton);
					iv_top.setVisibility(View.INVISIBLE);
					iv_right.setVisibility(View.INVISIBLE);
				}
				l_row1.addView(v_item);

				// This adds the trailing spacer after the 3rd item, or after the last item when
				// there are fewer than three.
				if (d == 3 || d == list.size()) {// 当只有3以内的条目数量或当前为第三条时，就需要加入占位符
					View v = new View(getActivity());
					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					lp3.weight = 1;
					v.setLayoutParams(lp3);
					l_row1.addView(v);
				}

			}
			l_day_root.addView(l_row1);
		}// --------------------- 签到条 第一排end----------------------//

		// A second row is built only when there are more than three entries.
		if (list.size() > 3) {
			// -------------------- 第二排条目展示start-----------------//
			LinearLayout l_row2 = new LinearLayout(getActivity());
			LinearLayout l_row1 = new LinearLayout(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			lp.weight = 1;// 起始每条等分
			lp.gravity = Gravity.CENTER;
			l_row2.setLayoutParams(lp);
			l_row2.setOrientation(LinearLayout.HORIZONTAL);

			// With 7 or more entries the second row holds four items and uses the sign_small_item
			// layout; otherwise it uses the same layout as row one.
			boolean isBigItem = true;
			if (list.size() > 6) {
				isBigItem = false;
			}

			// Indices 3 to 6 are days 4 to 7. With 5 entries, row two reads spacer, day 4, spacer,
			// day 5, spacer.
			for (int i = 3; i < 7 && i < list.size(); i++) {// 第二排最多显示4条

				{// 占位符，保证等分
					View v = new View(getActivity());
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					lp2.weight = 1;
					v.setLayoutParams(lp2);
					l_row2.addView(v);

				}
				SignBean sidb = list.get(i);

				// 加载基础view
				View v_item;
				if (isBigItem) {
					v_item = (View) LayoutInflater.from(getActivity()).inflate(R.layout.sign_item, null);
				} else {
					v_item = (View) LayoutInflater.from(getActivity()).inflate(R.layout.sign_small_item, null);
				}
				// 设置 等分大小属性
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp3.gravity = Gravity.CENTER;
				v_item.setLayoutParams(lp3);

				// 判断该条属性
				ImageView iv_bg = (ImageView) v_item.findViewById(R.id.sign_item_bg);
				ImageView iv_top = (ImageView) v_item.findViewById(R.id.sign_item_bg_top);
				ImageView iv_right = (ImageView) v_item.findViewById(R.id.sign_item_right);
				TextView tv_day = (TextView) v_item.findViewById(R.id.sign_item_tvtop);
				TextView tv_gold = (TextView) v_item.findViewById(R.id.sign_item_tvbottom);
				int d = i + 1;
				tv_day.setText(sidb.getTitle());
				tv_gold.setText(sidb.getGold());

				// 控制显示内容
				int day = this.day;
				if (day > list.size()) {
					day = list.size();
				}
				if (d < day) {
					iv_bg.setImageResource(R.drawable.sign_yellowbuton);
					iv_top.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.INVISIBLE);

				} else if (d == day) {
					iv_bg.setImageResource(R.drawable.sign_greenbutton);
					iv_top.setVisibility(View.INVISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				} else {
					iv_bg.setImageResource(R.drawable.sign_yellowbuton);
					iv_top.setVisibility(View.INVISIBLE);
					iv_right.setVisibility(View.INVISIBLE);
				}

				l_row2.addView(v_item);

				if (d == 7 || d == list.size()) {// 当只有7以内的条目数量或当前为第七条时，就需要加入占位符
					View v = new View(getActivity());
					LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					lp4.weight = 1;
					v.setLayoutParams(lp4);
					l_row2.addView(v);
				}

			}

			l_day_root.addView(l_row2);
			// -------------------- 第二排条目end-----------------//
		}

	}

	/**
	 * This is the public entry point. When the user is not logged in nothing is parsed and the
	 * dialog never appears.
	 */
	public void checkSign(Context context, FragmentManager fm, String sign_data, signGoldCallback callback) {
		this.callback = callback;
		this.context = context;
		UserDataUtils udu = new UserDataUtils(context);
		if (udu.isLogin()) {// 仅限于登录状态时才开启该功能
			parseData(fm, sign_data);
		}
	}

	/**
	 * 解析接口返回的签到json数据
	 * 
	 * @param data
	 */
	private void parseData(FragmentManager fm, String data) {
		try {
			JSONObject obj = new JSONObject(data);
			JSONObject sign_obj = obj.getJSONObject("sign");
			// Only status "0" offers sign-in. A missing key throws JSONException, which is only
			// printed, so the dialog is not shown and fields assigned before the failing key keep
			// their new values.
			if (sign_obj.getString("status").trim().equals("0")) {
				// 如果为0则就需要给予签到功能
				day = sign_obj.getInt("days");
				adimg_url = sign_obj.getString("adimg");
				jokes = sign_obj.getString("jokes");
				list = HomeApi.getInstance(context).paserSignIn(sign_obj.toString());
				// A null dialog means it was never created, so show() builds it and
				// onActivityCreated then builds the views. Otherwise a hidden dialog is shown
				// again with its existing views, and only the text rotation is restarted.
				if (getDialog() == null) {// 没有弹过
					show(fm, "dialog_sign");
				} else {// 已经弹过，并且已经关闭
					if (!getDialog().isShowing()) {
						// 判断字幕内容是否存在，如果存在，则重新开始滚动显示
						if (jokes != null && jokes.length() > 0) {
							run_text.setNum(0);
							post(run_text);
						}
						getDialog().show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SDException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 确定领取金币
	 */
	private void getGoldListener() {
		// The gold request is sent first, but its reply arrives later through the handler, after
		// the dialog has already been dismissed.
		btn_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getGold();
				SignDialogFragment.this.dismissAllowingStateLoss();
				removeCallbacks(run_text);
			}
		});
	}

	/**
	 * 领取金币
	 */
	private void getGold() {
		// On success, "info" overrides "data" when both are present, that message is shown, and
		// "gold" is passed to the callback. If "gold" is missing, the message has already been
		// shown and onFailureDecrypt then shows the failure text as well.
		HomeApi.getInstance(getActivity()).signGold(this, new TVHttpResponseHandler() {
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					if (obj.has("data")) {
						get_gold_msg = obj.getString("data");
					}
					if (obj.has("info")) {
						get_gold_msg = obj.getString("info");
					}
					showToast(get_gold_msg);
					int g = obj.getInt("gold");
					if (callback != null) {
						callback.signSuccess(g);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
				}
			}

			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The failure toast joins the fixed sign-fail string with the throwable's message
				// through StringUtil.addErrMsg.
				showToast(StringUtil.addErrMsg(sign_fail_msg, throwable.getMessage()));
			}
		});
	}

	/**
	 * 文字显示处理，按每30个字符分段
	 * 
	 * @param str
	 */
	public String[] getAutoText(String str) {
		String[] texts;
		String showtext;
		int length = str.length();
		// 动态定义texts数组的长度
		if (length % 30 == 0) {
			texts = new String[length / 30];
		} else {
			texts = new String[length / 30 + 1];
		}

		for (int i = 0; i < texts.length; i++) {
			int start = i * 30;
			int end = i * 30 + 30;
			if (end > str.length()) {
				end = str.length();
			}
			// 文字显示第i行的内容
			showtext = str.substring(start, end);
			texts[i] = showtext;

		}
		return texts;
	}

	/**
	 * Receives the "gold" value from a successful sign response; it is called only when a callback
	 * was passed to checkSign.
	 */
	public interface signGoldCallback {
		public void signSuccess(int gold);
	}

	/**
	 * 设置TextSwitcher view，在工程开始时，TextSwitcher会调用这个类的makeView方法创建一个
	 * 
	 * 
	 */
	public class JokesFactory implements ViewFactory {
		@SuppressWarnings("deprecation")
		@Override
		public View makeView() {
			TextView tv = new TextView(getActivity());
			// Text is white at size 14 and centered, with a black shadow of radius 3 offset by 3
			// in each direction.
			tv.setShadowLayer(3, 3, 3, Color.BLACK);
			tv.setTextSize(14);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			return tv;
		}
	}

	/**
	 * 循环滚动显示文字，每5秒切换一段，到达末尾后从头开始
	 * 
	 * 
	 */
	class MyRunnable implements Runnable {

		/**
		 * Index of the next piece to show; setNum(0) restarts the rotation from the first piece.
		 */
		int num;

		public MyRunnable() {
			super();
		}

		public void setNum(int num) {
			this.num = num;
		}

		@Override
		public void run() {
			// 如果已经到达末尾就从头开始
			if (jokes_array != null) {
				// Shows the current piece, then advances with wrap-around: with 3 pieces the order
				// is 0, 1, 2, 0, and so on.
				String text = jokes_array[num];
				tv_text.setText(text);
				num++;
				if (num >= jokes_array.length) {
					num = 0;
				}
				run_text.setNum(num);
				// Each run queues the next one for 5000 ms later, so the loop continues until
				// removeCallbacks(run_text) cancels it.
				postDelayed(run_text, 5000);
			}

		}

	}

	/**
	 * Dismissing by any route, whether the button, back or an outside tap, removes the pending
	 * runnable so no further text updates are queued.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		SDLog.i("info", "sign ondismiss");
		removeCallbacks(run_text);
		super.onDismiss(dialog);
	}

}
