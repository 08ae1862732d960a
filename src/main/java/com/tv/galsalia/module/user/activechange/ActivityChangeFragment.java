/*
 * Lists a user's activity-change records in a pull-to-refresh list that can be pulled both ways.
 * Pulling down reloads from page "0" and replaces the list, while pulling up requests the page the
 * last response reported and appends to the list. The adapter reads the shared list field on every
 * call, so a replaced list appears after notifyDataSetChanged. Tapping a row opens
 * ChangeActiveDetailActivity with that record under the "item" key.
 */
package com.tv.galsalia.module.user.activechange;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.activechange.bean.ActiveChangeItem;
import com.tv.galsalia.module.user.activechange.view.ActiveChange_ViewItem;
import com.tv.galsalia.net.ActiveChangeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ActivityChangeFragment extends BasicFragment{
	@Override
	protected String getUmengName() {
		return getActivity().getString(R.string.umeng_fragment_activechange);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	CoinChangeAdapter adapter;
	LinearLayout lin_title;
	ListView lv;
	private PullToRefreshListView refresh_lv;
	/**
	 * Shared by the adapter and the click handler. A refresh assigns a new list object, and a
	 * load-more appends to the current one.
	 */
	ArrayList<ActiveChangeItem> list = new ArrayList<ActiveChangeItem>();
	/**
	 * Page cursor sent with each request; it is reset to "0" for a refresh and overwritten from
	 * each successful response.
	 */
	private String page = "0";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.coinchangeshoplist, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		getCoinChangeData(false);
		CoinChangeListView();
		headView();
	}
	
	public void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(getActivity().getString(R.string.user_main_activechange));
	}
	
	private void CoinChangeListView() {
		adapter = new CoinChangeAdapter();
		lv.setAdapter(adapter);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCoinChangeData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCoinChangeData(true);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			// Positions include the list's header views, so those are subtracted first; with one
			// header, a tap at position 1 opens list item 0.
			int i = position - lv.getHeaderViewsCount();
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", list.get(i));
			Intent intent = new Intent(getActivity() , ChangeActiveDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			}
		});
	}
	
	public class CoinChangeAdapter extends BaseAdapter{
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
			// Recycled rows are reused. The inflated layout's root must be an
			// ActiveChange_ViewItem for the cast below, and init runs on every bind before the row
			// is filled.
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_shop_activerecord_item, null);
			}
			ActiveChange_ViewItem coins = (ActiveChange_ViewItem) convertView;
			coins.init();
			String flg= list.get(position).getFlag();
			coins.updataView(list.get(position) , flg);
			return convertView;
		}
	}
	
	private void getCoinChangeData(final boolean isMore) {
		// Only a refresh resets the page; a load-more keeps the value taken from the last
		// response.
		if(!isMore) {
			page = "0";
		}
		ActiveChangeApi.getInstance(getActivity()).getCoinChange(this, page, new TVHttpResponseHandler() {
			@Override
			public void onStart() {
				refresh_lv.setRefreshing();
			}

			@Override
			public void onFinish() {
				// The refresh indicator closes 200 ms after the request ends, whatever the
				// outcome.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						refresh_lv.onRefreshComplete();
					}
				} , 200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				try {
					ArrayList<ActiveChangeItem> list_temp = ActiveChangeApi.getInstance(getActivity()).parseCoinChange(responseString);
					// The next request uses the page number the server returned, converted to a
					// string.
					page = ActiveChangeApi.getInstance(getActivity()).parseGoodsPage(responseString) + "";
					if(isMore) {
						list.addAll(list_temp);
					}else {
						list = list_temp;
					}
					adapter.notifyDataSetChanged();
				} catch (SDException e) {
					e.printStackTrace();
					// A parse failure goes to the failure path so a toast shows. A JSONException
					// is only printed and leaves the list as it was.
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), 
						throwable.getMessage()));
			}
		});
	}
	
	public void init() {
		// Views are found through the activity, which holds the fragment's inflated layout once
		// onActivityCreated runs. Mode.BOTH enables both pull directions, and the title row is
		// hidden.
		refresh_lv = (PullToRefreshListView) getActivity().findViewById(R.id.coinchange_listview);
		refresh_lv.setRefreshingCanTouch(true);
		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv = refresh_lv.getRefreshableView();
		lin_title = (LinearLayout) getActivity().findViewById(R.id.coin_change_title);
		lin_title.setVisibility(View.GONE);
	}
}
