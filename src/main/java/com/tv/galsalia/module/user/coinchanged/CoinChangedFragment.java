/*
 * A screen that lists the user's coin exchanges in a pull-to-refresh list. Pull-down reloads from
 * page "0" and replaces the list; pull-up asks for the page value that the last response returned
 * and appends the results. The request callbacks, the adapter and the item-click handler all share
 * the list and page fields. A tapped row's item goes as the "item" extra to ChangeDetailActivity.
 */
package com.tv.galsalia.module.user.coinchanged;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.coinchanged.bean.CoinChangeItem;
import com.tv.galsalia.module.user.coinchanged.view.CoinChange_ViewItem;
import com.tv.galsalia.net.CoinChangeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class CoinChangedFragment extends BasicFragment {
	ListView lv;
	CoinChangeAdapter adapter;
	private PullToRefreshListView refresh_lv;
	/**
	 * The adapter reads this field on every call, so replacing the reference on refresh is enough
	 * for the adapter to see the new data.
	 */
	ArrayList<CoinChangeItem> list = new ArrayList<CoinChangeItem>();
	TextView coin_change_title;
	LinearLayout lin_title; 
	/**
	 * Sent with each request. It starts at "0" and then holds what parseGoodsPage returned, for
	 * example a returned 2 becomes "2" for the next pull-up.
	 */
	private String page = "0";

	@Override
	protected String getUmengName() {
		return getActivity().getString(
				R.string.umeng_fragment_coinchange);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.coinchangeshoplist, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come before the request, since onStart calls refresh_lv. The adapter is
		// created right after the request is started, and only the response callback uses it.
		init();
		getCoinChangeData(false);
		CoinChangeListView();
		headView();
	}
	
	public void headView() {
		HeadView headview = getHeadView();
		headview.getTitleTextView().setVisibility(View.VISIBLE);
		headview.getTitleTextView().setText(
				getActivity().getString(R.string.user_main_coinchange));
	}

	private void CoinChangeListView(){
		adapter = new CoinChangeAdapter();
		lv.setAdapter(adapter);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = "0";
				getCoinChangeData(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// This sends the current page unchanged, so it depends on the last response having
				// set the next page value.
				getCoinChangeData(true);

			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle b = new Bundle();
				// list positions exclude the list view's header rows
				int newposition = position-lv.getHeaderViewsCount();
				b.putSerializable("item", list.get(newposition));
				Intent intent = new Intent(getActivity(), ChangeDetailActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
	
	private void getCoinChangeData(final boolean isMore){
		if(!isMore){
			page="0";
		}
		CoinChangeApi.getInstance(getActivity()).getCoinChange(this,page, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				refresh_lv.setRefreshing();
			}

			@Override
			public void onFinish() {
				// Ends the refresh indicator 200 ms after the request finishes, not at once.
				postDelayed(new Runnable() {
					public void run() {
						refresh_lv.onRefreshComplete();
					}
				}, 200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String responseString) {
				try {
					ArrayList<CoinChangeItem> list_temp = CoinChangeApi
							.getInstance(getActivity())
							.parseCoinChange(responseString);
					String page_temp = CoinChangeApi.getInstance(getActivity())
							.parseGoodsPage(responseString)
							+ "";
					// For example, with 10 rows a pull-up that returns 5 rows leaves 15. A reload
					// instead swaps in the new list.
					if (isMore) {
						list.addAll(list_temp);
					} else {
						list = list_temp;
					}
					// Set on both paths, so a reload that returns page 1 lets the next pull-up ask
					// for "1".
					page = page_temp;
					adapter.notifyDataSetChanged();
					
				} catch (SDException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString,
							new Throwable(e.getMessage()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				showToast(StringUtil.addErrMsg(
						getString(R.string.get_data_err),
						throwable.getMessage()));
			}
		});
	}

	public void init() {
		refresh_lv = (PullToRefreshListView) getActivity().findViewById(
				R.id.coinchange_listview);
		refresh_lv.setRefreshingCanTouch(true);
		// BOTH turns on pull-down (reload) and pull-up (load more) in the listener below.
		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv = refresh_lv.getRefreshableView();
		lin_title = (LinearLayout) getActivity().findViewById(R.id.coin_change_title);
		lin_title.setVisibility(View.VISIBLE);
		coin_change_title = (TextView) getActivity().findViewById(R.id.coin_change_coin);
		UserDataUtils ud = new UserDataUtils(getActivity());
		// The coin total comes from locally stored user data, not from the list response, so it is
		// not changed by a refresh.
		coin_change_title.setText(ud.getCoin() + "");
	}

	public class CoinChangeAdapter extends BaseAdapter {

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
			// The row layout's root must be a CoinChange_ViewItem for the cast below; recycled
			// rows skip inflation but still run init again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.main_shop_record_item, null);
			}
			CoinChange_ViewItem coins = (CoinChange_ViewItem) convertView;
			coins.init();
			// Each item's own flag is passed as the status code that chooses the row's stamp.
			String flg = list.get(position).getFlag();
			coins.updataView(list.get(position),flg);
			return convertView;
		}

	}

}
