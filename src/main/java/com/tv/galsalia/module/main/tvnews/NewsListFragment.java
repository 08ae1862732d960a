/*
 * Shows one page of the news pager as a pull-to-refresh list. init reads the tab index from the
 * arguments and finds the inner ListView, and listView attaches an adapter that reads the list
 * field. getData then fetches news, swaps in the parsed list and notifies the adapter. Because the
 * adapter reads the field on every call, replacing the list reference is enough for the new rows
 * to appear.
 */
package com.tv.galsalia.module.main.tvnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tvnews.beans.HomeNewsBean;
import com.tv.galsalia.net.HomeNewsApi;
import com.tv.galsalia.net.TVHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class NewsListFragment extends BasicFragment {

	private PullToRefreshListView refresh_lv;
	private ListView lv;
	private NewsAdapter adapter;
	
	/**
	 * The list is empty until the request succeeds, so the page shows no rows at first.
	 */
	private ArrayList<HomeNewsBean> list = new ArrayList<HomeNewsBean>();
	
	private int position;
	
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
		// The layout is inflated with a null parent, so layout params declared on its root are not
		// applied.
		return inflater.inflate(R.layout.home_news_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		listView();
		getData();
	}

	private void init() {
		// 获取参数
		position = getArguments().getInt("position");
		refresh_lv = (PullToRefreshListView) getView().findViewById(R.id.home_news_list_lv);
		// The adapter goes on the inner ListView; the pull-to-refresh wrapper only hosts it.
		lv = refresh_lv.getRefreshableView();
	}
	
	private void listView(){
		adapter = new NewsAdapter();
		lv.setAdapter(adapter);
	}
	
	private class NewsAdapter extends BaseAdapter{

		/**
		 * The options are built once per adapter, with def_img passed as the image resource.
		 */
		private DisplayImageOptions options = getDisplayImageOptions(true, R.drawable.def_img);
		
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
			// A recycled row is reused, and a new row is inflated only when none is offered.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_news_list_item, null);
			}
			
			// Child views are looked up on every call because no holder is kept on the row.
			TextView tv_title = (TextView) convertView.findViewById(R.id.home_news_list_item_title);
			TextView tv_time = (TextView) convertView.findViewById(R.id.home_news_list_item_time);
			ImageView iv_img = (ImageView) convertView.findViewById(R.id.home_news_list_item_img);
			
			HomeNewsBean bean = (HomeNewsBean) getItem(position);
			
			tv_title.setText(bean.getTitle());
			tv_time.setText(bean.getDtime());
			// ImageLoader ties the load to the ImageView, so a recycled row ends up showing the
			// URL requested last for it.
			ImageLoader.getInstance().displayImage(bean.getImg(), iv_img, options);
			
			return convertView;
		}
		
	}
	
	private void getData(){
		HomeNewsApi.getInstance(getActivity()).getHomeNews(NewsListFragment.this, new TVHttpResponseHandler() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String responseString) {
				try {
					// Either parse exception keeps the previous list and reports the error's
					// message through onFailure.
					list = HomeNewsApi.getInstance(getActivity()).paserHomeNewsList(responseString);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				} catch (SDException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failure only shows a toast. This page shows no loading state because onStart
				// and onFinish are empty.
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
			
			@Override
			public void onFinish() {
			}
		});
	}
	
}
