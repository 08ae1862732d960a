/*
 * Shows a pull-to-refresh grid of shop entries, three per row, under an auto-scrolling ad header.
 * onActivityCreated first finds the views and builds the header in init, then requests page "0",
 * attaches the adapter and refresh listeners, and finally passes the ad list from the arguments to
 * the header. A pull-down resets the page and replaces the list; a pull-up sends the page parsed
 * from the last response and appends to the list. The adapter and the click handler both read the
 * shared list field directly, so every change to it is followed by notifyDataSetChanged. Tapping a
 * type 2 entry opens a product detail screen, and tapping a type 1 entry opens a store's goods
 * list.
 */
package com.tv.galsalia.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshGridViewHead;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.shop.bean.ShopList_Item;
import com.tv.galsalia.module.shop.bean.StoreListItem;
import com.tv.galsalia.module.shop.view.ShopViewItem;
import com.tv.galsalia.net.ShopListApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.utils.newFunctionOptions;
import com.tv.galsalia.view.AutoScollView;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 
 * 商城
 * 
 */
public class ShopListFragment extends BasicFragment {
	PullToRefreshGridViewHead refresh_grid;
	ShopListAdapter adapter;
	GridView grid;
	/**
	 * Entries shown by the grid. A fresh load replaces this reference and a pull-up appends to it.
	 */
	ArrayList<ShopList_Item> list = new ArrayList<ShopList_Item>();
	ArrayList<StoreListItem> storelist = new ArrayList<StoreListItem>();
	private ViewGroup vp_head;
	/**
	 * Overwritten in init by the "list_ad" argument, which may be null; adAuto checks for that.
	 */
	private ArrayList<MenuItem.AdMenuItem> list_ad = new ArrayList<MenuItem.AdMenuItem>();
	private AutoScollView ad_auto;
	/**
	 * Page token sent with each request: "0" for a fresh load, otherwise the value parsed from the
	 * last successful response.
	 */
	private String page = "0";

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_mainshop);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shoplist, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before gridShopList and adAuto, because it sets refresh_grid, grid,
		// ad_auto and list_ad, which they use.
		headView();
		init();
		getShopListData(false);
		gridShopList();
		adAuto();
	}

	/**
	 * Type of the last tapped entry: 2 opens product detail, 1 opens the store list, and any other
	 * value does nothing.
	 */
	int type = 2;

	public void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(
				getActivity().getString(R.string.shop_title));
	}

	private void gridShopList() {
		adapter = new ShopListAdapter();
		grid.setAdapter(adapter);
		refresh_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getShopListData(true);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getShopListData(false);
					}
				});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int index = position - 3;// 跳过头部一行
				// The header occupies the first three grid positions, so position 3 maps to list
				// index 0 and position 5 to index 2. getItemId returns the index unchanged, so
				// this also rejects the blank padding cells that getCount adds after the last
				// entry.
				if (index < 0
						|| adapter.getItemId(index) >= list.size()) {
					return;
				}
				type = list.get(index).getType();
				/** 购买 */
				if (type == 2) {
					// The ad image is passed as a one-element array only when it is non-empty;
					// otherwise urls stays null.
					String adurl = list.get(index).getAdimg();
					Bundle bundle = new Bundle();
					bundle.putString("shop_pid", list.get(index).getPid());
					String[] urls = null;
					if (StringUtil.isNotEmpty(adurl)) {
						urls = new String[] { adurl };
					}
					AdJump.jumpAdTV2(getActivity(), urls,
							ShopDetailAcitvity.class, false, bundle);
				}

				else if (type == 1) {
					Bundle bundle = new Bundle();
					// These are the keys Shop_StoreListFragment reads from its arguments, which
					// Shop_StoreListActivity fills from this intent's extras.
					bundle.putString("store_id",
							list.get(index).getId());
					bundle.putString("store_name",
							list.get(index).getName());
					Intent intent = new Intent(getActivity(),
							Shop_StoreListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Hides the header when no ads were passed, even if init made it visible because the shop-ad
	 * option is on.
	 */
	private void adAuto() {
		if (ad_auto != null) {
			if ((list_ad != null) && list_ad.size() > 0) {
				ad_auto.dataChange(list_ad);
			} else {
				vp_head.setVisibility(View.GONE);
			}
		}
	}

	/***
	 * 获取商品列表
	 * 
	 * */
	private void getShopListData(final boolean isMore) {
		// A fresh load restarts from page "0", and its success replaces the list instead of
		// appending to it.
		if (!isMore)
			page = "0";
		ShopListApi.getInstance(getActivity()).getShopList(
				this, page, new TVHttpResponseHandler() {
					@Override
					public void onStart() {
						refresh_grid.setRefreshing();
					};

					@Override
					public void onFinish() {
						// The refresh indicator is dismissed 500 ms after the request finishes,
						// not at once.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								refresh_grid
										.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							ArrayList<ShopList_Item> list_tmp = ShopListApi
									.getInstance(getActivity()).parseShopList(
											responseString);
							// The page for the next pull-up comes from the response, so a failed
							// parse leaves the previous page value and the list in place.
							page = ShopListApi.getInstance(getActivity())
									.parseGoodsPage(responseString) + "";
							// Replacing the reference is enough, because the adapter reads the
							// outer list field on every call.
							if (isMore) {
								list.addAll(list_tmp);
							} else {
								list = list_tmp;
							}
							adapter.notifyDataSetChanged();
						} catch (SDException e) {
							e.printStackTrace();
							// A parse failure is handed to the handler's onFailure with the
							// exception's message. A JSONException is only logged and shows no
							// toast.
							onFailure(
									statusCode,
									headers,
									responseString,
									new Throwable(e.getMessage()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Shows get_data_err combined with the failure message.
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	/***
	 * init
	 * */
	@SuppressWarnings("unchecked")
	public void init() {
		// Requires arguments to be set; getArguments() returning null would throw here.
		list_ad = (ArrayList<MenuItem.AdMenuItem>) getArguments().getSerializable(
				"list_ad");
		// Views are found through the activity rather than the fragment view, so this only works
		// once the inflated layout is attached, which is why it runs from onActivityCreated.
		refresh_grid = (PullToRefreshGridViewHead) getActivity()
				.findViewById(R.id.shop_gridlist);
		grid = refresh_grid.getRefreshableView();
		@SuppressWarnings("rawtypes")
		PullToRefreshGridViewHead.InternalGridView internalGrid = (PullToRefreshGridViewHead.InternalGridView) grid;
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		vp_head = (ViewGroup) layoutInflater.inflate(R.layout.autoscollview,
				null);
		ad_auto = new AutoScollView(getActivity(),
				getChildFragment(), getFragmentManager(), vp_head);
		internalGrid.addHeaderView(vp_head);
		// The initial header visibility follows the shop-ad option; adAuto can still hide it
		// later.
		if (newFunctionOptions.getInstance(getActivity()).isShopAd()) {
			vp_head.setVisibility(View.VISIBLE);
		} else {
			vp_head.setVisibility(View.GONE);
		}
		refresh_grid.setRefreshingCanTouch(true);
		// BOTH enables pull-down (reload) and pull-up (next page).
		refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * adapter
	 * */
	private class ShopListAdapter extends BaseAdapter {

		/**
		 * Rounds up to a multiple of three so the last row is always full. For example, 7 entries
		 * give 9 cells, and 0 entries give 0 cells.
		 */
		@Override
		public int getCount() {
			int count = list.size();
			if (count % 3 != 0) {
				count += (3 - count % 3);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Only valid below list.size(); the padding positions counted by getCount have no
			// entry.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position itself; the click handler compares this with list.size() to
			// detect padding cells.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.shop_item, null);
			}
			// The root of shop_item must be a ShopViewItem for this cast to succeed. init() runs
			// again on each reuse of the view.
			ShopViewItem itemView = (ShopViewItem) convertView;
			itemView.init();
			ShopList_Item item = null;
			// Padding positions pass a null item to the view.
			if (position < list.size()) {
				item = list.get(position);
			}
			// The column value is (position + 1) % 3, so positions 0, 1 and 2 give 1, 2 and 0; the
			// rightmost cell of each row gets 0.
			itemView.updataView(item, ((position + 1) % 3));
			return convertView;
		}
	}
}
