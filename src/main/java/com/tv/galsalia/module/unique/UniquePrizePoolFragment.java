/*
 * Shows past prize pools as a list, with the current term's prize pulled out into a header row
 * above it. On activity creation the fragment finds its views, sets the title bar, attaches the
 * header and adapter, and then requests the data. The response handler parses the data into the
 * shared list field, moves the flag-0 entry into unique_prize and the header views, and asks the
 * adapter to redraw. PrizeAdapter reads the list field on every call, so replacing that field in
 * the callback is enough for the new rows to appear once notifyDataSetChanged runs.
 */
package com.tv.galsalia.module.unique;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.unique.bean.UniquePrize;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UniqueApi;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 往期奖池
 */
public class UniquePrizePoolFragment extends BasicFragment {

	private View v_head;
	private TextView tv_list_head_title, tv_list_head_num, tv_list_head_coin;
	private ListView lv;
	private PrizeAdapter adapter;
	/**
	 * Shared with PrizeAdapter, which reads this field on each call. It starts empty, so the list
	 * shows no rows until a response arrives.
	 */
	private ArrayList<UniquePrize> list = new ArrayList<UniquePrize>();
	/**
	 * Stays null when no parsed entry has flag 0, and the header is then hidden.
	 */
	private UniquePrize unique_prize;// 本期奖励

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_unique_pool);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.unique_prize_pool, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init must run here rather than in onCreateView because it calls getView(), which returns
		// the inflated layout only after onCreateView has returned. init also has to run before
		// listview, which uses lv and v_head.
		init();
		headview();
		listview();

		// Runs last so the adapter already exists when the response calls notifyDataSetChanged.
		getData();
	}

	private void init() {
		v_head = LayoutInflater.from(getActivity()).inflate(
				R.layout.unique_prize_pool_head_item, null);
		tv_list_head_title = (TextView) v_head
				.findViewById(R.id.unique_prize_pool_head_item_title);
		tv_list_head_num = (TextView) v_head
				.findViewById(R.id.unique_prize_pool_head_item_num);
		tv_list_head_coin = (TextView) v_head
				.findViewById(R.id.unique_prize_pool_head_item_coin);

		lv = (ListView) getView().findViewById(R.id.unique_prize_pool_list);
	}

	private void headview() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(R.string.unique_pool_head_title);
	}

	private void listview() {
		adapter = new PrizeAdapter();
		// The header is added before setAdapter, as ListView required on older platform versions.
		// It stays in the list from then on and is only hidden or shown.
		lv.addHeaderView(v_head);
		lv.setAdapter(adapter);
	}

	private void getData() {
		UniqueApi.getInstance(getActivity()).getUniquePrizePool(this,
				new TVHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadding(R.string.getdata_loadding, false, false,
								null);
					}

					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {

						try {
							// Replaces the list field with a new list. The adapter picks it up
							// because it reads the field itself, not a copy.
							list = UniqueApi.getInstance(getActivity())
									.parseUniquePrizePool(responseString);

							// Looks for the entry flagged 0 and takes it out of the list into
							// unique_prize, so that entry appears in the header rather than as a
							// row.
							for (int i = 0; i < list.size(); i++) {
								UniquePrize prize = list.get(i);

								if (prize.getFlag() == 0) {// 如果flag为0表示是本期奖励
									unique_prize = prize;
									list.remove(prize);
								}
							}

							if (unique_prize == null) {// 如果flag为0的奖品不存在则隐藏显示本期信息的列表头
								v_head.setVisibility(View.GONE);
							} else {
								// 如果flag为0的奖品存在则在列表最上方显示本期的信息
								v_head.setVisibility(View.VISIBLE);
								tv_list_head_title.setText(unique_prize
										.getTitle());
								tv_list_head_coin
										.setText(getString(R.string.unique_prize_this_week_gold)
												+ unique_prize.getCoinsnum());
								// The label is set first and the number appended after it. When
								// the number is blank (empty or only spaces), a placeholder string
								// is appended as well. For example, a number of "  " gives the
								// label, then "  ", then the placeholder.
								tv_list_head_num
										.setText(R.string.unique_prize_prize_num);
								tv_list_head_num.append(unique_prize
										.getNumber());

								if (unique_prize.getNumber().trim()
										.equals(""))
									tv_list_head_num
											.append(getString(R.string.unique_prize_null));
							}

							adapter.notifyDataSetChanged();
						} catch (SDException e) {
							e.printStackTrace();
							// A parse failure is reported through the same toast as a request
							// failure, with the exception message wrapped in a new Throwable.
							onFailureDecrypt(statusCode, headers,
									responseString, new Throwable(e
											.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	/**
	 * Row adapter over the fragment's list field. The ListView header is not counted here, and
	 * ListView adjusts positions for it, so position indexes list directly.
	 */
	class PrizeAdapter extends BaseAdapter {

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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so a layout is inflated only when no convertView is passed. All
			// four text views are rewritten on every call, so no values from the reused row
			// remain.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.unique_prize_pool_item, null);
			}

			TextView tv_title = (TextView) convertView
					.findViewById(R.id.unique_prize_pool_item_title);
			TextView tv_num = (TextView) convertView
					.findViewById(R.id.unique_prize_pool_item_num);
			TextView tv_coin = (TextView) convertView
					.findViewById(R.id.unique_prize_pool_item_coin);
			TextView tv_user = (TextView) convertView
					.findViewById(R.id.unique_prize_pool_item_user);

			UniquePrize up = list.get(position);

			tv_title.setText(up.getTitle());
			tv_num.setText(getString(R.string.unique_prize_prize_num)
					+ up.getNumber());
			tv_coin.setText(getString(R.string.unique_prize_prize_gold)
					+ up.getCoinsnum());
			tv_user.setText(getString(R.string.unique_prize_prize_user)
					+ up.getUser());

			return convertView;
		}

	}
}
