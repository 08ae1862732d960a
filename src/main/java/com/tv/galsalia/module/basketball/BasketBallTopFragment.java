/*
 * Shows a list of basketball guessing records, where each row holds an issue, the drawn number, a
 * win figure and the user's own picked numbers. When the activity is created, the fragment binds
 * an empty adapter to the list, sets the header title and then requests the records. A successful
 * reply is parsed into BasketballTopInFo objects, which replace the adapter's list. For each row,
 * the adapter zero-pads the user's numbers, cuts them into lines of three, marks the drawn number
 * in blue bold HTML and turns the row's texts red when any line holds it.
 */
package com.tv.galsalia.module.basketball;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.basketball.bean.BasketballTopInFo;
import com.tv.galsalia.net.BasketBallApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.utils.Utils;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class BasketBallTopFragment extends BasicFragment {

	private ListView mListview;
	private BasketBallTopAdapter basketBallTopAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// inItView must run before getData, since the response callback writes into
		// basketBallTopAdapter; the list is found through the activity, which works because
		// onCreateView has already inflated this fragment's layout.
		inItView();
		headView();
		getData();
	}
	/**
	 * 初始化View
	 */
	private void inItView() {
		mListview = (ListView) getActivity().findViewById(
				R.id.basketball_top_lv);
		ArrayList<BasketballTopInFo> basketBallList = new ArrayList<BasketballTopInFo>();
		basketBallTopAdapter = new BasketBallTopAdapter(getActivity(),
				basketBallList);
		mListview.setAdapter(basketBallTopAdapter);
	}
	/**
	 * 设置标题
	 */
	private void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setText(
				getResources().getString(R.string.basketbal_guess_record));
		headView.getButtonRight().setVisibility(View.GONE);
	}
	/**
	 * 请求
	 */
	private void getData() {
		// The reply text is parsed by TopJson2InFo; an SDException or JSONException while parsing
		// is turned into an onFailure call carrying the exception's message instead of updating
		// the list.
		BasketBallApi.getInstance(getActivity()).Top(this,
				new TVHttpResponseHandler() {
					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String content) {
						try {
							ArrayList<BasketballTopInFo> inFo = BasketBallApi
									.getInstance(getActivity()).TopJson2InFo(
											content);
							// The parsed list replaces the adapter's list by reference and the
							// rows are redrawn.
							basketBallTopAdapter.refreshAdapter(inFo);
						} catch (SDException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, content,
									new Throwable(e.getMessage()));
						} catch (JSONException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, content,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String content, Throwable error) {
						// The toast joins the get_data_err text with the error message through
						// StringUtil.addErrMsg.
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								error.getMessage()));
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the view is not attached here; the framework adds the
		// returned view to the container itself.
		return inflater.inflate(R.layout.basketball_top, null);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 判断我的号码中是否有开奖号码,并标记
	 * 
	 * @param numStr
	 *            我的号码
	 * @param specifiedNum
	 *            开奖号码
	 * @return 中奖时以位置为键,未中奖时以"noWin"为键的号码串;号码为空时返回null
	 */
	private HashMap<String, String> MyWinNumSetColor(String numStr,
			String specifiedNum, HashMap<String, String> map, int position) {
		// Every number in numStr is zero-padded and compared with the padded drawn number; a match
		// is wrapped in blue bold font tags, and the pieces are rejoined with dots, not commas.
		// The string goes into the given map under the row position when any piece matched, else
		// under "noWin", and that same map is returned. Example: numStr "3,12", specifiedNum "3",
		// position 5 gives key "5" holding the tagged "03" followed by ".12".
		boolean isMyWin = false;
		if (numStr == null || TextUtils.isEmpty(numStr)) {
			return null;
		}
		// Padding the drawn number makes "7" equal the padded "07" produced by the split below.
		if (specifiedNum != null && specifiedNum.length() == 1) {
			specifiedNum = "0" + specifiedNum;
		}
		String[] split = numStr.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < split.length; i++) {
			split[i] = split[i].length() == 1 ? "0" + split[i] : split[i];
			if (split[i].equals(specifiedNum)) {
				isMyWin = true;
				split[i] = "<font color='#0078ff'><b>" + split[i]
						+ "</b></font>";
			}
			sb.append(split[i]);
			if (i != split.length - 1) {
				sb.append(".");
			}
		}
		if (isMyWin) {
			map.put(position + "", sb.toString());
		} else {
			map.put("noWin", sb.toString());
		}
		return map;
	}

	/**
	 * 把号码补0
	 */
	private String plusNaught(String str) {
		// Pads each one-character piece with a leading zero and keeps the commas, so "3,12"
		// becomes "03,12" and an empty string comes back empty; the fixed two-character width lets
		// getView cut lines by character index.
		String[] split = str.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < split.length; i++) {
			split[i] = split[i].length() == 1 ? "0" + split[i] : split[i];
			sb.append(split[i]);
			if (i != split.length - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	@SuppressLint("UseSparseArrays")
	class BasketBallTopAdapter extends BaseAdapter {
		/**
		 * Characters per display line: three two-digit numbers with their commas take 9 characters
		 * ("01,02,03,"), so a line holds three numbers.
		 */
		private int lineMaxLength = 9;
		private ArrayList<BasketballTopInFo> basketBallList = new ArrayList<BasketballTopInFo>();
		private FragmentActivity fragmentActivity;

		public BasketBallTopAdapter(FragmentActivity fragmentActivity,
				ArrayList<BasketballTopInFo> basketBallList) {
			this.fragmentActivity = fragmentActivity;
			this.basketBallList = basketBallList;
		}

		public void refreshAdapter(ArrayList<BasketballTopInFo> topList) {
			basketBallList = topList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return basketBallList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return basketBallList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Becomes true when any line of the user's numbers contains the drawn number; it then
			// colours the issue, the win number and every number line of the row red.
			boolean isMyWin = false;
			ViewHolder holder = null;
			// Views are inflated once per recycled row and cached in a ViewHolder stored as the
			// tag; a reused row only reads the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(fragmentActivity).inflate(
						R.layout.basketball_top_item, null);
				holder.tvIssue = (TextView) convertView
						.findViewById(R.id.tv_issue);
				holder.tvLotteryNum = (TextView) convertView
						.findViewById(R.id.tv_lotterynum);
				holder.tvWinNum = (TextView) convertView
						.findViewById(R.id.tv_winnum);
				holder.lMyNum = (LinearLayout) convertView
						.findViewById(R.id.ll_mynum);
				holder.llTopItemBg = (LinearLayout) convertView
						.findViewById(R.id.ll_top_itembg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A reused row still holds the number lines of its previous item, so they are cleared
			// before new ones are added.
			holder.lMyNum.removeAllViews();
			final BasketballTopInFo topInFo = basketBallList.get(position);

			int tempindex = 0;
			String numOne = null;
			int cycleSize = 1;
			HashMap<String, String> map = null;
			String mynum = topInFo.getMynum();
			// 判断我的号码是否中奖,并按行数设置条目高度
			if (mynum != null && !TextUtils.isEmpty(mynum)) {
				mynum = plusNaught(mynum);
				// Strings shorter than 8 characters (at most three padded numbers) fit on one
				// line; longer ones get their line count from Utils.upInt of length + 1 and
				// lineMaxLength.
				if (mynum.length() >= lineMaxLength - 1) {
					cycleSize = Utils.upInt(mynum.length() + 1, lineMaxLength);
				}
				// Rows with more than two lines wrap their content height and others keep a fixed
				// 45 dp height; params are set in every branch because a recycled row keeps the
				// last ones.
				if (cycleSize > 2) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(5, 0, 5, 0);
					holder.llTopItemBg.setLayoutParams(lp);
				} else {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, Utils.dip2px(
									getActivity(), 45));
					lp.setMargins(5, 0, 5, 0);
					holder.llTopItemBg.setLayoutParams(lp);
				}
				// This first pass only decides isMyWin. Each line but the last ends at index 9*i-1
				// and the next starts at 9*i, skipping the comma between; for example
				// "01,02,03,04" cut into two lines gives "01,02,03" then "04".
				for (int i = 1; i < cycleSize + 1; i++) {
					int subEndIndex = 0;
					if (i == cycleSize) {
						subEndIndex = mynum.length();
					} else {
						subEndIndex = lineMaxLength * i - 1;
					}
					numOne = mynum.substring(tempindex, subEndIndex);
					tempindex = subEndIndex + 1;
					map = new HashMap<String, String>();
					HashMap<String, String> myWinNumMap = MyWinNumSetColor(
							numOne, topInFo.getLotterynum(), map, position);
					if (myWinNumMap != null
							&& myWinNumMap.containsKey(position + "")) {
						isMyWin = true;
					}
				}
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						Utils.dip2px(getActivity(), 45));
				lp.setMargins(5, 0, 5, 0);
				holder.llTopItemBg.setLayoutParams(lp);
			}

			// Positions 1, 3, 5 and so on (every second row) get the orange fill and the rest are
			// transparent; both branches are needed since recycled rows keep their previous
			// background.
			if ((position + 1) % 2 == 0) {
				holder.llTopItemBg.setBackgroundColor(Color
						.parseColor("#ffffb94c"));
			} else {
				holder.llTopItemBg.setBackgroundColor(Color.TRANSPARENT);
			}

			String lotterynum = topInFo.getLotterynum();
			if (lotterynum != null && !TextUtils.isEmpty(lotterynum)) {
				// A one-digit drawn number is padded to match the padded form used in the number
				// lines.
				if (lotterynum.length() == 1) {
					lotterynum = "0" + lotterynum;
				}
				holder.tvLotteryNum.setText(lotterynum);
			} else {
				holder.tvLotteryNum.setText("");
			}
			// Both colours are set each time, so a row recycled from a winning item does not stay
			// red.
			if (isMyWin) {
				holder.tvIssue.setTextColor(Color.parseColor("#ffea442c"));
				holder.tvWinNum.setTextColor(Color.parseColor("#ffea442c"));
			} else {
				holder.tvIssue.setTextColor(Color.BLACK);
				holder.tvWinNum.setTextColor(Color.BLACK);
			}

			// 添加自己的
			mynum = plusNaught(mynum == null ? "" : mynum);
			tempindex = 0;
			cycleSize = 1;
			if (mynum.length() >= lineMaxLength - 1) {
				cycleSize = Utils.upInt(mynum.length() + 1, lineMaxLength);
			}
			// This second pass repeats the same line cuts and adds one TextView per line with the
			// marked HTML text, each sharing the row's width with weight 1.
			for (int i = 1; i < cycleSize + 1; i++) {
				TextView textView = new TextView(fragmentActivity);
				textView.setTextColor(Color.parseColor("#e56342"));
				textView.setGravity(Gravity.CENTER);
				int subEndIndex = 0;
				if (i == cycleSize) {
					subEndIndex = mynum.length();
				} else {
					subEndIndex = lineMaxLength * i - 1;
				}
				numOne = mynum.substring(tempindex, subEndIndex);
				tempindex = subEndIndex + 1;
				map = new HashMap<String, String>();

				HashMap<String, String> myWinNumMap = MyWinNumSetColor(numOne,
						topInFo.getLotterynum(), map, position);
				String str = "";
				if (myWinNumMap != null) {

					// At most one of the two keys is present, since each line gets its own new
					// map.
					if (myWinNumMap.containsKey(position + "")) {
						str = myWinNumMap.get(position + "");
					}
					if (myWinNumMap.containsKey("noWin")) {
						str = myWinNumMap.get("noWin");
					}
				}
				if (isMyWin) {
					textView.setTextColor(Color.parseColor("#ffea442c"));
				} else {
					textView.setTextColor(Color.BLACK);
				}
				textView.setText(Html.fromHtml(str));
				holder.lMyNum.addView(textView, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT,
						1.0f));
			}

			holder.tvIssue.setText(topInFo.getIssue());
			holder.tvWinNum.setText(topInFo.getWinnum());
			return convertView;
		}

	}

	/**
	 * Holds a row's child views, found once at inflation, so getView avoids repeated lookups.
	 */
	private class ViewHolder {
		private TextView tvIssue;
		private TextView tvLotteryNum;
		private TextView tvWinNum;
		private LinearLayout lMyNum;
		private LinearLayout llTopItemBg;
	}

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_basketball_top);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
}
