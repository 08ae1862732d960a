/*
 * Shows a pull-to-refresh list of GgkListItem entries loaded through GgkApi, and turns a tap into
 * a chain of steps: a login check, a coin check with a confirm dialog, a server request for the
 * prize, then the building of the option names and winning slot that start GgkActivity. The list
 * reloads in onResume, when the fragment is shown again, and on either pull direction. The shared
 * `list` field backs both the adapter and that chain. Each step receives a position and looks the
 * item up in `list` again.
 */
package com.tv.galsalia.module.ggk;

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
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ggk.bean.GgkListItem;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.module.ggk.view.GgkListItemView;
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

public class GgkListFragment extends BasicFragment {

	/**
	 * Replaced as a whole by each successful getGgkList. The adapter reads this field on every
	 * call, so it sees the new list after notifyDataSetChanged.
	 */
	protected ArrayList<GgkListItem> list = new ArrayList<GgkListItem>();
	private ListView lv;
	private PullToRefreshListView refresh_lv;
	private GgkListAdapter adapter;

	// ///umeng统计fragment begin///////////////////////////////////////////
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_ggk_list);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * Each call builds a new adapter and stores it in the field that getGgkList notifies.
	 */
	public GgkListAdapter getAdapter() {
		adapter = new GgkListAdapter();
		return adapter;
	}

	// ///umeng统计fragment end///////////////////////////////////////////

	// /////覆盖方法 begin

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ggk_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init must run before listView, because listView uses the lv and refresh_lv fields that
		// init sets. showTishi shows its notice dialog each time the activity is created.
		super.onActivityCreated(savedInstanceState);
		this.headView();
		this.init();
		this.listView();
		this.showTishi();
	}

	public void headView() {
		HeadView headView = this.getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(this.getActivity().getString(R.string.ggk_title));
	}

	/**
	 * 初始化View
	 */
	private void init() {
		refresh_lv = (PullToRefreshListView) this.getView().findViewById(R.id.ggk_list_refresh_lv);
		lv = refresh_lv.getRefreshableView();
	}

	/**
	 * listView
	 */
	private void listView() {
		adapter = getAdapter();
		lv.setAdapter(adapter);
		// Both pull directions reload the whole list; there is no paging.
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

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows count in the ListView position, so they are subtracted to get an
				// index into list. With one header, tapping row 3 reads list index 2.
				position = position - lv.getHeaderViewsCount();
				GgkListFragment.this.onGgkListItemClick(parent, view, position, id);
			}

		});
	}

	/**
	 * 设置弹框
	 */
	private void showTishi() {
		String msg = MsgUtils.getGuaMainMsg(getActivity());
		// 显示提示信息
		TVBasicDialogFragment dialog = new TVBasicDialogFragment();
		dialog.show(getFragmentManager(), null, new SpannableString(msg), null, getString(R.string.know), null, "dialog_show", true, true, null, null, null);
	}

	private void onGgkListItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final GgkListItem ggk_item = list.get(position);
		// Only items whose isaward is "1" respond to a tap; other items ignore it.
		if (ggk_item.getIsaward().equals("1")) {

			SpannableString text_no_login = new SpannableString(getString(R.string.dialog_login_text_no_login));
			LoginDialog dialog_login = new LoginDialog(getActivity());
			// 显示未登录
			boolean check_login = dialog_login.checkNoLoginShow(getFragmentManager(), text_no_login, null, new OnCallbackListener() {

				@Override
				public void onCallback(Object... args) {
					boolean isLogin = (Boolean) args[0];
					if (isLogin) {
						checkGgk(position);
					}
				}
			});
			if (!check_login) {
				checkGgk(position);
			}
		}
	}

	/**
	 * 检查刮刮乐
	 * 
	 * @param item
	 */
	private void checkGgk(final int item) {
		GgkListItem ggk_item = list.get(item);
		// 获取刮刮乐需要消耗 的金币
		String s = ggk_item.getCoins().trim();
		// Stays 0 when coins is not an integer, so such items skip the balance check and go
		// straight to getGgkInfo.
		int coins = 0;
		try {
			coins = Integer.valueOf(s);
		} catch (NumberFormatException e1) {
		}

		if (coins > 0) {
			UserDataUtils userDataUtils = new UserDataUtils(getActivity());
			// Only the local balance is compared here. Coins are taken off later, in
			// showGgkFragment, once the game activity has started.
			if (userDataUtils.getCoin() < coins) {
				showToast(R.string.ggk_coin_is_not_text);
			} else {
				String str_text = ggk_item.getNmsg();
				// The item's own nmsg text is used when present. Otherwise the text is built from
				// two string resources around the coin count.
				if (StringUtil.isEmpty(str_text)) {
					str_text = getString(R.string.dialog_ggk_need_coin_text_start) + coins + getString(R.string.dialog_ggk_need_coin_text_end);
				}

				SpannableString text = new SpannableString(str_text);
				String btn1 = getString(R.string.dialog_ggk_need_coin_esc);
				String btn2 = getString(R.string.dialog_ggk_need_coin_enter);
				final TVBasicDialogFragment dialog_need_coin = new TVBasicDialogFragment();
				// Only the confirm button has a listener; it closes the dialog before requesting
				// the prize. The other button just closes the dialog.
				dialog_need_coin.show(getFragmentManager(), null, text, null, btn1, btn2, "need_coin_dialog", true, true, null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
	 * 获取刮刮乐的相关信息
	 * 
	 * @param item
	 */
	private void getGgkInfo(final int item) {
		GgkListItem ggk_item = list.get(item);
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
				GgkPrize prize;
				try {
					prize = GgkApi.getInstance(getActivity()).parseGgkInfo(content);
					// A null result is sent through onFailure, the same path taken when parsing
					// throws.
					if (prize == null) {
						onFailure(statusCode, headers, content, new Throwable(" paser err"));
						return;
					}

					String alertmsg = prize.getAlertmsg().trim();
					// A non-empty alertmsg is shown instead of opening the game, so no coins are
					// taken off in that case.
					if (StringUtil.isNotEmpty(alertmsg)) {
						TVBasicDialogFragment dialog = new TVBasicDialogFragment();
						dialog.show(getFragmentManager(), null, new SpannableString(alertmsg), null, getString(R.string.enter), null, "dialog_alertmsg", true, true, null, null, null);
					} else {
						showGgkFragment(item, prize);
					}

					// parser success
				} catch (SDException e) {
					// parser err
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
	 * 获取参数显示刮刮乐
	 * 
	 * @param item
	 * @param prize
	 */
	private void showGgkFragment(int item, GgkPrize prize) {
		GgkListItem ggk_item = list.get(item);
		// 数据整理
		Bundle bundle = new Bundle();
		// The bundle carries the prize, the item's id and images, the option names, the winning
		// slot and, for topic flag "1", a map from answer text to option label.
		bundle.putSerializable("prize", prize);
		bundle.putString("aid", ggk_item.getAid());
		bundle.putString("answer_img", ggk_item.getImage());
		bundle.putString("flow_img", ggk_item.getAdimage());
		ArrayList<String> list_names = new ArrayList<String>();
		// 来猜
		HashMap<String, String> answers_map = new HashMap<String, String>();
		HashSet<Integer> hs = new HashSet<Integer>();
		int win = 0;
		// 来猜
		ArrayList<String> answers = prize.getAnswers();

		Random rd = new Random();
		// 来猜
		if (prize.getTopic_flag().trim().equals("1")) {
			// 随机一个正确答案出来
			item = rd.nextInt(answers.size());
		}
		// 把正确答案放到set中
		hs.add(item);
		// Random distinct indices are added until there are 4, or until every answer or list item
		// is used. For example, with 3 answers the loop stops at 3.
		while (true) {

			/** 来猜 */
			if (prize.getTopic_flag().trim().equals("1")) {
				// 产生一个随机答案，放到集合中
				hs.add(rd.nextInt(answers.size()));
				if (hs.size() == 4 || hs.size() == answers.size()) {
					break;
				}

				/** 你来猜 */
			} else {
				// 产生一个随机的集合中的数字
				hs.add(rd.nextInt(list.size()));
				if (hs.size() == 4 || hs.size() == list.size()) {
					break;
				}
			}

		}
		// 获取集合中随机一个数字，开始位置
		int off_set = rd.nextInt(hs.size());
		// 把hashset转换成数组
		Object[] tmp = hs.toArray();
		for (int j = 0; j < tmp.length; j++) {
			// 从数组中获取随机的一个数字
			int index = (Integer) tmp[off_set];
			// 判断随机到的数字是否是正确答案，如果是，则用win指向这个答案的位置
			if (index == item) {
				win = j;
			}
			// 数据的整理
			if (prize.getTopic_flag().trim().equals("1")) {
				// 来猜
				// 获取随机的答案的选项和内容
				String str = answers.get(index);
				// 选项
				String num = str.substring(2, str.indexOf(":") - 1);
				// 答案
				String answer = str.substring(str.indexOf(":") + 2, str.lastIndexOf("\""));
				answers_map.put(answer, num);
				list_names.add(answer);

				try {
					// 表明该奖项是正确答案
					int correct = Integer.valueOf(prize.getCorrect());
					win = correct;
				} catch (Exception e) {
				}
			} else {
				// 你来猜
				list_names.add(list.get(index).getName());
			}

			// 移到下一个位置
			off_set = off_set + 1;
			if (off_set >= tmp.length) {
				off_set = 0;
			}

		}

		bundle.putStringArrayList("list_names", list_names);
		bundle.putInt("win", win);
		bundle.putSerializable("answers_map", answers_map);
		Intent intent = new Intent(getActivity(), GgkActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// 扣除相应金币
		String s = ggk_item.getCoins().trim();
		int coins = 0;
		try {
			coins = Integer.valueOf(s);
		} catch (NumberFormatException e) {
		}
		// The coins are taken off the local balance by adding a negative amount, after the
		// activity has been started.
		if (coins > 0) {
			// 扣除相应的金币
			UserDataUtils userDataUtils = new UserDataUtils(getActivity());
			userDataUtils.addCoin(0 - coins);
		}
	}

	/**
	 * 获取刮刮一刮列表
	 */
	private void getGgkList() {
		GgkApi.getInstance(getActivity()).getGgkList(this, new TVHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				// After 200 ms, both the pull indicator and the loading dialog from onResume are
				// closed, whether the request succeeded or failed.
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

					list = GgkApi.getInstance(getActivity()).parseGgkList(content);
					adapter.notifyDataSetChanged();
					// parser success
				} catch (SDException e) {
					// parser err
					e.printStackTrace();
					// A parse error is routed to onFailure, which ends in the toast shown by
					// onFailureDecrypt.
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loading dialog can be cancelled, and cancelling it finishes the whole activity. The
		// list is fetched again on every resume.
		this.showLoadding(R.string.getdata_loadding, false, true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		this.getGgkList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment that becomes visible again refreshes its list; hiding it does nothing.
		if (!hidden) {
			this.getGgkList();
		}
	}

	// /////覆盖方法 end

	// ////内部类 begin

	class GgkListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			// Row views are reused when possible. init and updateView still run on every bind, so
			// a recycled row shows the current item.
			if (convertView == null) {
				convertView = LayoutInflater.from(GgkListFragment.this.getActivity()).inflate(R.layout.ggk_list_item, null);
			}
			GgkListItemView gliv = (GgkListItemView) convertView;
			gliv.init();
			gliv.updateView(list.get(position));
			return convertView;
		}
	}

	// ////内部类 end
}
