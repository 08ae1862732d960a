/*
 * Shows a tabbed news home screen. onCreateView inflates the layout through a themed inflater, and
 * onActivityCreated then wires the header, the tab indicator and the pager, and requests the
 * category list. The pager starts with no pages because list_type is empty. When the request
 * succeeds, the list is replaced by the parsed categories and both the adapter and the indicator
 * are told to refresh, so pages are built as NewsListFragment instances that each receive their
 * tab index. The order in onActivityCreated matters: init must find the views before viewPage uses
 * them, and viewPage must create the adapter before getData's callback notifies it.
 */
package com.tv.galsalia.module.main.tvnews;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.slidingmenu.app.SlidingFragmentActivity;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.viewpagerindicator.HotPagerAdapter;
import com.galsalia.SDK.viewpagerindicator.TabPageIndicator;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.tools.UserJumpHelper;
import com.tv.galsalia.net.HomeNewsApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class NewsHomeFragment extends BasicFragment {

	private ViewPager vp;
	private TabPageIndicator tab_pager_indicator;
	private FragmentPagerAdapter adapter;
	
	private HeadView hv;
	
	// 新闻的分类列表集合
	private ArrayList<HashMap<String, Object>> list_type = new ArrayList<HashMap<String,Object>>();
	
	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_main_news);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme wrapper lets the tab indicator inside home_news pick up the
		// HomeNewsCustomTabPageIndicator style during inflation.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.HomeNewsCustomTabPageIndicator); 
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		View v = localInflater.inflate(R.layout.home_news, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headview();
		viewPage();
		getData();
		
	}
	
	private void init(){
		tab_pager_indicator = (TabPageIndicator) getView().findViewById(R.id.home_news_tab_page_indicator);
		vp = (ViewPager) getView().findViewById(R.id.home_news_view_pager);
		

	}
	
	private void headview() {

		// The left header button toggles the sliding menu. The cast requires the hosting activity
		// to be a SlidingFragmentActivity.
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingFragmentActivity) NewsHomeFragment.this.getActivity()).getSlidingMenu().toggle();
				MobclickAgent.onEvent(getActivity(), getString(R.string.umeng_fragment_left_menu));
			}
		});
		getHeadView().getButtonLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left_btn_showmenu, 0, 0, 0);

		getHeadView().getUserHeadView().setVisibility(View.VISIBLE);
		getHeadView().getUserHeadView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserJumpHelper.jumpUser(getActivity());
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		
		getHeadView().getIconView().setVisibility(View.VISIBLE);
		
		// The user head image starts with a message count of zero.
		setHeadImage(0);

	}
	
	private void setHeadImage(int msg_num) {
		// Passes the message count along with a fixed second argument of 5.
		getHeadView().getUserHeadImg()
		.setLogin(msg_num, 5);
	}
	
	@SuppressWarnings("deprecation")
	private void viewPage(){
		
		tab_pager_indicator.setItemChangeAnim(false);
		// Converts 25dp to pixels for the screen density, for example 50px at density 2.0, and
		// uses it as left and right item padding.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 25, getResources().getDisplayMetrics());
		tab_pager_indicator.setItemPadding(padding, padding);
		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		adapter = new HomeNewsAdapter(getChildFragmentManager());
		vp.setAdapter(adapter);
		// The indicator is bound only after the pager has its adapter, because it reads titles and
		// the count from that adapter.
		tab_pager_indicator.setViewPager(vp);
	}
	
	
	
	class HomeNewsAdapter extends FragmentPagerAdapter implements HotPagerAdapter{

		public HomeNewsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page receives only its tab index under "position", which NewsListFragment reads
			// back in its init.
			Fragment fragment = Fragment.instantiate(getActivity(), NewsListFragment.class.getName());
			Bundle b = new Bundle();
			b.putInt("position", position);
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (String) list_type.get(position).get("title");
		}

		@Override
		public int getCount() {
			return list_type.size();
		}

		@Override
		public boolean isHot(int index) {
			// Unboxing throws if a category map lacks "hot" or holds null there.
			return (Boolean) list_type.get(index).get("hot");
		}
		
	}

	private void getData(){
		HomeNewsApi.getInstance(getActivity()).getHomeNews(NewsHomeFragment.this, new TVHttpResponseHandler() {
			
			@Override
			public void onStart() {
				// The loading indicator shown here is dismissed 200 ms after onFinish, whether the
				// request succeeded or failed.
				showLoadding(R.string.getdata_loadding, false, false, null);
			}
			
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String responseString) {
				try {
					// If parsing throws a JSONException, list_type keeps its old value, and the
					// error's message is passed on to onFailure.
					list_type = HomeNewsApi.getInstance(getActivity()).paserHomeNewsType(responseString);
					adapter.notifyDataSetChanged();
					tab_pager_indicator.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The toast joins the generic error text with the throwable's message.
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
			
			@Override
			public void onFinish() {
				dismissLoaddingDelayed(200);
			}
		});
	}
	
}
