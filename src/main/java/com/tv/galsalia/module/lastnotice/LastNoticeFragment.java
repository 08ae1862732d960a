/*
 * Shows the notices of the previous prize round in a pull-to-refresh list. Setup runs in this
 * order: cache the views, set the title, attach the adapter and the refresh listener, then make
 * the first request. Every request fetches the whole list through LastNoticeApi. A successful
 * parse replaces the list field that the inner adapter reads, and then the adapter is notified.
 * The refresh indicator starts when a request starts and stops 500 ms after it finishes.
 */
package com.tv.galsalia.module.lastnotice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lastnotice.bean.lastnoticeitem;
import com.tv.galsalia.module.lastnotice.view.LastNoticeItemView;
import com.tv.galsalia.net.LastNoticeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 新版上一期大奖公示
 */
public class LastNoticeFragment extends BasicFragment {
	LastNoticeAdapter adapter;
	private ListView lv;
	private PullToRefreshListView refresh_lv;

	/**
	 * Shared with LastNoticeAdapter. Each load replaces this list as a whole rather than appending
	 * to it, so pulling up reloads the same data as pulling down.
	 */
	ArrayList<lastnoticeitem> list = new ArrayList<lastnoticeitem>();

	@Override
	protected String getUmengName(){return getString(R.string.umeng_fragment_last_notice);}

	@Override
	protected BasicFragment getChildFragment(){return this;}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {return inflater.inflate(R.layout.newnotice, null);}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init() must run before LastNoticeListView() because that method uses lv. The adapter
		// must exist before the data request, because the success callback calls
		// notifyDataSetChanged on it.
		init();
		headview();
		LastNoticeListView();
		getnewNoticedata();
	}

	public void init() {
		refresh_lv = (PullToRefreshListView) getActivity().findViewById(R.id.newsnotice_list_refresh);
		lv = refresh_lv.getRefreshableView();
	}

	public void headview() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(getActivity().getString(R.string.new_notice_title));
	}

	public void LastNoticeListView() {
		adapter = new LastNoticeAdapter();
		lv.setAdapter(adapter);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getnewNoticedata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getnewNoticedata();
			}
		});
	}

	public void getnewNoticedata() {
		LastNoticeApi.getInstance(getActivity()).getLastNoticeList(this,new TVHttpResponseHandler() {
			@Override
			public void onStart() {refresh_lv.setRefreshing();}

			@Override
			public void onFinish() {LastNoticeFragment.this.postDelayed(new Runnable(){
				@Override public void run(){refresh_lv.onRefreshComplete();}
			}, 500);}

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers,String responseString) {
				try{
					// If parseNotice throws, the assignment never happens and the list keeps its
					// previous contents.
					list = LastNoticeApi.getInstance(getActivity()).parseNotice(responseString);
					SDLog.i("info======>success", list+"");
					adapter.notifyDataSetChanged();
				}catch(SDException e){
					e.printStackTrace();
					SDLog.i("info==>catch-->Failure", list+"");
					// A parse error is wrapped in a Throwable carrying its message and sent to the
					// handler's failure path, so bad data is reported like a network failure.
					onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
				}
			}
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				SDLog.i("info==>Failure", list+"");
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err),throwable.getMessage()));
			}
		});
	}

	class LastNoticeAdapter extends BaseAdapter {

		@Override public int getCount() { return list.size();}
		@Override public Object getItem(int position) {return list.get(position);}
		@Override public long getItemId(int position) {return position;}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no recycled view to reuse. init() is still
			// called on every bind, so the cached child views always belong to the current row.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				convertView = inflater.inflate(R.layout.newnoticelist_item, null);
			}
			LastNoticeItemView lniv = (LastNoticeItemView) convertView;
			lniv.init();
			// The position is passed along so the row can show its own sequence number.
			lniv.updateText(list.get(position), position);
			return convertView;
		}

	}
}
