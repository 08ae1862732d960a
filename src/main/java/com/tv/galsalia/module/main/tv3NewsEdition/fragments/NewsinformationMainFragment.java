/*
 * Shows the news-information tab: a themed layout holding a ViewPager and a TabPageIndicator,
 * whose pages come from a tab list fetched from the server. Once the activity exists, init
 * connects an adapter to the pager and the indicator. The adapter starts with an empty list, so
 * there are no pages yet. getData then requests the information feed. On success it parses the tab
 * list and the page value "p", caches the raw response through ShareData, and refreshes the
 * adapter and the indicator. The adapter reads the outer pageNo field whenever it creates a page,
 * so pages built after the response carry the fetched value.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.viewpagerindicator.TabPageIndicator;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.NewsEditionBaseHomeFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationTitleTopInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.fragments.informationChildFragments.informationFragments;
import com.tv.galsalia.net.HomeNewsEditionApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.ShareData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsinformationMainFragment extends NewsEditionBaseHomeFragment {
	private TabPageIndicator mIndicator;
	private ArrayList<InformationTitleTopInFo> paserTitleTop;
	private NewsInformationAdapter mAdapter;
	private String pageNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wrapping the activity in the tab-indicator style and cloning the inflater with it lets
		// the inflated layout, indicator included, pick up that theme for this view tree only.
		Context contextThemeWrapper = new ContextThemeWrapper(
				getActivity(), R.style.NewsInfromationTabPageIndicator);
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);
		return localInflater.inflate(R.layout.main_news_information_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before getData, because the response callback uses mAdapter and
		// mIndicator; init itself needs getView, which exists by this point.
		init();
		getData();
	}

	private void getData() {
		HomeNewsEditionApi.getInstance(getActivity()).getInformation(getChildFragment(),
				new TVHttpResponseHandler() {

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							paserTitleTop = HomeNewsEditionApi.getInstance(
									getActivity()).paserTitleTop(
									responseString);
							// The top-level "p" is read with getString, so if it is missing a
							// JSONException skips the caching and the refresh below.
							pageNo = new JSONObject(responseString).getString("p");
							SDLog.e("info", "p:"+pageNo);
							ShareData shareDatas = new ShareData(
									getActivity());
							shareDatas.saveNewsInfromationTypes(responseString);
							String newsPlate = new JSONObject(responseString).getString("news_plate");
							ArrayList<InformationInFo> paserInformationList = HomeNewsEditionApi.getInstance(getActivity()).paserInformationList(newsPlate);
							// The adapter is updated before the indicator, because the indicator
							// rebuilds its tabs from the adapter's count and page titles.
							mAdapter.notifyDataSetChanged(paserTitleTop, paserInformationList);
							mIndicator.notifyDataSetChanged();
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
						// The fragment may already be detached when the request fails; getString
						// needs an attached activity, so in that case the error is dropped
						// silently.
						if (getActivity() != null) {
							showToast(StringUtil.addErrMsg(
									getString(R.string.get_data_err),
									throwable.getMessage()));
						}
					}
				}, "", "0");

	}

	private void init() {
		mAdapter = new NewsInformationAdapter(getChildFragmentManager());
		ViewPager pager = (ViewPager) getView().findViewById(
				R.id.information_viewpager);
		pager.setAdapter(mAdapter);

		mIndicator = (TabPageIndicator) getView().findViewById(
				R.id.information_indicator);
		mIndicator.setViewPager(pager);
	}
	

	/**
	 * Gives one page per tab entry; with the initial empty list the count is zero, so no page is
	 * requested until data arrives.
	 */
	class NewsInformationAdapter extends FragmentPagerAdapter {
		private ArrayList<InformationTitleTopInFo> mPaserTitleTop = new ArrayList<InformationTitleTopInFo>();

		public NewsInformationAdapter(FragmentManager fm) {
			super(fm);
		}

		public void notifyDataSetChanged(ArrayList<InformationTitleTopInFo> mPaserTitleTop,ArrayList<InformationInFo> paserInformationList) {
			this.mPaserTitleTop = mPaserTitleTop;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its tab's tid and the current outer pageNo as arguments; if those
			// change, the fragment has to be recreated.
			informationFragments mFragment = informationFragments.newInstance();
			Bundle bundle = new Bundle();
			bundle.putString("tid", mPaserTitleTop.get(position).getTid());
			bundle.putString("p", pageNo);
			mFragment.setArguments(bundle);
			return mFragment;
		}

		@Override
		public int getCount() {
			return mPaserTitleTop.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPaserTitleTop.get(position).getName();
		}

	}

	@Override
	protected String getUmengName() {
		return getString(R.string.tabhost_newsinformation_title);
	}

	@Override
	protected BasicFragment getChildFragment() {
		// This fragment itself is what the API calls receive as the requesting fragment.
		return this;
	}
}
