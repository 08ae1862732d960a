/*
 * Shows a pull-to-refresh screen with a top ad banner and a grid of menu items. init sizes the
 * banner, fills the grid from menus held by BackendUtil and starts the refresh indicator. Each
 * pull calls getdata, which requests data through HomeNewsEditionApi. On success the "funad" array
 * of the response goes to the banner, and the grid is rebuilt from the backend JSON stored in
 * ShareData. Grid taps are passed to the application with the tapped position and item.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.fragments.individualcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshScrollView;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.LineGridView;
import com.tv.galsalia.R;
import com.tv.galsalia.TVApplication;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdView;
import com.tv.galsalia.module.main.tv3NewsEdition.NewsEditionBaseHomeFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.adapter.MenuItemLineGridViewAdapter;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.net.HomeNewsEditionApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能作用:ScrollView个人中心
 */
public class IndividualcenterFragmet extends NewsEditionBaseHomeFragment
{

	private PullToRefreshScrollView mIndividualcenterPRSV;
	private TopAdView topAdView;
	private RelativeLayout home_page_top_root;
	private LineGridView mIndividualcenterGV;
	private ArrayList<MenuItem> mMenuItemlist;
	private MenuItemLineGridViewAdapter mIndividualcenterGVAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_news_individualcenter_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init calls getView(), which only returns the layout once onCreateView has run, so setup
		// waits until this callback.
		init();
	}

	private void getdata() {
		HomeNewsEditionApi.getInstance(getActivity()).getHomeNewsInteraction(getChildFragment(), new TVHttpResponseHandler() {
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				// 顶部广告
				try {
					JSONObject jo = new JSONObject(responseString);
					// getString throws JSONException when "funad" is absent; the catch below then
					// skips the banner update and the menu rebuild alike.
					ArrayList<TopAdItem> ads = GsonUtil.fromJson(jo.getString("funad"), new TypeToken<ArrayList<TopAdItem>>() {
					}.getType());
					topAdView.notifyDataSetChanged(ads);
					mMenuItemlist.clear();
					// The menu JSON is read from stored backend data, not from this response, and
					// is also saved under the individual-center key.
					String individualcenterJson = new ShareData(getActivity()).getBackend();
					new ShareData(getActivity()).saveNewsIndividualcenterJson(individualcenterJson);
					// The field is reassigned here, and the item-click listener reads the field,
					// so taps resolve against the newly parsed list.
					mMenuItemlist = HomeNewsEditionApi.getInstance(getActivity()).paserNewsHomeMenus(individualcenterJson);
					mIndividualcenterGVAdapter.refreshViewForData(mMenuItemlist);
				} catch (SDException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The response can arrive after the fragment has been detached; the null check
				// keeps getString and the toast from running without an activity.
				if (getActivity() != null) {
					showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
				}
			}

			@Override
			public void onFinish() {
				// The refresh indicator is closed 200 ms after the request ends.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						mIndividualcenterPRSV.onRefreshComplete();
					}
				}, 200);
			}
		});
	}

	private void init() {
		// 更改顶部广告高度
		getView().findViewById(R.id.home_page_top_ad_ll).setVisibility(View.GONE);
		home_page_top_root = (RelativeLayout) getView().findViewById(R.id.home_page_top_root);
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		// The banner keeps the 480:200 ratio of a 480-pixel-wide design. For example, a 1080 px
		// screen gives scale 2.25 and height 450.
		float scale = screen_width / 480f;
		int height = (int) (200 * scale);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screen_width, height);
		home_page_top_root.setLayoutParams(lp);

		topAdView = new TopAdView(getActivity(), home_page_top_root);

		mMenuItemlist = new ArrayList<MenuItem>();
		// Until the first refresh succeeds, the grid shows the menus already held by BackendUtil.
		mMenuItemlist = BackendUtil.getInstance(getActivity()).getTV2Menus();
		mIndividualcenterPRSV = (PullToRefreshScrollView) getView().findViewById(R.id.home_individualcenter_prsv);
		mIndividualcenterGV = (LineGridView) getView().findViewById(R.id.home_individualcenter_gv);
		mIndividualcenterGV.isShowLine(true, getResources().getColor(R.color.main_news_individualcenter_linecolor));
		mIndividualcenterGVAdapter = new MenuItemLineGridViewAdapter(getActivity(), mMenuItemlist, getFragmentManager(),
				false, false);
		mIndividualcenterGV.setAdapter(mIndividualcenterGVAdapter);
		// The refresh indicator is shown as soon as the screen opens.
		mIndividualcenterPRSV.setRefreshing();

		mIndividualcenterPRSV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getdata();
			}
		});
		
		/** 九宫格菜单选择监听事件 */
        mIndividualcenterGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TVApplication appLication = (TVApplication) getActivity().getApplicationContext();
                // Position is used directly as an index into mMenuItemlist, so the list must stay
                // in the same order as the adapter's items.
                appLication.onMeunIitemSelected(getActivity(), getActivity().getSupportFragmentManager(), position,
                        mMenuItemlist.get(position));
            }
        });		
        
	}

	@Override
	public void onResume() {
		super.onResume();
		mIndividualcenterGV.smoothScrollBy(0, 0);
	}

	@Override
	protected String getUmengName() {
		return getString(R.string.tabhost_individualcenter_title);
	}

	@Override
	protected BasicFragment getChildFragment() {
		// The fragment itself is the request owner handed to HomeNewsEditionApi in getdata.
		return this;
	}
}
