/*
 * Shows the terms for the "pid" argument as a list and returns the user's choice through the event
 * bus. onActivityCreated first attaches an adapter over an empty list and starts the network
 * request, then sets the header and the click listener. A successful response is parsed into a new
 * list that replaces both the field and the adapter's data. A tap reads the row from that same
 * field, posts its name and tid in a previousVoidEvent, and finishes the host activity.
 */
package com.tv.galsalia.module.lookvideo.previousvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.lookvideo.LookVideoBaseFragment;
import com.tv.galsalia.module.lookvideo.bean.TermlistInFo;
import com.tv.galsalia.module.lookvideo.eventbus.previousVoidEvent;
import com.tv.galsalia.net.LookVideoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class HavePastVideoFragment extends LookVideoBaseFragment{
	
	private View mView;
	private ListView lvHasPastList;
	private HavePastVideoListAdapter adapter;
	private TermlistInFo termlist;
	private ArrayList<TermlistInFo> termlists;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.video_has_past_list, null);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupView must run before addListener, because the listener is attached to the ListView
		// that setupView looks up.
		setupView();
		headView();
		addListener();
	}
	
	private void headView(){
		HeadView headView = getHeadView();
		headView.getTitleTextView().setText(getString(R.string.lookvideo_previous_void));
		headView.getButtonRight().setVisibility(View.GONE);
	}
	
	private void setupView(){
		termlists = new ArrayList<TermlistInFo>();
		lvHasPastList = (ListView) mView.findViewById(R.id.lv_has_past_list);
		adapter = new HavePastVideoListAdapter(termlists, getActivity());
		lvHasPastList.setAdapter(adapter);
		getDataBase();
	}
	
	private void addListener(){
		lvHasPastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// After each update the field and the adapter hold the same list object, so this
				// position matches the row the user sees. Until a response arrives the list is
				// empty and no row can be tapped.
				termlist = termlists.get(position);
				previousVoidEvent prevoidevent = new previousVoidEvent();
				prevoidevent.setName(termlist.getName());
				prevoidevent.setTid(termlist.getTid());
				eventBusUtils.post(prevoidevent);
				getActivity().finish();
			}
		});
	}
	
	private void getDataBase(){
		// The arguments are the host activity's intent extras, so the fragment needs to be started
		// with a "pid" extra for this request.
		LookVideoApi.getInstance(getActivity()).gettermlist(HavePastVideoFragment.this, getArguments().getString("pid"), new TVHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			public void onSuccessDecrypt(int statusCode, Header[] headers,
					String responseString) {
				try {
					// The field is reassigned first and the same list is then handed to the
					// adapter, which keeps the click handler and the shown rows in step. On a
					// parse error only the stack trace is printed and the previous list stays on
					// screen.
					termlists = LookVideoApi.getInstance(getActivity()).termjson2termlist(responseString);
					SDLog.e("info", "termlists:" + termlists.toString());
					adapter.update(termlists);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SDException e) {
					e.printStackTrace();
				}
			}

			// A failed request changes nothing, so on a first load the list simply stays empty.
			public void onFailureDecrypt(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}

		});
	}
	
	@Override
	protected String getUmengName() {
		return getString(R.string.lookvideo_previous_void);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
