/*
 * Shows notice messages in a pull-to-refresh ListView. onActivityCreated finds the views, wires
 * the adapter and refresh listener, then loads the messages through NoticeMsgApi. A successful
 * response is parsed into the list field, which the inner adapter reads on every call. The refresh
 * spinner is shown while a request runs and cleared half a second after it ends.
 */
package com.tv.galsalia.module.user.noticemessage;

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
import com.tv.galsalia.module.user.noticemessage.bean.NoticeMsgItem;
import com.tv.galsalia.module.user.noticemessage.view.Notice_Msg_ItemView;
import com.tv.galsalia.net.NoticeMsgApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class NoticeMeassageFragment extends BasicFragment {

	private PullToRefreshListView refresh_lv;
	ListView lv;
	/**
	 * Replaced as a whole on each successful load; it starts empty, so the adapter reports zero
	 * rows before the first response.
	 */
	ArrayList<NoticeMsgItem> list = new ArrayList<NoticeMsgItem>();
	noticeAdapter adapter;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_newnito);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.noticemsg_list, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because the adapter setup and the request's onStart both use
		// refresh_lv and lv, which stay null until init sets them.
		init();
		NoticeMsgList();
		getMsgData();
		headView();
	}

	public void headView() {
		HeadView head = getHeadView();
		head.getTitleTextView().setVisibility(View.VISIBLE);
		head.getTitleTextView().setText(
				getActivity().getString(R.string.user_main_notice));

	}

	private void NoticeMsgList() {
		adapter = new noticeAdapter();
		lv.setAdapter(adapter);
		// Both pull directions call getMsgData, so either gesture reloads the whole list.
		refresh_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getMsgData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getMsgData();
					}
				});
	}

	public void init() {
		// The lookup goes through the activity rather than the inflated view; by onActivityCreated
		// the fragment's view is already attached to the activity, so the id can be found.
		refresh_lv = (PullToRefreshListView) getActivity().findViewById(
				R.id.notice_msg_listview);
		lv = refresh_lv.getRefreshableView();
	}

	private void getMsgData() {
		NoticeMsgApi.getInstance(getActivity()).getNoticeMsg(this, null,
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						refresh_lv.setRefreshing();
					}

					@Override
					public void onFinish() {
						// Completes the refresh 500 ms after the request ends rather than at once,
						// so the spinner stays up that long after the response.
						postDelayed(new Runnable() {

							@Override
							public void run() {
								refresh_lv.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							try {
								// parseNoticeMsg returns a new list that replaces the field.
								// notifyDataSetChanged then shows it, because getCount and getView
								// read the field and not a copy. On JSONException the old list
								// stays and only a stack trace is printed.
								list = NoticeMsgApi.getInstance(getActivity())
										.parseNoticeMsg(responseString);
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							SDLog.i("info======>success", list + "");
						} catch (SDException e) {
							e.printStackTrace();
							SDLog.i("info==>catch-->Failure", "");
							onFailure(statusCode, headers, responseString,
									new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						SDLog.i("info==>Failure", "");
						// Shows get_data_err joined by addErrMsg with the throwable's message; the
						// list and adapter are left as they were.
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	class noticeAdapter extends BaseAdapter {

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
			// Rows are reused, so sys_msg_item is inflated only when there is no convertView. That
			// layout's root must be a Notice_Msg_ItemView for the cast below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.sys_msg_item, null);
			}
			Notice_Msg_ItemView msg_view = (Notice_Msg_ItemView) convertView;
			// init runs on every bind, not only after inflation, because updataView needs the
			// child fields that init sets.
			msg_view.init();
			msg_view.updataView(list.get(position));
			return convertView;
		}

	}

}
