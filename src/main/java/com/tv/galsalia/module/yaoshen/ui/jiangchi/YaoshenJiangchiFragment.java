/*
 * Shows the prize-pool screen: the pool total drawn as digit images and a ranked list of coin
 * amounts. Once the activity exists, init binds the views and the adapter, and headView sets the
 * title and a rules button. getData then makes a single request whose callback fills the shared
 * list field and refreshes the adapter. That list is JiangchiAdapter's only data source. The
 * header button opens the rules page in the web activity.
 */
package com.tv.galsalia.module.yaoshen.ui.jiangchi;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.yaoshen.util.Utils;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.YaoshenApi;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇神姬_奖池
 * 
 */
public class YaoshenJiangchiFragment extends BasicFragment {

	private TextView tv_all_gold;
	private ListView lv;

	private JiangchiAdapter adapter;
	/**
	 * Filled only by the success callback, with one map per wardlist entry holding the keys "name"
	 * and "coin". The adapter reads it by position.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yaoshen_jiangchi);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return YaoshenJiangchiFragment.this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ysz_jiangchi, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init must run first, because getData's callback writes to tv_all_gold and notifies the
		// adapter that init creates.
		init();
		headView();
		getData();
	}

	private void init() {
		tv_all_gold = (TextView) getView().findViewById(
				R.id.ysz_jiangchi_all_gold);
		lv = (ListView) getView().findViewById(R.id.ysz_jiangchi_list);
		adapter = new JiangchiAdapter();
		lv.setAdapter(adapter);
	}

	private void headView() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(R.string.ysz_god_jiangchi_title);
		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setText(R.string.ysz_god_jiangchi_title_right_btn);
		hv.getButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = getString(R.string.ysz_god_jiangchi_title_right_btn);
				// Resolves the rules URL from a string resource through ApiUtil, then passes it to
				// WebDefActivity with the button label as the page title.
				String url = ApiUtil.throughEffectiveHostNet(getActivity(),
						R.string.url_yaoshen_jiangchi_rule);
				Bundle bundle = WebDefFragment.createArguments(title, url,
						false, null, null, null);
				Intent intent = new Intent(getActivity(), WebDefActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取奖池数据
	 */
	private void getData() {
		YaoshenApi.getInstance(getActivity()).getYszGodJiangchiData(this,
				new TVHttpResponseHandler() {
					@Override
					public void onStart() {
						// The loading dialog appears when the request starts and is dismissed 200
						// ms after it finishes.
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
							JSONObject obj = new JSONObject(responseString);
							// A missing or non-integer "price", or a missing "wardlist", throws
							// JSONException. That exception is routed to onFailureDecrypt, so the
							// user gets the error toast.
							int all_gold = obj.getInt("price");
							JSONArray array = obj.getJSONArray("wardlist");
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj1 = array.getJSONObject(i);
								HashMap<String, String> hash = new HashMap<String, String>();
								hash.put("name", obj1.getString("name"));
								hash.put("coin", obj1.getString("coin"));
								// Entries are appended to the list, never replacing earlier ones;
								// the list starts empty and getData runs once per
								// onActivityCreated.
								list.add(hash);
							}
							// 将数字转换为图片显示
							tv_all_gold
									.setText(Utils
											.numTextToImg(
													getActivity(),
													all_gold,
													(int) TypedValue
															.applyDimension(
																	TypedValue.COMPLEX_UNIT_DIP,
																	26,
																	getResources()
																			.getDisplayMetrics())));
							// At this point the total has been set from price, with digit images
							// sized at 26 dp converted to pixels and truncated by the int cast (52
							// px at density 2.0). Notifying afterwards makes the list redraw with
							// every parsed entry.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						// The toast combines the generic load-error string with the throwable's
						// message, which includes the wrapped JSONException text on parse errors.
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	/**
	 * Adapter over the fragment's list field. It reads the field directly, so it sees entries
	 * added after it was attached to the ListView.
	 */
	class JiangchiAdapter extends BaseAdapter {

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
			// Reuses the recycled row when the ListView supplies one and inflates only for new
			// rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ysz_jiangchi_item, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.ysz_jiangchi_item_name);
			TextView tv_gold = (TextView) convertView
					.findViewById(R.id.ysz_jiangchi_item_gold);
			HashMap<String, String> hash = list.get(position);
			// The row label is the 1-based rank taken from the position, so position 0 shows "1".
			// The stored name is not read here.
			tv_name.setText((position + 1) + "");
			tv_gold.setText(hash.get("coin"));
			return convertView;
		}
	}
}
