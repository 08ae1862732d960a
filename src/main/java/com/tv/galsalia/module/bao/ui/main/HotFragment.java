/*
 * Shows one tab of bao posts in a pull-to-refresh list. The tab's "position" argument selects the
 * id and flag that the grandparent BFragment supplies, together with its city type, for each
 * getBaoIndex request. A 100dp header image sits above the rows and is shown only when a response
 * carries a non-empty "img". Each response sets the next page token from "p" and either replaces
 * or extends list, which BaoContentAdapter displays using the zan and cai views taken from
 * BFragment. Row taps open BaoDetailsActivity with the tapped BaoInfo, and city-change events
 * start a fresh load while the fragment is visible.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.pulltorefresh.PullToRefreshBase;
import com.galsalia.SDK.pulltorefresh.PullToRefreshListView;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.module.bao.eventbus.OnBaoCityChangeEvent;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.module.bao.ui.details.BaoDetailsActivity;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends BaoBaseFragment
{
	private BFragment bf;
	private BaoContentAdapter adapter;
	private PullToRefreshListView refresh_lv;
	private ListView lv;
	/**
	 * Paging token: reset to "0" for a fresh load and overwritten by the response's "p" after each
	 * successful parse.
	 */
	private String page = "0";
	private ArrayList<BaoInfo> list = new ArrayList<BaoInfo>();
	/**
	 * Tab index read from the fragment arguments; getArguments must hold an int "position", which
	 * is passed to bf.getBaoID and bf.getBaoFlg on every request.
	 */
	private int position;
	private LinearLayout l_head;
	private ImageView iv_head;
	private String img = "";

	@Override
	protected String getUmengName() {
		return null;
	}
	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// init must come first, because listview reads refresh_lv and bf, which init sets.
		init();
		listview();
		post(new Runnable()
		{

			@Override
			public void run()
			{
				refresh_lv.setRefreshing();
				getData(false);
			}
		});
		eventBusUtils.registerMyEventBus(this);
	}

	private void init()
	{
		position = getArguments().getInt("position");
		refresh_lv = (PullToRefreshListView) getView().findViewById(R.id.bao_list_lv);
		// The fragment must be nested two levels under a BFragment, or this cast throws a
		// ClassCastException.
		bf = (BFragment) getParentFragment().getParentFragment();
	}

	private void listview()
	{
		lv = refresh_lv.getRefreshableView();
		l_head = new LinearLayout(getActivity());
		iv_head = new ImageView(getActivity());
		// Header image spans the full width and is 100dp tall, converted to pixels for the screen
		// density (200 px at density 2.0); it starts with def_img and stays hidden until a
		// response supplies "img".
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
		iv_head.setLayoutParams(lp);
		iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_head.setImageResource(R.drawable.def_img);
		iv_head.setVisibility(View.GONE);
		l_head.addView(iv_head);
		// The header is added before setAdapter, as older ListView versions require, and it counts
		// toward getHeaderViewsCount, which the click handler subtracts.
		lv.addHeaderView(l_head);

		View v_zan = bf.getZanView();
		View v_cai = bf.getCaiView();
		adapter = new BaoContentAdapter(getActivity(), getParentFragment().getParentFragment(),
				list, v_zan, v_cai);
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
					// Maps the clicked position past the header rows. With this fragment's single
					// header, position 1 becomes list index 0, and a tap on the header gives -1
					// and is ignored.
					int item = arg2 - lv.getHeaderViewsCount();
					if(item >= 0){
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", list.get(item));
						Intent intent = new Intent(getActivity(), BaoDetailsActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
	}

	private void getData(final boolean more)
	{
		if (!more)
		{
			page = "0";
		}
		// bf.getCityType() is appended to "" so that it is sent as a String, and position picks
		// this tab's id and flag.
		BaoApi.getInstance(getActivity()).getBaoIndex(this, false, page, bf.getBaoID(position), bf.getCityType() + "", bf.getBaoFlg(position),
				new TVHttpResponseHandler()
			{
				@Override
				public void onFinish()
				{
					// Ends the refresh indicator 200 ms after the request finishes, as a posted
					// task.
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
						// A missing "img" key leaves this local value empty, which hides the
						// header. Otherwise ImageLoader loads the URL into iv_head, with options
						// built around def_img.
						String img = "";
						if(obj.has("img")){
							img = obj.getString("img");
						}
						if(img == null || TextUtils.isEmpty(img)){
							iv_head.setVisibility(View.GONE);
						}else{
							iv_head.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(img, iv_head, getDisplayImageOptions(true, R.drawable.def_img));
						}
						ArrayList<BaoInfo> list_tmp = BaoApi.getInstance(getActivity()).paserBaoData(content);
						// A pull-up appends to the existing rows, while a fresh load replaces the
						// list object; in both cases the adapter receives the current list, and
						// clicks read the same field.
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
						// JSON or parse errors are handed to onFailure with the same status,
						// headers and content, carrying the exception message.
						onFailure(statusCode, headers, content, (new Throwable(e.getMessage())));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						onFailure(statusCode, headers, content, (new Throwable(e.getMessage())));
					}	}

				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable)
				{
					// Skips the toast when the fragment is detached, because getString requires an
					// attached activity.
					if(getActivity() != null) {
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
					}
				}
			});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.bao_list, null);
		return v;
	}

    public void onEventMainThread(OnBaoCityChangeEvent event) {
        // Reloads from page "0" only while the fragment is visible and after init has set
        // refresh_lv.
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
}
