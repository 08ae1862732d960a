/*
 * Shows the current user's comments, fetched page by page through BaoApi.getMyBaoComment, in a
 * pull-to-refresh list that reloads from the top and extends from the bottom. onActivityCreated
 * wires the views and listeners, then queues a first load that also calls readMyComment on the
 * grandparent BFragment. The page field carries the server's "p" value between calls, so a pull-up
 * continues from the last response while a pull-down or city change restarts at "0". Tapping a row
 * opens BaoDetailsActivity with a BaoInfo built from the comment id and the stored user data.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.beans.BaoCommet;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.eventbus.OnBaoCityChangeEvent;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.module.bao.ui.details.BaoDetailsActivity;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class CommentFragment extends BaoBaseFragment
{

	private ListView lv;
	private PullToRefreshListView refresh_lv;
	private MyCommentAdapter adapter;
	private ArrayList<BaoCommet> list = new ArrayList<BaoCommet>();
	private BFragment bf;
	/**
	 * Paging token sent with each request; it is reset to "0" for a fresh load and replaced by the
	 * response's "p" field after each successful parse.
	 */
	private String page = "0";

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init must run before listView, because listView uses the ListView that init takes from
		// the pull-to-refresh wrapper.
		init();
		listView();
		post(new Runnable()
		{

			@Override
			public void run()
			{
				refresh_lv.setRefreshing();
				getData(false);
				bf.readMyComment();
			}
		});
		// Registered here and removed in onDestroy, so city-change events reach onEventMainThread
		// until the fragment is destroyed.
		eventBusUtils.registerMyEventBus(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.bao_list, null);
		return v;
	}

	private void init()
	{
		// The fragment must sit two levels below a BFragment; any other nesting makes this cast
		// fail with a ClassCastException.
		bf = (BFragment) getParentFragment().getParentFragment();
		refresh_lv = (PullToRefreshListView) getView().findViewById(R.id.bao_list_lv);
		lv = refresh_lv.getRefreshableView();
	}

	private void listView()
	{
		adapter = new MyCommentAdapter(getActivity(), getParentFragment().getParentFragment(), list);
		lv.setAdapter(adapter);
		refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_lv.setRefreshingCanTouch(false);
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
			{

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					getData(false);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					getData(true);
				}
			});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					// Converts the clicked position into an index into list by removing header
					// rows; with no headers, position 2 maps to list.get(2).
					int i = arg2 - lv.getHeaderViewsCount();
					BaoCommet b = list.get(i);
					UserDataUtils ud = new UserDataUtils(getActivity());
					// Only the id comes from the comment; the nickname, uid and image come from
					// the locally stored user, and the remaining fields are left empty or zero.
					BaoInfo info = new BaoInfo(b.getId(), ud.getNickName(), "", "", "", "", "",
							ud.getUid(), ud.getUserImage(), "", null, 0, "", "", "", "");
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", info);
					Intent intent = new Intent(getActivity(), BaoDetailsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
	}

	private void getData(final boolean more)
	{
		// A fresh load starts over at page "0", while a "more" load reuses the token from the last
		// response.
		if (!more)
		{
			page = "0";
		}

		BaoApi.getInstance(getActivity()).getMyBaoComment(this, page, new TVHttpResponseHandler()
			{
				@Override
				public void onFinish()
				{
					// Ends the refresh indicator 200 ms after the request finishes, as a posted
					// task rather than an inline call.
					postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							refresh_lv.onRefreshComplete();
						}
					}, 200);
				}
				@Override
				public void onSuccessDecrypt(int statusCode, Header[] headers, String content)
				{
					try
					{
						JSONObject obj = new JSONObject(content);
						page = obj.getString("p");
						ArrayList<BaoCommet> list_tmp = BaoApi.getInstance(getActivity()).paserBaoComment(content);
						// A pull-up appends to the current rows, while a fresh load swaps in the
						// new list object; dataChange then passes the current list to the adapter,
						// and item clicks read the same field.
						if (more)
						{
							list.addAll(list_tmp);
						}
						else
						{
							list = list_tmp;
						}
						adapter.dataChange(list);
					}
					catch (SDException e)
					{
						e.printStackTrace();
						// Parse failures go to onFailure with the same status, headers and
						// content, carrying the exception message.
						onFailure(statusCode, headers, content, (new Throwable(e.getMessage())));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						onFailure(statusCode, headers, content, (new Throwable(e.getMessage())));
					}
				}
				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable)
				{
					// Skips the toast once the fragment is detached, because getString needs an
					// attached activity.
					if(getActivity() != null) {
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
					}
				}
			});
	}


    public void onEventMainThread(OnBaoCityChangeEvent event) {
        // Reloads from page "0" on a city change only while the fragment is visible and its views
        // exist; refresh_lv is still null if the event arrives before init.
        if (!isHidden() && refresh_lv != null) {
            refresh_lv.setRefreshing();
            getData(false);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBusUtils.unRegisterMyEventBus(this);
	}

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return null;
	}
}
