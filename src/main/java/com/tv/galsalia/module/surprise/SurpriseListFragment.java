/*
 * Lists current surprise or king entries in a pull-to-refresh list. A "type" of "1" loads through
 * getSurList, and any other value loads through getKingList. Both responses go through
 * parseSurprise into the list field that the inner adapter reads. onActivityCreated finds the
 * views, sets up the header, attaches the adapter and listeners, and only then issues the first
 * request. The header's right button opens PastEventsActivity with a matching "oldtype", and
 * tapping a row opens its url in WebSurpriseActivity after a login check.
 */
package com.tv.galsalia.module.surprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.surprise.bean.SurpriseListItem;
import com.tv.galsalia.module.surprise.view.SurpriseListItemView;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.module.web.WebSurpriseFragment;
import com.tv.galsalia.net.SurpriseApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.utils.newFunctionOptions;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.LoginDialog;

import java.util.ArrayList;

import org.apache.http.Header;

public class SurpriseListFragment extends BasicFragment {

	private PullToRefreshListView refresh_lv;
	private ListView lv;
	/**
	 * Each parsed response replaces this list, and it stays empty until the first load succeeds.
	 */
	private ArrayList<SurpriseListItem> list = new ArrayList<SurpriseListItem>();
	private SurpriseListAdapter adapter;
	Bundle bundle;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_surprise_list);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.surprise_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold "type", because a null value makes the type checks below throw.
		bundle = getArguments();
		init();
		headView();
		// listview must run before the request, because it creates the adapter that the callbacks
		// notify.
		listview();
		if (bundle.getString("type").equals("1")) {
			getSurList();
		}else{
			getKingList();
		}
	}

	private void init() {
		refresh_lv = (PullToRefreshListView) getActivity().findViewById(
				R.id.surprise_list_refresh_lv);
		lv=refresh_lv.getRefreshableView();
	}
	
	private void headView() {
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		String title = bundle.getString("sk_title");
		// A non-empty "sk_title" argument overrides the default title, which is otherwise chosen
		// by type.
		if (StringUtil.isEmpty(title)) {
			if (bundle.getString("type").equals("1")) {
				title = getString(R.string.surprise_title);
			} else {
				title = getString(R.string.king_head_title);
			}
		}
		headView.getTitleTextView().setText(title);

		// The button's text and listener are set even when the button is hidden.
		if (newFunctionOptions.getInstance(getActivity()).isOpenPastEvents()) {
			headView.getButtonRight().setVisibility(View.VISIBLE);
		} else {
			headView.getButtonRight().setVisibility(View.GONE);

		}
		headView.getButtonRight().setText(R.string.surprise_right_btn);
		headView.getButtonRight().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						// Maps "type" to "oldtype": "1" stays "1", and every other value becomes
						// "2".
						if (bundle.getString("type").equals("1")) {
							b.putString("oldtype", "1");
						}else{
							b.putString("oldtype", "2");
						}
						AdJump.jumpAdTV1(
								getActivity(),
								getFragmentManager(),
								PastEventsActivity.class,
								false,
								b);
					}
				});
	}
	
	private void listview(){
		adapter=new SurpriseListAdapter();
		lv.setAdapter(adapter);
		// Each refresh repeats the initial request for the same type and swaps in the whole
		// result.
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (bundle.getString("type").equals("1")) {
					getSurList();
				}else{
					getKingList();
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LoginDialog loginDialog=new LoginDialog(getActivity());
				if(loginDialog.checkNoLoginShow(getFragmentManager(),new SpannableString(getString(R.string.dialog_login_text_no_login)),null,null)){
					return;
				}
				// Subtracts header rows from the ListView position to get the index into list.
				int i=position-lv.getHeaderViewsCount();
				SurpriseListItem item=list.get(i);
				String url=item.getUrl();
				String title=item.getName();
				// The item's url and name are passed on as they are.
				Surprise_Web(title,url);
			}
		});
	}
	
	private void Surprise_Web(String title,String url) {
		// This local bundle hides the fragment's bundle field. The web page gets the fixed detail
		// title, the url and the item name with the YOU_JING_XI share type.
		Bundle bundle = WebSurpriseFragment.createArguments(getActivity().getString(R.string.surprise_detail_title), url, true, null,WBShareApi.SHARE_TYPE.YOU_JING_XI,title);
		Intent intent = new Intent(getActivity(), WebSurpriseActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void getSurList() {
		SurpriseApi.getInstance(getActivity()).getSurList(SurpriseListFragment.this,  
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						refresh_lv.setRefreshing();
					}

					@Override
					public void onFinish() {
						// onRefreshComplete runs 200 ms after the request ends.
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								refresh_lv.onRefreshComplete();
							}
						}, 200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String content) {
						try {
							list=SurpriseApi.getInstance(getActivity()).parseSurprise(content);
							adapter.notifyDataSetChanged();
							SDLog.i("info======>", ""+String.valueOf(list));
						} catch (SDException e) {
							e.printStackTrace();
							SDLog.i("info=====>", "succcess-->catch");
							// After a parse error the old list is kept, and the exception message
							// is handed to onFailure as a new Throwable.
							onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String content, Throwable throwable) {
						// Shows the generic load-error text with the error's message appended. The
						// list is left unchanged.
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
					}
				});
	}
	
	private void getKingList() {
		SurpriseApi.getInstance(getActivity()).getKingList(SurpriseListFragment.this,  
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						refresh_lv.setRefreshing();
					}

					@Override
					public void onFinish() {
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								refresh_lv.onRefreshComplete();
							}
						}, 200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String content) {
						try {
							// King responses also go through parseSurprise, so they must be in the
							// same format as surprise responses.
							list=SurpriseApi.getInstance(getActivity()).parseSurprise(content);
							adapter.notifyDataSetChanged();
							SDLog.i("info======>", ""+String.valueOf(list));
						} catch (SDException e) {
							e.printStackTrace();
							SDLog.i("info=====>", "succcess-->catch");
							onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String content, Throwable throwable) {
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
					}
				});
	}

	/**
	 * This adapter reads the list field on every call, so a new list plus notifyDataSetChanged
	 * redraws the rows.
	 */
	class SurpriseListAdapter extends BaseAdapter{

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
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.surprise_item, null);
			}
			// The surprise_item root must be a SurpriseListItemView, or this cast throws. init
			// runs on every bind before updateView fills in the entry.
			SurpriseListItemView gliv=(SurpriseListItemView)convertView;
			gliv.init();
			gliv.updateView(list.get(position));
			return convertView;
		}
		
	}
}
