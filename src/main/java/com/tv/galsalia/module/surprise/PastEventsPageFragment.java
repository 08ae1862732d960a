/*
 * Shows one month's past events in a pull-to-refresh list, using the "year", "month" and "suptype"
 * arguments. onActivityCreated builds the title, finds the views and issues the first request,
 * then attaches the adapter, refresh listener and item clicks. A "suptype" of "1" loads through
 * getOldList with the dashed key title_c, and any other value loads through getOldKingMon with the
 * raw title. Each successful response replaces the list field that the inner adapter reads, and
 * tapping a row opens its url after a login check.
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
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.surprise.bean.SportImage;
import com.tv.galsalia.module.surprise.view.OldSurpriseListItemView;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.module.web.WebSurpriseFragment;
import com.tv.galsalia.net.SurpriseApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.LoginDialog;

import java.util.ArrayList;

import org.apache.http.Header;

public class PastEventsPageFragment extends BasicFragment {

	private PullToRefreshListView pull_lv;
	private ListView lv;
	/**
	 * Each parsed response replaces this list rather than adding to it. It starts empty, so no
	 * rows show until a load succeeds.
	 */
	private ArrayList<SportImage> list = new ArrayList<SportImage>();
	public OldSurpriseListAdapter adapter;
	Bundle bundle;
	String title,hotmsg,title_c;
	SportImage sportImage;
	String suptype;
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
		return inflater.inflate(R.layout.surprisehistory, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold "suptype", because a null value makes the equals check below
		// throw.
		bundle=getArguments();
		title=bundle.getString("year")+bundle.getString("month");
		// drop the trailing month character and turn "<year>年<month>" into "<year>-<month>"
		title_c=title.trim().substring(0,title.length()-1);
		// For example, "2015年03月" loses its last character to become "2015年03", and this replace
		// then gives "2015-03".
		title_c=title_c.replace("年", "-");
		suptype=bundle.getString("suptype");
		SDLog.i("title==>", title);
		// headView needs title, and init must run before the first request because the callbacks
		// use pull_lv and adapter.
		headView();
		init();
		if(suptype.equals("1")){
			getListData();
		}else{
			getKingData();
		}
		historyListView();
		addListener();
	}
	
	private void headView() {
		HeadView headView=getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(title);
	}

	private void init() {
		pull_lv=(PullToRefreshListView)getActivity().findViewById(R.id.surhistory_list);
		lv=pull_lv.getRefreshableView();
		adapter=new OldSurpriseListAdapter();
	}
	
	private void historyListView(){
		lv.setAdapter(adapter);
		// Pull-down and pull-up both reissue the same full request. There is no paging, so pulling
		// up reloads the month.
		pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(suptype.equals("1")){
					getListData();
				}else{
					getKingData();
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(suptype.equals("1")){
					getListData();
				}else{
					getKingData();
				}
			}
		});
	}
	
	private void getListData() {
		SDLog.i("title_c==>", title_c);
		SurpriseApi.getInstance(getActivity()).getOldList(this,title_c,
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						pull_lv.setRefreshing();
					}

					@Override
					public void onFinish() {
						// onRefreshComplete runs 500 ms after the request ends, so the indicator
						// lingers briefly.
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								pull_lv.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						HotSportJasonParser parser = new HotSportJasonParser();
						try {
							// If parsing throws, the previous list and the rows already on screen
							// are kept.
							list = parser.parse(responseString);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable error) {
						SDLog.i("info==>Failure", ""+String.valueOf(list));
						// Shows the generic load-error text with the error's message appended. The
						// list is left unchanged.
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), error.getMessage()));
					}
				});
	}
	
	private void getKingData() {
		SDLog.i("title==>", title);
		// The callbacks match getListData, but this request is keyed by the untrimmed title
		// instead of title_c.
		SurpriseApi.getInstance(getActivity()).getOldKingMon(this,title,
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						pull_lv.setRefreshing();
					}

					@Override
					public void onFinish() {
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								pull_lv.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						HotSportJasonParser parser = new HotSportJasonParser();
						try {
							list = parser.parse(responseString);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable error) {
						SDLog.i("info==>Failure", ""+String.valueOf(list));
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), error.getMessage()));
					}
				});
	}
	
	private void addListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LoginDialog loginDialog=new LoginDialog(getActivity());
				// When checkNoLoginShow returns true, the click ends here and nothing opens.
				if(loginDialog.checkNoLoginShow(getFragmentManager(),new SpannableString(getString(R.string.dialog_login_text_no_login)),null,null)){
					return;
				}
				// ListView positions include header rows. With one header, position 1 maps to list
				// element 0.
				int i=position-lv.getHeaderViewsCount();
				SportImage item=list.get(i);
				String url=item.getUrl();
				String name=item.getName();
				// Rows whose url is null or empty do nothing when tapped.
				if(url!=null&&!url.equals("")){
					Surprise_Web(name,url);
				}
			}
		});
	}
	
	private void Surprise_Web(String title,String url) {
		Bundle b = WebSurpriseFragment.createArguments(getActivity().getString(R.string.surprise_detail_title), url, true, null,WBShareApi.SHARE_TYPE.YOU_JING_XI,title);
		Intent intent = new Intent(getActivity(), WebSurpriseActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * This adapter reads the fragment's list field on every call, so assigning a new list and
	 * calling notifyDataSetChanged redraws the rows.
	 */
	class OldSurpriseListAdapter extends BaseAdapter{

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
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.oldsurprise_item, null);
			}
			// The oldsurprise_item root must be an OldSurpriseListItemView, or this cast throws.
			// init runs on every bind, recycled or not, before updateView fills in the event.
			OldSurpriseListItemView gliv=(OldSurpriseListItemView)convertView;
			gliv.init();
			gliv.updateView(list.get(position));
			return convertView;
		}
		
	}

}
