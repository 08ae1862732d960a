/*
 * Screen that lists past events in a pull-to-refresh list. Its arguments must hold a non-null
 * "oldtype" string: "1" loads through getOldSurList and any other value through getOldKingList.
 * Pulling in either direction repeats the same full request. Each successful response is parsed by
 * HotSportJasonParser, replaces the list field and is pushed into PastEventsAdapter; parse errors
 * are only printed, and request failures show a toast. Tapping a row, once the login check passes,
 * opens PastEventsPageActivity with that item's year, month and wqid.
 */
package com.tv.galsalia.module.surprise;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.surprise.bean.SportImage;
import com.tv.galsalia.net.SurpriseApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;
import com.tv.galsalia.view.LoginDialog;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 惊喜 往期活动回顾 
 *
 */
public class PastEventsFragment extends BasicFragment {
	private ListView lv;
	private PastEventsAdapter adapter;
	private PullToRefreshListView pull_lv;
	/**
	 * Both the adapter and the click handler read this reference. Each successful load assigns the
	 * new list here and passes the same object to the adapter, so row positions match list
	 * indexes.
	 */
	private ArrayList<SportImage> list = new ArrayList<SportImage>();
	SportImage sportImage;
	String hotmsg;
	Bundle bundle;
	String oldtype = "";//老旧活动的状态  1:往期活动 2：往期王者
	@Override
	protected String getUmengName() {
		return null;
	}
	
	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.surprisehistory, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init() has to come before loading because the request's onStart calls pull_lv. The
		// success handler uses adapter, which historyListView() creates just after the request is
		// issued.
		headView();
		init();
		bundle = getArguments();
		// getArguments() and the "oldtype" value are dereferenced at once, so a missing bundle or
		// key throws NullPointerException.
		oldtype = bundle.getString("oldtype");
		if(oldtype.equals("1")){
			getListData();//往期活动
		}else{
			getKingData();//往期王者
		}
		historyListView();
		addListener();
	}
	private void headView(){
		HeadView mhead = getHeadView();
		mhead.getTitleTextView().setVisibility(View.VISIBLE);
		mhead.getTitleTextView().setText(R.string.surprise_right_btn);
	}
	/**
	 * 初始化控件
	 */
	private void init(){
		pull_lv = (PullToRefreshListView) getActivity().findViewById(R.id.surhistory_list);
		lv = pull_lv.getRefreshableView();
	}
	/**
	 * 创建listView
	 */
	private void historyListView(){
		adapter = new PastEventsAdapter(getActivity(), list,lv);
		lv.setAdapter(adapter);
        // Both pull directions reload the whole list; no page or offset is sent, so pulling up
        // adds no rows.
        pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
              if(oldtype.equals("1")){
					getListData();//往期活动
				}else{
					getKingData();//往期王者
				}


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	if(oldtype.equals("1")){
					getListData();//往期活动
				}else{
					getKingData();//往期王者
				}

            }

        });

	}
	
	private void getListData(){
		
		SurpriseApi.getInstance(getActivity()).getOldSurList(this, new TVHttpResponseHandler() {
			
			@Override
            public void onStart() {
                // Shows the refresh indicator from code, so the first load also displays it, not
                // only user pulls.
                pull_lv.setRefreshing();
            }
			
			@Override
            public void onFinish() {
                // The indicator is closed 500 ms after the request finishes, whether it succeeded
                // or failed.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pull_lv.onRefreshComplete();
                    }
                }, 500);
            }
			
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				HotSportJasonParser parser = new HotSportJasonParser();
				// When parsing throws, list and the adapter keep their previous contents and only
				// the stack trace is printed.
				try {
					list = parser.parse(responseString);
					adapter.update(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				// The toast joins the get_data_err text with the throwable's message.
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}
	/**
	 * Same flow as getListData, but it requests getOldKingList and also logs the current list when
	 * the request fails.
	 */
	private void getKingData(){
		SurpriseApi.getInstance(getActivity()).getOldKingList(this, new TVHttpResponseHandler() {
			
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
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				HotSportJasonParser parser = new HotSportJasonParser();
				try {
					list = parser.parse(responseString);
					adapter.update(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				SDLog.i("info==>Failure", ""+list);
				showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
			}
		});
	}
	
	private void addListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row opens only when checkNoLoginShow returns false.
				if (!new LoginDialog(getActivity()).checkNoLoginShow(getFragmentManager(), new SpannableString(getString(R.string.dialog_login_text_no_login)), null, null)) {
					// Header rows added by the list shift click positions, so the header count is
					// subtracted to index list; with one header, position 2 reads list item 1.
					int i = arg2 -lv.getHeaderViewsCount();
					SportImage item = list.get(i);
					Bundle b = new Bundle();
					b.putString("year", item.getYear());
					b.putString("month", item.getMonth());
					b.putString("wqid", item.getWqid());
					// suptype mirrors oldtype, "1" for "1" and "2" for anything else, so the
					// detail page knows which list the item came from.
					if (oldtype.equals("1")) {
						b.putString("suptype", "1");
					} else {
						b.putString("suptype", "2");
					}
					// The item's url is only logged; the opened page receives year, month, wqid
					// and suptype.
					SDLog.i("info","活动列表的详情链接地址:"+item.getUrl());
					AdJump.jumpAdTV1(PastEventsFragment.this.getActivity(), getFragmentManager(), PastEventsPageActivity.class, false, b);
				}
			}

		});
	}
}
