/*
 * Shows the news items of one channel in a pull-to-refresh list, fetching them page by page from
 * HomeNewsEditionApi. The channel id comes from the fragment's arguments under "tid", so the
 * fragment must be created with that argument set. Pulling down reloads from the first page and
 * replaces the list, while pulling up appends the next page. Both directions go through getData.
 * The fields pageNo and mPaserInformationList carry the paging state between calls. A request's
 * response only updates them after it has parsed without error.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.fragments.informationChildFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase.Mode;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.NewsEditionBaseHomeFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.adapter.NewsinformationLVAdapter;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.net.HomeNewsEditionApi;
import com.tv.galsalia.net.TVHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目内容展示
 */
public class informationFragments extends NewsEditionBaseHomeFragment {
	private PullToRefreshListView prlv_recommend;
	private ListView mLv;
	private NewsinformationLVAdapter lvAdapter;

	/**
	 * Read again from the arguments on every request rather than once at creation.
	 */
	private String mtID;// 当前的父频道 id
	/**
	 * Last page that loaded and parsed successfully, kept as a decimal string. It stays null until
	 * the first success.
	 */
	private String pageNo;
	// 服务器返回的数据 模型
	private ArrayList<InformationInFo> mPaserInformationList;
	
	public informationFragments() {
		super();
	}

	public static informationFragments newInstance() {
		informationFragments fragment = new informationFragments();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_news_recommend_layout, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run here rather than in onCreateView, because initListView looks its views up
		// through getView(), which only returns the inflated layout once onCreateView has
		// returned.
		initListView();
	}


	/** 初始化listview系列 */
	private void initListView() {
		prlv_recommend = (PullToRefreshListView) getView().findViewById(
				R.id.prlv_recommend);

		mLv = prlv_recommend.getRefreshableView();

		// Starts empty. Rows appear only after the first successful response calls
		// lvAdapter.update.
		lvAdapter = new NewsinformationLVAdapter(getActivity(),new ArrayList<InformationInFo>());

		mLv.setAdapter(lvAdapter);

		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		prlv_recommend.setMode(Mode.BOTH);
		prlv_recommend.setRefreshing();
		prlv_recommend.setRefreshingCanTouch(false);
		prlv_recommend.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				getData(true);
			}
		});
	}

	/**
	 * Called on every pull, down or up. A pull-down (isLoadMore false) always requests page "0"; a
	 * pull-up requests the page after the last one loaded.
	 */
	private void getData(final boolean isLoadMore) {
		prlv_recommend.setRefreshing();
		
		// getArguments() is null when no Bundle was set, so a fragment without arguments throws
		// here on its first pull.
		mtID = getArguments().getString("tid");

		final String requestPage;
		// A pull-up before any page has loaded (pageNo null) falls back to page "0". For example,
		// pageNo "2" gives requestPage "3".
		if (isLoadMore && pageNo != null) {
			requestPage = String.valueOf(Integer.parseInt(pageNo) + 1);
		} else
			requestPage = "0";

		HomeNewsEditionApi.getInstance(getActivity()).getInformation(
				getChildFragment(), new TVHttpResponseHandler() {
					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							JSONObject jsonObj = new JSONObject(responseString);
							String news_plate = jsonObj.getString("news_plate");
											
							ArrayList<InformationInFo> tempList = HomeNewsEditionApi
									.getInstance(getActivity()).paserInformationList(
											news_plate);
							// Load-more appends to the existing list. Otherwise, and also when no
							// list exists yet, the parsed page becomes the whole list.
							if (isLoadMore && mPaserInformationList != null) {
								for (int i = 0; i < tempList.size(); i++) {
									mPaserInformationList.add(tempList.get(i));
								}
							} else {
								mPaserInformationList = tempList;
							}
							
							lvAdapter.update(mPaserInformationList);
							// Set only after parsing succeeds. After a failed or unparsable
							// response pageNo keeps its old value, so the next pull-up asks for
							// the same page again.
							pageNo = requestPage;

							prlv_recommend.onRefreshComplete();

						} catch (SDException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						// The callback can arrive after the fragment has left its activity.
						// getString needs an attached context, so the toast is skipped then.
						if (getActivity() != null) {
							showToast(StringUtil.addErrMsg(
									getString(R.string.get_data_err),
									throwable.getMessage()));
						}
					};

					@Override
					public void onFinish() {
						// onFinish also runs after failures and after caught parse errors, so this
						// delayed call stops the refresh indicator on every path, not only after a
						// successful update.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								prlv_recommend.onRefreshComplete();
							}
						}, 200);
					};

				}, mtID, requestPage);
	}

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		// The API receives this fragment itself as the request's owner.
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		prlv_recommend.setRefreshing();// 页面激活时刷新
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
