/*
 * Shows one tab of a paged feed in a pull-to-refresh list, with an optional banner image as a list
 * header. onActivityCreated wires the views and then posts a first load; pulling down reloads from
 * page "0" and pulling up requests the page token the last response stored. The request's id, flag
 * and city type come from the BFragment two levels up, picked by this tab's position argument, and
 * a city-change event on the event bus reloads the visible tab. Tapping a row opens
 * BaoDetailsActivity with that item.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFragment extends BaoBaseFragment {
	private int position;
	private PullToRefreshListView refresh_lv;
	private BaoContentAdapter adapter;
	private ImageView iv_head;
	private ArrayList<BaoInfo> list = new ArrayList<BaoInfo>();
	private LinearLayout l_head;
	private ListView lv;
	private String page;
	private BFragment bf;

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return NewFragment.this;
	}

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
		// The first load goes through post, so it runs after onActivityCreated returns; init and
		// listview must run first because the runnable uses refresh_lv and bf.
		post(new Runnable() {
			@Override
			public void run() {
				refresh_lv.setRefreshing();
				getData(false);
			}
		});
		//注册广播
		eventBusUtils.registerMyEventBus(this);
	}

	private void init() {
		// Requires a "position" argument, which selects this tab's id and flag from the parent.
		position = getArguments().getInt("position");
		refresh_lv = (PullToRefreshListView) getView().findViewById(R.id.bao_list_lv);
		// Assumes the grandparent fragment is a BFragment; any other type makes this cast throw
		// ClassCastException.
		bf = (BFragment) getParentFragment().getParentFragment();

	}

	private void listview() {
		lv = refresh_lv.getRefreshableView();
		l_head = new LinearLayout(getActivity());
		iv_head = new ImageView(getActivity());
		// Header height is 100dp converted to pixels, for example 300px at display density 3.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams
				(AbsListView.LayoutParams.MATCH_PARENT,
						(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
		iv_head.setLayoutParams(lp);
		iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_head.setImageResource(R.drawable.def_img);
		// Stays hidden until a response carries a non-empty img value.
		iv_head.setVisibility(View.GONE);
		l_head.addView(iv_head);
		// The wrapper is added as a list header, so item clicks must subtract the header count.
		lv.addHeaderView(l_head);
		View v_zan = bf.getZanView();
		View v_cai = bf.getCaiView();
		adapter = new BaoContentAdapter(getActivity(), getParentFragment().getParentFragment(), list, v_zan, v_cai);
		lv.setAdapter(adapter);

		// BOTH enables pull-down for a reload and pull-up for the next page.
		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_lv.setRefreshingCanTouch(false);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include headers; with one header, position 1 maps to list index
				// 0, and the header itself gives -1, which is ignored.
				int index = position - lv.getHeaderViewsCount();
				if(index >= 0){
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", list.get(index));
					Intent intent = new Intent(getActivity(), BaoDetailsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		});
	}

	
	private void getData(final boolean more){
		// A fresh load resets the page token; a more load reuses whatever token the previous
		// response stored in page.
		if(!more){
			page = "0";
		}
		
		// The tab position picks the id and flag from the parent fragment, so each tab fetches its
		// own feed.
		BaoApi.getInstance(getActivity()).getBaoIndex(this, true, page, bf.getBaoID(position), bf.getCityType()+"", bf.getBaoFlg(position), new TVHttpResponseHandler(){

			@Override
			public void onFinish() {
				// The spinner is stopped 200 ms after the request finishes.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						refresh_lv.onRefreshComplete();
					}
				}, 200);
			}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String content) {
				try {
					JSONObject obj = new JSONObject(content);
					// The server's "p" value becomes the token for the next pull-up; if "p" is
					// missing a JSONException is thrown and the list is left unchanged.
					page = obj.getString("p");
					String img = "";
					if(obj.has("img")){
						img = obj.getString("img");
					}
					
					// A non-empty img shows the banner, and an absent or empty one hides it again,
					// so a later response can remove a banner shown earlier.
					if(img!=null && !TextUtils.isEmpty(img)){
						iv_head.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(img, iv_head, getDisplayImageOptions(true, R.drawable.def_img));
					}else{
						iv_head.setVisibility(View.GONE);
					}
					
					ArrayList<BaoInfo> list_tmp = BaoApi.getInstance(getActivity()).paserBaoData(content);
					// Pull-up appends the new page to the current list, while a reload replaces
					// the list with the parsed one.
					if(more){
						list.addAll(list_tmp);
					}else{
						list = list_tmp;
					}
					// The adapter is handed the current reference because a reload swaps in a new
					// ArrayList object.
					adapter.dataChange(list);
					
				} catch (SDException e) {
					e.printStackTrace();
					// Parse errors are sent to the handler's onFailure with the message wrapped in
					// a Throwable, so they take the same error path as request failures.
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
				
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String content, Throwable throwable) {
				SDLog.i("info", "onFailureDecrypt   "+position);
				// The toast is skipped once the fragment has no activity, since getString needs an
				// attached context.
				if (getActivity() != null)
					showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}
	
	/**
	 * 来自爆的广播事件注册
	 * @param event
	 */
	public void onEventMainThread(OnBaoCityChangeEvent event) {
		//当城市改变，且当前页面为显示状态时刷新数据。
		if (isHidden() == false && refresh_lv != null) {
			// refresh_lv is null until init runs, so events that arrive before onActivityCreated
			// are ignored.
			refresh_lv.setRefreshing();
			getData(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//反注册广播
		eventBusUtils.unRegisterMyEventBus(this);
	}
}
