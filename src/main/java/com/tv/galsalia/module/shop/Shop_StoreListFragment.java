/*
 * Shows one store's goods in a three-column pull-to-refresh grid, below the store's phone number,
 * address and banner image. The store_id and store_name arguments drive each request and set the
 * title. Paging follows the same pattern as the shop list: a pull-down resets the page to "0" and
 * replaces the list, while a pull-up sends the page parsed from the last response and appends to
 * the list. Each successful response also fills the store details from its "shop" object and sets
 * the banner's tap handler, which opens the store URL in a web screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshGridView;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.shop.bean.StoreListItem;
import com.tv.galsalia.module.shop.view.StoreViewItem;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.net.ShopListApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商铺商品列表
 * 
 */
public class Shop_StoreListFragment extends BasicFragment {
	PullToRefreshGridView pull_grid;
	GridView grid;
	/**
	 * Goods shown by the grid. A fresh load replaces this reference and a pull-up appends to it;
	 * the adapter reads it directly.
	 */
	ArrayList<StoreListItem> list = new ArrayList<StoreListItem>();
	StoreListAdapter adapter;
	ImageView add_img;
	TextView tv_phone, tv_address;
	/**
	 * "0" for a fresh load; otherwise the page value parsed from the last successful response.
	 */
	private String page = "0";

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.storelist, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because the request's onStart and geGridList both use pull_grid and
		// grid.
		init();
		getStoreListData(false);
		geGridList();
	}

	private void geGridList() {
		adapter = new StoreListAdapter();
		grid.setAdapter(adapter);
		pull_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				getStoreListData(false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getStoreListData(true);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This grid has no header, so the position indexes the list directly; padding
				// cells at or beyond list.size() are ignored.
				if (adapter.getItemId(position) < list.size()) {
					Bundle bundle = new Bundle();
					bundle.putString("shop_pid", list.get(position).getPid());
					String adurl = list.get(position).getAdimg();
					String[] urls = null;
					if (StringUtil.isNotEmpty(adurl)) {
						urls = new String[] { adurl };
					}
					AdJump.jumpAdTV2(getActivity(), urls, ShopDetailAcitvity.class,
							false, bundle);

				}
			}
		});
	}

	public void init() {
		// These views are looked up through the activity, so the inflated storelist layout must
		// already be attached.
		add_img = (ImageView) getActivity().findViewById(R.id.store_list_add);
		tv_phone = (TextView) getActivity().findViewById(R.id.store_text_phone);
		tv_address = (TextView) getActivity().findViewById(
				R.id.store_text_address);
		pull_grid = (PullToRefreshGridView) getActivity().findViewById(R.id.store_grid);
		grid = pull_grid.getRefreshableView();
		pull_grid.setRefreshingCanTouch(true);
		pull_grid.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void getStoreListData(final boolean isMore) {
		// Requires arguments holding store_id. The title is set again on every load, including
		// pull-ups.
		final Bundle bundle = getArguments();
		final String id = bundle.getString("store_id");
		final HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		final String title = bundle.getString("store_name");
		headView.getTitleTextView().setText(title);
		if (!isMore)
			page = "0";
		ShopListApi.getInstance(getActivity()).getStoreList(this,
				page, id, new TVHttpResponseHandler() {
					@Override
					public void onStart() {
						pull_grid.setRefreshing();
					};

					@Override
					public void onFinish() {
						postDelayed(new Runnable() {
							@Override
							public void run() {
								pull_grid.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							ArrayList<StoreListItem> list_temp = ShopListApi
									.getInstance(getActivity()).parseStoreList(responseString);
							page = ShopListApi.getInstance(getActivity())
									.parseGoodsPage(responseString) + "";
							if (isMore) {
								list.addAll(list_temp);
							} else {
								list = list_temp;
							}
							adapter.notifyDataSetChanged();
							// The "shop" object is read only after the list has been updated. If
							// the key is missing, the JSONException leaves the goods list shown
							// but the store details empty, with no toast.
							final JSONObject obj = new JSONObject(responseString)
									.getJSONObject("shop");
							// Missing keys fall back to "", so the text views are cleared rather
							// than left unchanged.
							final String phone = JSONUitls.getString(obj,
									"phone", "");
							final String shop_url = JSONUitls.getString(obj,
									"shopurl", "");
							final String img = JSONUitls.getString(obj, "img",
									"");
							final String area = JSONUitls.getString(obj,
									"area", "");
							JSONUitls.getString(obj, "url", "");
							tv_phone.setText(phone);
							tv_address.setText(area);
							// def_img is used as the placeholder for the banner image.
							ImageLoader
									.getInstance()
									.displayImage(img, add_img,
											ImageLoaderUtil
													.getDisplayImageOptions(
															true,
															R.drawable.def_img));
							// The listener is replaced after every successful load. A tap does
							// nothing when the response had no shopurl.
							add_img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (shop_url == null || shop_url.equals("")) {
										return;
									}
									// The store name from the arguments becomes the web page's
									// title.
									Bundle bundle = WebDefFragment
											.createArguments(title, shop_url,
													false, null, null, null);
									Intent intent = new Intent(getActivity(),
											WebDefActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						} catch (SDException e) {
							e.printStackTrace();
							// A parse failure is routed to onFailure with its message, so nothing
							// else in this block runs.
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
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	class StoreListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Pads the count up to a multiple of three; for example, 4 goods give 6 cells.
			int count = list.size();
			if (count % 3 != 0) {
				count += (3 - count % 3);
			}
			return count;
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
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.store_item, null);
			}
			StoreViewItem item = (StoreViewItem) convertView;
			item.init();
			StoreListItem store_item = null;
			if (position < list.size()) {
				store_item = list.get(position);
			}
			// Padding cells receive a null item. The second argument is (position + 1) % 3, which
			// gives 0 for the last column of each row.
			item.updataView(store_item, ((position + 1) % 3));
			return convertView;
		}
	}
}
