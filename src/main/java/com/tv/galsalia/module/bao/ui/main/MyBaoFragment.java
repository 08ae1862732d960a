/*
 * Loads pages of BaoInfo from BaoApi.getMyBao into a pull-to-refresh list shown by
 * MyBaoContentAdapter. The server's cursor "p" is kept in page: pulling down resets it to "0" and
 * replaces the list, while pulling up sends the stored cursor and appends. The adapter's fragment
 * and overlay views come from the grandparent BFragment, so this fragment must sit two levels
 * below one. A row tap opens BaoDetailsActivity, and OnBaoCityChangeEvent reloads from the first
 * page while the fragment is registered on the event bus between onActivityCreated and onDestroy.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.eventbus.OnBaoCityChangeEvent;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.module.bao.ui.details.BaoDetailsActivity;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBaoFragment extends BaoBaseFragment {
	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	private PullToRefreshListView refresh_lv;
	private ListView lv;
	private MyBaoContentAdapter adapter;
	private String page;// 传到后台时返回的page，（后台返回的数据）
	private ArrayList<BaoInfo> list = new ArrayList<BaoInfo>();

	private BFragment bf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bao_list, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		listview();

		// 刷新一次
		post(new Runnable() {
			@Override
			public void run() {
				refresh_lv.setRefreshing();
				getData(false);
			}
		});
		eventBusUtils.registerMyEventBus(this);
	}

	private void init() {
		refresh_lv = (PullToRefreshListView) getView().findViewById(
				R.id.bao_list_lv);
		// The cast fails unless the grandparent fragment is a BFragment.
		bf = (BFragment) getParentFragment().getParentFragment();
	}

	private void listview() {
		lv = refresh_lv.getRefreshableView();

		View v_zan = bf.getZanView();
		View v_cai = bf.getCaiView();

		adapter = new MyBaoContentAdapter(getActivity(), getParentFragment()
				.getParentFragment(), list, v_zan, v_cai);
		lv.setAdapter(adapter);

		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_lv.setRefreshingCanTouch(false);
		// listview下拉刷新、上拉加载数据
		refresh_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						getData(false);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						getData(true);
					}
				});
		// listview点击跳转至详情界面
		refresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position counts header rows of the list view; with one header, arg2 1 maps
				// to list item 0, and a header tap gives a negative index and is ignored.
				int item = arg2 - lv.getHeaderViewsCount();

				if (item >= 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", (Serializable) list.get(item));
					Intent intent = new Intent(getActivity(),
							BaoDetailsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});
	}

	/**
	 * 获取数据
	 * 
	 * @param more
	 *            是否加载更多
	 */
	private void getData(final boolean more) {
		if (!more) {
			// A fresh load restarts from "0"; a load-more keeps the cursor from the last response.
			page = "0";
		}

		BaoApi.getInstance(getActivity()).getMyBao(this, page,
				new TVHttpResponseHandler() {
					@Override
					public void onFinish() {
						// The spinner is stopped 200 ms after the request ends, posted through
						// postDelayed.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								refresh_lv.onRefreshComplete();
							}
						}, 200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String content) {
						try {
							JSONObject obj = new JSONObject(content);
							// The cursor is read before parsing; the next pull-up sends this
							// value.
							page = obj.getString("p");

							ArrayList<BaoInfo> list_tmp = BaoApi.getInstance(
									getActivity()).paserBaoData(content);

							// Appending changes the list the adapter already holds; a fresh load
							// swaps in the parsed list, and dataChange passes the new reference so
							// both keep pointing at the same object.
							if (more) {
								list.addAll(list_tmp);
							} else {
								list = list_tmp;
							}

							adapter.dataChange(list);
						} catch (SDException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, content, new Throwable(
									e.getMessage()));
						} catch (JSONException e) {
							e.printStackTrace();
							onFailure(statusCode, headers, content, new Throwable(
									e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers,
							String content, Throwable throwable) {
						// The response can arrive after the fragment is detached, when getString
						// would throw, so the toast is skipped then.
						if(getActivity() != null){
							showToast(StringUtil.addErrMsg(
									getString(R.string.get_data_err), throwable.getMessage()));
						}
					}
				});
	}

	/**
	 * 城市切换
	 * 
	 * @param event
	 */
	public void onEventMainThread(OnBaoCityChangeEvent event) {
		// Reloads only while the fragment is shown and its view exists; a hidden fragment keeps
		// its data until the next refresh.
		if (!isHidden() && refresh_lv != null) {
			refresh_lv.setRefreshing();
			getData(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onActivityCreated so the event bus no longer delivers
		// city changes to this fragment.
		eventBusUtils.unRegisterMyEventBus(this);
	}
}
