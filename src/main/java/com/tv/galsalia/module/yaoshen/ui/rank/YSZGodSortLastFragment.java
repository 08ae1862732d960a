/*
 * Shows last week's ranking in a pull-to-refresh list built on YszSortAdapter. onActivityCreated
 * binds the list, attaches the adapter and refresh listener, marks the list as refreshing and
 * issues the first request. Each pull calls getData again. Unlike the weekly page, it has no user
 * row, countdown or prize dialog.
 */
package com.tv.galsalia.module.yaoshen.ui.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaoshen.bean.YSZGodSort;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaoshenApi;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 摇神姬_排行_上周榜_控制类
 * 
 */
public class YSZGodSortLastFragment extends BasicFragment {

	private PullToRefreshListView refresh_list;
	private ListView lv;
	private YszSortAdapter adapter;
	/**
	 * Starts empty and is replaced with the parsed ranking on each successful response.
	 */
	private ArrayList<YSZGodSort> list = new ArrayList<YSZGodSort>();

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return YSZGodSortLastFragment.this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ysz_god_sort_last_week, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init must come first because listView uses refresh_list.
		init();
		listView();

		refresh_list.setRefreshing();
		getData();
	}

	private void init() {
		refresh_list = (PullToRefreshListView) getView().findViewById(
				R.id.ysz_god_sort_last_week_lv);
	}

	/**
	 * 设置listview
	 */
	private void listView() {
		refresh_list.setRefreshing(true);
		// The adapter is built over the initial empty list, and later data reaches it through
		// dataChange.
		lv =refresh_list.getRefreshableView();
		adapter = new YszSortAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}
				});
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// This handler has no onFinish, so onRefreshComplete is called from both the success
		// and the failure callbacks.
		YaoshenApi.getInstance(getActivity()).getYszGodLastWeekSort(this,
				new TVHttpResponseHandler() {
					
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							// If the parser throws SDException or JSONException, the handler calls
							// onFailureDecrypt, which stops the indicator and shows the error
							// toast.
							list = YaoshenApi.getInstance(getActivity())
									.parseYszGodSort(responseString);
							refresh_list.onRefreshComplete();
							// The field was just reassigned, so the adapter is given the new list
							// explicitly.
							adapter.dataChange(list);
						} catch (SDException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString, new Throwable(e.getMessage()));
						} catch (JSONException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString, new Throwable(e.getMessage()));
						}
					}

					public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						refresh_list.onRefreshComplete();
						// The toast pairs the generic load-error string with the throwable's
						// message.
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}
}
