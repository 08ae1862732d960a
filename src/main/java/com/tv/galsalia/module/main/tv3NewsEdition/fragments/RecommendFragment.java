/*
 * Builds the recommended home page of the news edition: a pull-to-refresh list whose header holds
 * a rectangular top-ad carousel, a scrolling notice line, a quick-function menu grid and an
 * ad-column grid, with news items below. init builds the header, fills it from the cached home
 * data, and starts a refresh whose listener calls getdata. A successful response goes through
 * upDataFromView to update the header, and its news_plate format fills the list. The response,
 * with its sign removed, is then saved as the next cached default. upDataFromView shows or hides
 * each header section by getShowFlag and ends by posting the weather string on the event bus.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.AutoScrollTextView;
import com.galsalia.SDK.widget.LineGridView;
import com.tv.galsalia.R;
import com.tv.galsalia.TVApplication;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lastnotice.LastNoticeActivity;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdForRectangleView;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.module.main.tv3NewsEdition.NewsEditionBaseHomeFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.adapter.ColumnImgLineGridViewAdapter;
import com.tv.galsalia.module.main.tv3NewsEdition.adapter.MenuItemLineGridViewAdapter;
import com.tv.galsalia.module.main.tv3NewsEdition.adapter.NewsinformationLVAdapter;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.adColumnInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.eventbus.onWeatherChangeEvent;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.net.HomeNewsEditionApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯版首页推荐
 */
public class RecommendFragment extends NewsEditionBaseHomeFragment {

	private PullToRefreshListView mPrlvRecommend;
	private ListView mListView;
	private NewsinformationLVAdapter mRecommendAdapter;

	/** 矩形顶部广告的容器 */
	private RelativeLayout r_top_ad_root_rectangle;

	private TopAdForRectangleView topAdForRectangleView;

	/** 顶部广告的源集合 */
	private ArrayList<TopAdItem> list_top_ad;

	/** 顶部滚动文字的视图 */
	private View home_page_auto_scroll_l;
	/** 顶部滚动文字 */
	private String top_info;
	private AutoScrollTextView tv_top_scroll_tv;

	// 快捷按钮的菜单集合
	private ArrayList<MenuItem> mListMenus;
	// 矩形推荐应用图标
	private LineGridView home_recommend_menus_gv;
	private MenuItemLineGridViewAdapter mLineGridViewAdapter;

	private LineGridView home_column_lgv;
	private ArrayList<adColumnInFo> mColumnList = new ArrayList<adColumnInFo>();
	private ColumnImgLineGridViewAdapter mColumnImgLineGridViewAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters declared on the root element of this
		// layout are not applied.
		return inflater.inflate(R.layout.main_news_recommend_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		mPrlvRecommend = (PullToRefreshListView) getView().findViewById(
				R.id.prlv_recommend);
		mPrlvRecommend.setRefreshing(true);
		mListView = mPrlvRecommend.getRefreshableView();
		View mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_news_recommend_headview, null);
		// Every header section must be built before prestrainLocalDefaultData, because
		// upDataFromView writes to all of their views and adapters.
		initRectangleTopAd(mHeaderView);
		initScrollTV(mHeaderView);
		// 处理矩形图标
		initRectangleHomeMenus(mHeaderView);
		initTwoImgView(mHeaderView);
		// 将本地缓存的首页的数据进行预加载
		prestrainLocalDefaultData();
		// The header is added before setAdapter; older ListView versions reject header views added
		// after an adapter is set.
		mListView.addHeaderView(mHeaderView);
		mRecommendAdapter = new NewsinformationLVAdapter(getActivity(),
				new ArrayList<InformationInFo>());
		mListView.setAdapter(mRecommendAdapter);
		mPrlvRecommend.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPrlvRecommend.setRefreshingCanTouch(false);
		mPrlvRecommend
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// This listener is the only path to getdata, so the server is asked for
						// data only when a refresh fires.
						getdata();
					}
				});

	}

	private void getdata() {
		HomeNewsEditionApi.getInstance(getActivity()).getNewsIndex(
				getChildFragment(), new TVHttpResponseHandler() {

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							 upDataFromView(responseString);
							 JSONObject obj = new JSONObject(responseString);
							 // news_plate is itself a JSON string; its format member holds the
							 // item list that is parsed for the adapter.
							 String npStr = obj.getString("news_plate");
							 String informationStr = new JSONObject(npStr).getString("format");
						        ArrayList<InformationInFo> informationList = HomeNewsEditionApi.getInstance(getActivity()).paserInformationList(informationStr);
						        mRecommendAdapter.update(informationList);
						        mRecommendAdapter.notifyDataSetChanged();
						        // onFinish below completes the refresh again after 200 ms, so the
						        // indicator also clears when parsing throws or the request fails.
						        mPrlvRecommend.onRefreshComplete();
							
							// sign is dropped before caching; the cached string is what
							// prestrainLocalDefaultData replays the next time the page is built.
							if(obj.has("sign"))
							 {
								 obj.remove("sign");
							 }
							 new ShareData(getActivity()).saveLocalDefaultData(obj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (SDException e) {
							e.printStackTrace();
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
					
					@Override
					  public void onFinish() {
					   
					   // Runs after success or failure alike, 200 ms later, so the pull-to-refresh
					   // indicator never stays stuck.
					   postDelayed(new Runnable() {
					     
					     @Override
					     public void run() {
					      mPrlvRecommend.onRefreshComplete();
					     }
					    }, 200);
					  }
				});
	}

	/** 预加载本地的数据 */
	private void prestrainLocalDefaultData() {
		// If the cached string cannot be parsed or lacks a section key, the exception is only
		// printed; sections handled before the failing key keep their update and the rest keep
		// their initial state.
		String mLocalDefaultData = HomeNewsEditionApi.getInstance(getActivity())
				.getLocalDefaultData();
		try {
			upDataFromView(mLocalDefaultData);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SDException e) {
			e.printStackTrace();
		}
	}

	private void initTwoImgView(View headerView) {
		home_column_lgv = (LineGridView) headerView
				.findViewById(R.id.home_column_lgv);
		// The adapter starts with the initial empty mColumnList; upDataFromView later gives it a
		// new list instead of changing this one.
		mColumnImgLineGridViewAdapter = new ColumnImgLineGridViewAdapter(
				getActivity(), mColumnList, getFragmentManager());
		home_column_lgv.isShowLine(true, Color.parseColor("#d7d7d7"));
		home_column_lgv.setAdapter(mColumnImgLineGridViewAdapter);
	}

	private void initRectangleHomeMenus(View headerView) {
		home_recommend_menus_gv = (LineGridView) headerView
				.findViewById(R.id.home_recommend_menus_gv);
		home_recommend_menus_gv
				.isShowLine(
						false,
						getResources()
								.getColor(
										R.color.main_news_individualcenter_linecolor));
		mLineGridViewAdapter = new MenuItemLineGridViewAdapter(getActivity(),
				new ArrayList<MenuItem>(), getFragmentManager(), true, false);
		home_recommend_menus_gv.setAdapter(mLineGridViewAdapter);
		home_recommend_menus_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TVApplication appLication = (TVApplication) getActivity()
						.getApplicationContext();
				// position indexes mListMenus, which upDataFromView fills with the same list it
				// gives the grid adapter, so a click maps to the shown menu item.
				appLication.onMeunIitemSelected(getActivity(),
						getActivity().getSupportFragmentManager(), position,
						mListMenus.get(position));
			}
		});
	}

	/**
	 * 滚动文字
	 */
	private void initScrollTV(View headerView) {
		home_page_auto_scroll_l = headerView
				.findViewById(R.id.home_page_auto_scroll_l);
		home_page_auto_scroll_l.setBackgroundColor(getResources().getColor(
				R.color.main_page_menu_indicator_nomal));
		tv_top_scroll_tv = (AutoScrollTextView) headerView
				.findViewById(R.id.home_page_auto_scroll_textview);
		tv_top_scroll_tv.initDisplayMetrics(getActivity().getWindowManager());
		// Starting with empty text leaves the line blank until upDataFromView supplies the info
		// section's system text.
		setScrollText("");
		tv_top_scroll_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),
						getString(R.string.umeng_fragment_main_ScrollText));
				// 跳转到最新资讯界面
				JumpActivityHelper.jump(getActivity(), LastNoticeActivity.class);
			}
		});
	}

	/**
	 * 设置滚动文字
	 */
	private void setScrollText(String showMsg) {
		// The text is replaced and scrolling restarted when the new message is empty or differs
		// from the current one; an identical non-empty message leaves the running scroll
		// untouched.
		if (!StringUtil.isNotEmpty(showMsg) || !top_info.equals(showMsg)) {
			top_info = showMsg;
			tv_top_scroll_tv.initDisplayMetrics(getActivity()
					.getWindowManager());
			tv_top_scroll_tv.setText(top_info);
			tv_top_scroll_tv.setSpeed(1.6f);
			tv_top_scroll_tv.startScroll();
		}
	}

	/**
	 * 初始化矩形的顶部广告
	 */
	private void initRectangleTopAd(View headerView) {
		r_top_ad_root_rectangle = (RelativeLayout) headerView
				.findViewById(R.id.home_page_top_root_rectangle);
		// 设置矩形广告的大小为整个手机的宽度增大到布满，高度按照默认的宽高比做了修改
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		// The container fills the screen width and keeps a 480:200 width-to-height ratio; for
		// example, on a 1080-pixel-wide screen scale is 2.25 and the height is 450 pixels.
		float scale = screen_width / 480f;
		int height = (int) (200f * scale);
		// 设置图片容器的宽和高
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screen_width, height);
		r_top_ad_root_rectangle.setLayoutParams(lp);
		topAdForRectangleView = new TopAdForRectangleView(getActivity(),
				r_top_ad_root_rectangle);
		topAdForRectangleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is not used; the ad comes from the carousel's current page,
				// and clicks before any ad list has loaded do nothing.
				if (list_top_ad != null && list_top_ad.size() > 0) {
					TopAdItem item = list_top_ad.get(topAdForRectangleView
							.getCurrentItem());
					// 头部图片跳转事件
					TVApplication appLication = (TVApplication) getActivity()
							.getApplicationContext();
					appLication.onTopADJump(getActivity(),
							RecommendFragment.this, item);
					MobclickAgent.onEvent(getActivity(),
							getString(R.string.umeng_main_jiaodiantu));

				}
			}
		});
	}

	/**
	 * 根据给定的数据为首页的各个控件更新视图
	 * 
	 * @param responseString
	 *            首页数据
	 * @throws JSONException
	 * @throws SDException
	 */
	public void upDataFromView(String responseString) throws JSONException,
			SDException {
		// Each section key (focus, quickfun, info, ad_column, weather) is read with getString, so
		// a missing key throws JSONException and skips every section after it.
		JSONObject jsonObject = new JSONObject(responseString);
		// 1.顶部广告
		String adStr = jsonObject.getString("focus");
		if (HomeNewsEditionApi.getInstance(getActivity()).getShowFlag(adStr)) {
			r_top_ad_root_rectangle.setVisibility(View.VISIBLE);
			list_top_ad = (ArrayList) GsonUtil.fromJson(
					new JSONObject(adStr).getString("img_arr"),
					new TypeToken<ArrayList<TopAdItem>>() {
					}.getType());
			topAdForRectangleView.notifyDataSetChanged(list_top_ad);
		} else {
			r_top_ad_root_rectangle.setVisibility(View.GONE);
		}

		// 2.快捷功能按钮
		String qfStr = jsonObject.getString("quickfun");
		if (HomeNewsEditionApi.getInstance(getActivity()).getShowFlag(qfStr)) {

			// The raw quickfun JSON is saved before parsing; its funct array is shown unless the
			// user has stored a custom menu JSON, which then takes its place.
			new ShareData(getActivity()).saveRecommendMenuItemJson(qfStr);
			qfStr = new JSONObject(qfStr).getJSONArray("funct").toString();
			home_recommend_menus_gv.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(new ShareData(getActivity())
					.getRecommendUserSettingJson())) {
				qfStr = new ShareData(getActivity())
						.getRecommendUserSettingJson();
			}
			mListMenus = HomeNewsEditionApi.getInstance(getActivity())
					.paserNewsUserHomeMenus(qfStr);
			// 用本地同名菜单的图标替换mListMenus中各项的图标
			for (int i = 0; i < mListMenus.size(); i++) {
				// 在其他模块中看是否存在标题一样的
				ArrayList<MenuItem> tv2Menus = BackendUtil.getInstance(
						getActivity()).getTV2Menus();
				// Each menu whose label equals a TV2 menu label takes that TV2 menu's flagimg_a
				// icon; if several match, the last one wins. The TV2 list is fetched again for
				// each menu item.
				for (int j = 0; j < tv2Menus.size(); j++) {
					if (tv2Menus.get(j).getLable()
							.equals(mListMenus.get(i).getLable())) {
						// 将服务器获取到的数据替换成匹配到的数据
						mListMenus.get(i).setFlagimg_a(
								tv2Menus.get(j).getFlagimg_a());
					}
				}
			}
			// 当匹配完资源之后，就可以对此进行更新资源
			mLineGridViewAdapter.refreshViewForData(mListMenus);
		} else {
			home_recommend_menus_gv.setVisibility(View.GONE);
		}

		// 3.最新消息
		String infoStr = jsonObject.getString("info");
		if (HomeNewsEditionApi.getInstance(getActivity()).getShowFlag(infoStr)) {
			home_page_auto_scroll_l.setVisibility(View.VISIBLE);
			// Shows the system field of info, falling back to an empty string, which through
			// setScrollText restarts the scroller with no text.
			setScrollText(JSONUitls.getString(new JSONObject(infoStr),
					"system", ""));
		} else {
			home_page_auto_scroll_l.setVisibility(View.GONE);
		}

		// 广告位
		String adcStr = jsonObject.getString("ad_column");
		if (HomeNewsEditionApi.getInstance(getActivity()).getShowFlag(adcStr)) {
			home_column_lgv.setVisibility(View.VISIBLE);
			// The parsed ad array replaces mColumnList with a new list, and the adapter is handed
			// that list directly.
			mColumnList = (ArrayList) GsonUtil.fromJson(
				new JSONObject(adcStr).getJSONArray("ad").toString(),
				new TypeToken<ArrayList<adColumnInFo>>() {
				}.getType());
			mColumnImgLineGridViewAdapter.notifyDataSetChanged(mColumnList);
		} else {
			home_column_lgv.setVisibility(View.GONE);
		}
		// The weather string is sent out on the event bus for other views; since this is the last
		// step, it is posted only when every section above parsed without throwing.
		eventBusUtils.post(new onWeatherChangeEvent(jsonObject.getString("weather")));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected String getUmengName() {
		return getString(R.string.tabhost_recommend_title);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
