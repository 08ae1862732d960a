/*
 * Shows the scratch-card list in a pull-to-refresh list and walks a tapped card through several
 * checks before opening LeShanGgkActivity. The list is fetched on resume, when the fragment is
 * shown again and on either pull direction. Each fetch replaces the shared list field that the
 * adapter and every click handler index into. A tap runs onGgkListItemClick, then checkGgk for the
 * coin cost, then getGgkInfo for the server prize, then showGgkFragment. That last step builds up
 * to four shuffled candidate names plus the winning slot, starts the card screen and only then
 * deducts coins from the local balance.
 */
package com.tv.galsalia.module.leshanGGK;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ggk.bean.GgkListItem;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.module.leshanGGK.view.LeShanGgkListItemView;
import com.tv.galsalia.net.GgkApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.MsgUtils;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.LoginDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.apache.http.Header;

/**
 * 刮刮卡列表
 */
public class LeShanGgkListFragment extends BasicFragment {

	// --------------------------------生命周期------------------------------------

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_ggk_list);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ggk_list, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: init must look up refresh_lv and mLv before listView attaches the adapter
		// and listeners to them.
		super.onActivityCreated(savedInstanceState);
		headView();
		init();
		listView();
		showTishi();
	}

	public void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(getActivity().getString(R.string.ggk_title));
	}

	// --------------------------------初始化控件------------------------------------

	private ListView mLv;
	private GgkListAdapter adapter;
	private ArrayList<GgkListItem> list = new ArrayList<GgkListItem>();
	private PullToRefreshListView refresh_lv;

	private void init() {
		refresh_lv = (PullToRefreshListView) getView().findViewById(R.id.ggk_list_refresh_lv);
		// The adapter and item clicks go to the inner ListView, while the refresh callbacks stay
		// on the wrapper.
		mLv = refresh_lv.getRefreshableView();

	}

	private void listView() {
		adapter = new GgkListAdapter();
		mLv.setAdapter(adapter);

		// Both pull directions reload the whole list with the same call, so pulling up fetches the
		// same data as pulling down rather than a further page.
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getGgkList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getGgkList();
			}

		});

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions count any header views the pull-to-refresh list adds, so they
				// are shifted to list indices; with one header, position 1 maps to list item 0.
				int i = position - mLv.getHeaderViewsCount();
				onGgkListItemClick(parent, view, i, id);
			}
		});

	}
	
	/**
	 * Runs once per onActivityCreated and shows the hint text with a single acknowledge button.
	 */
	private void showTishi() {
		String msg = MsgUtils.getGuaMainMsg(getActivity());
		TVBasicDialogFragment dialog = new TVBasicDialogFragment();
		dialog.show(getFragmentManager(), null, new SpannableString(msg), null, getString(R.string.know), null, "dialog_show", true, true, null, null, null);
	}

	private void onGgkListItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final GgkListItem ggk_item = list.get(position);
		String is_award = ggk_item.getIsaward();
		long surplus = 0;
		try {
			// A missing or non-numeric surplus leaves surplus at 0, which counts as sold out and
			// shows the no-surplus dialog.
			surplus = Long.valueOf(ggk_item.getSurplus());
		} catch (NumberFormatException e) {
		}
		// 是否还有剩余奖品
		if (surplus > 0) {
			// A card whose isaward is anything other than "1" does nothing on tap, even with stock
			// left; getIsaward must not return null here.
			if (is_award.equals("1")) {
				// 是否登录
				SpannableString text_no_login = new SpannableString(getString(R.string.dialog_login_text_no_login));
				// When checkNoLoginShow returns false, checkGgk runs at once; otherwise checkGgk
				// waits for the callback and runs only if args[0] is true.
				if (!new LoginDialog(getActivity()).checkNoLoginShow(getFragmentManager(), text_no_login, null, new OnCallbackListener() {

					@Override
					public void onCallback(Object... args) {
						boolean isLogin = (Boolean) args[0];
						if (isLogin) {
							// 已登录
							checkGgk(position);
						}
					}
				})) {
					// 已登录
					checkGgk(position);
				}
			}
		} else {
			SpannableString text = new SpannableString(getString(R.string.ggk_no_surplus));
			new TVBasicDialogFragment().show(getFragmentManager(), null, text, "", getString(R.string.enter), "", "no_ggk_d", true, true, null, null, null);
		}
	}

	/**
	 * 刮刮卡检测
	 * 
	 * @param item
	 */
	private void checkGgk(final int item) {
		GgkListItem ggk_item = list.get(item);
		// getCoins must not return null; a blank or non-numeric value leaves coins at 0, so the
		// card is treated as free and goes straight to getGgkInfo.
		String s = ggk_item.getCoins().trim();
		int coins = 0;
		try {
			coins = Integer.valueOf(s);
		} catch (NumberFormatException e) {
		}
		// 是否需要消耗游币
		if (coins > 0) {
			// 是否有足够游币
			int has_count = new UserDataUtils(getActivity()).getCoin();// 已有游币
			if (has_count < coins) {

				// 提示游币不足
				showToast(R.string.ggk_coin_is_not_text);
			} else {

				// 弹窗询问：是否消耗*游币？
				String str_text = ggk_item.getNmsg();
				// The server's nmsg text is used when present; when it is empty the prompt is
				// built around the cost, e.g. 5 coins gives the start string, then "5", then the
				// end string.
				if (StringUtil.isEmpty(str_text)) {
					str_text = getString(R.string.dialog_ggk_need_coin_text_start) + coins + getString(R.string.dialog_ggk_need_coin_text_end);
				}
				SpannableString text = new SpannableString(str_text);
				String btn1 = getString(R.string.dialog_ggk_need_coin_esc);
				String btn2 = getString(R.string.dialog_ggk_need_coin_enter);
				final TVBasicDialogFragment dialog_need_coin = new TVBasicDialogFragment();
				dialog_need_coin.show(getFragmentManager(), null, text, null, btn1, btn2, "need_coin_dialog", true, true, null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the second button has a listener here; it dismisses with state loss
						// allowed and then requests the card.
						dialog_need_coin.dismissAllowingStateLoss();
						getGgkInfo(item);
					}
				}, null);

			}
		} else {
			getGgkInfo(item);
		}
	}

	/**
	 * 获取刮刮卡信息
	 * 
	 * @param item
	 */
	private void getGgkInfo(final int item) {
		GgkListItem ggk_item = list.get(item);
		// The request carries the card's aid and topic_flag; the loading dialog shown in onStart
		// is dismissed 200 ms after the request finishes.
		GgkApi.getInstance(getActivity()).getGgkInfo(this, ggk_item.getAid(), ggk_item.getTopic_flag(), new TVHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadding(R.string.getdata_loadding, false, false, null);
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					GgkPrize prize = GgkApi.getInstance(getActivity()).parseGgkInfo(content);
					if (prize == null) {
						// A null parse result goes through onFailure just like a parse exception,
						// so both take the same path as a failed request.
						onFailure(statusCode, headers, content, new Throwable(" paser err"));
						return;
					}
					// A non-empty alertmsg replaces the card: the message is shown,
					// showGgkFragment is not called, and so no coins are deducted.
					String alertmsg = prize.getAlertmsg().trim();
					if (StringUtil.isNotEmpty(alertmsg)) {
						TVBasicDialogFragment dialog = new TVBasicDialogFragment();
						dialog.show(getFragmentManager(), null, new SpannableString(alertmsg), null, getString(R.string.enter), null, "dialog_alertmsg", true,
								true, null, null, null);
					} else {
						showGgkFragment(item, prize);
					}
				} catch (SDException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}

	/**
	 * 显示刮刮卡 fragment
	 * 
	 * @param item
	 * @param prize
	 */
	private void showGgkFragment(int item, GgkPrize prize) {
		GgkListItem ggk_item = list.get(item);

		Bundle bundle = new Bundle();
		bundle.putSerializable("prize", prize);
		bundle.putString("aid", ggk_item.getAid());
		bundle.putString("answer_img", ggk_item.getImage());
		bundle.putString("flow_img", ggk_item.getAdimage());

		ArrayList<String> list_names = new ArrayList<String>();
		HashMap<String, String> answers_map = new HashMap<String, String>();
		HashSet<Integer> hs = new HashSet<Integer>();
		int win = 0;
		String answer;
		ArrayList<String> answers = prize.getAnswers();
		Random rd = new Random();
		// When topic_flag is "1" the correct choice is the answer index whose number matches the
		// server's correct value, so the item argument no longer refers to a list position.
		if (prize.getTopic_flag().trim().equals("1")) {
			// A random answer is the fallback, then the scan looks for the entry whose number
			// equals correct; for an entry {"3":"Apple"} the number runs from index 2 up to one
			// before the colon, here "3", and entries whose colon sits before index 3 are skipped.
			item = rd.nextInt(answers.size());
			String correct = prize.getCorrect() == null ? "" : prize.getCorrect().trim();
			for (int k = 0; k < answers.size(); k++) {
				String a = answers.get(k);
				if (a.indexOf(":") >= 3 && a.substring(2, a.indexOf(":") - 1).trim().equals(correct)) {
					item = k;
					break;
				}
			}
		}
		// item is added first, so the winning choice is always among the candidates.
		hs.add(item);

		// 随机凑足最多4个候选项
		while (true) {
			if (prize.getTopic_flag().trim().equals("1")) {
				hs.add(rd.nextInt(answers.size()));
				if (hs.size() == 4 || hs.size() == answers.size()) {
					break;
				}
			} else {
				hs.add(rd.nextInt(list.size()));
				if (hs.size() == 4 || hs.size() == list.size()) {
					break;
				}
			}
		}
		
		// The set is read from a random start and wraps around, so the candidate order is a
		// rotation of the set's order; with 4 entries, start 2 and item at tmp[3], win becomes 1.
		int start = rd.nextInt(hs.size());
		Object[] tmp = hs.toArray();
		for (int j = 0; j < tmp.length; j++) {
			int index = (Integer) tmp[start];
			if (index == item) {
				win = j;
			}
			if (prize.getTopic_flag().trim().equals("1")) {
				String str = answers.get(index);
				// Each entry is split as in the scan above: answer runs from two characters past
				// the colon to the last double quote, and answers_map maps that text back to its
				// number.
				String num = str.substring(2, str.indexOf(":") - 1);
				answer = str.substring(str.indexOf(":") + 2, str.lastIndexOf("\""));
				answers_map.put(answer, num);
				list_names.add(answer);
				try{
					// In this branch win is set from the parsed correct value on every pass,
					// replacing the slot found above; if correct does not parse, the slot value
					// stays.
					win = Integer.valueOf(prize.getCorrect());
				}catch(Exception e){}
			} else {
				// Otherwise the candidates are the names of cards in the current list.
				list_names.add(list.get(index).getName());
			}
			start ++ ;
			if(start>=tmp.length){
				start = 0 ;
			}
		}
		SDLog.e("info", "answers_map:"+answers_map.toString());
		SDLog.e("info", "list_names:"+list_names.toString());
		SDLog.e("info", "win:"+win);
		bundle.putStringArrayList("list_names", list_names);
		bundle.putInt("win", win);
		bundle.putSerializable("answers_map", answers_map);

		Intent intent = new Intent(getActivity(), LeShanGgkActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

		// 扣除游币
		String s = ggk_item.getCoins().trim();
		int coins = 0;
		try {
			coins = Integer.valueOf(s);
		} catch (NumberFormatException e) {
		}
		if (coins > 0) {
			new UserDataUtils(getActivity()).addCoin(0 - coins);
		}

	}

	// --------------------------------获取刮刮卡列表------------------------------------

	private void getGgkList() {
		GgkApi.getInstance(getActivity()).getGgkList(this, new TVHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				// Completion waits 200 ms, then ends the pull animation and dismisses the loading
				// dialog shown in onResume.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						refresh_lv.onRefreshComplete();
						dismissLoadding();
					}
				}, 200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
				try {
					// Assigns a new list object instead of filling the old one; the adapter reads
					// the field on every call, so notifyDataSetChanged picks up the new data.
					list = GgkApi.getInstance(getActivity()).parseGgkList(content);
					adapter.notifyDataSetChanged();
				} catch (SDException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}

	// --------------------------------其他------------------------------------

	@Override
	public void onResume() {
		super.onResume();
		// Cancelling this loading dialog finishes the whole activity rather than just stopping the
		// fetch.
		showLoadding(R.string.getdata_loadding, false, true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		// Refetching on every resume brings the list up to date after returning from the card
		// screen.
		getGgkList();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Also reloads when a hidden fragment is shown again, because show and hide do not trigger
		// onResume.
		if (!hidden) {
			getGgkList();
		}
	}

	// --- adapter ---

	class GgkListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the fragment's list field directly, so the count follows each reassignment in
			// getGgkList.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled; the root of this layout must be a LeShanGgkListItemView for
				// the cast below to work.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.leshan_ggk_list_item, null);
			}

			LeShanGgkListItemView gliv = (LeShanGgkListItemView) convertView;
			// init runs on every bind, for new and recycled rows alike, before updateView fills
			// the row from its card.
			gliv.init();
			gliv.updateView(list.get(position));

			return convertView;
		}
	}
}
