/*
 * Lists earlier guesses. onActivityCreated binds the ListView, sets the title, attaches
 * GuessAdapter and then requests the guesses from UniqueApi. On success the parsed list replaces
 * the list field and the adapter is notified. A parse error ends in the same failure toast as a
 * request error.
 */
package com.tv.galsalia.module.unique;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.unique.bean.UniqueGuess;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UniqueApi;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;

public class UniqueGuessFragment extends BasicFragment {
	private ListView lv;

	/**
	 * Starts empty so the adapter shows no rows before the response; getData replaces the whole
	 * list rather than appending to it.
	 */
	private ArrayList<UniqueGuess> list = new ArrayList<UniqueGuess>();
	private GuessAdapter adapter;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_unique_guess_list);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.unique_guess, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headview();
		// The adapter is attached before getData so the success callback always has one to notify.
		listview();
		getData();
	}

	private void init() {
		lv = (ListView) getView().findViewById(R.id.unique_guess_list);
	}

	private void headview() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(R.string.unique_guess_head_title);
	}

	private void listview() {
		adapter = new GuessAdapter();
		lv.setAdapter(adapter);
	}

	private void getData() {
		UniqueApi.getInstance(getActivity()).getUniqueGuess(this,
				new TVHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadding(R.string.getdata_loadding, false, false,
								null);
					}

					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String responseString) {
						try {
							// Assigning the field is enough because GuessAdapter reads list on
							// every call instead of holding its own copy.
							list = UniqueApi.getInstance(getActivity())
									.parseUniqueGuess(responseString);
							adapter.notifyDataSetChanged();
						} catch (SDException e) {
							e.printStackTrace();
							onFailureDecrypt(statusCode, headers,
									responseString, new Throwable(e
											.getMessage()));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						showToast(StringUtil.addErrMsg(
								getString(R.string.get_data_err),
								throwable.getMessage()));
					}
				});
	}

	/**
	 * Follows whichever list getData last assigned; item ids are simply positions.
	 */
	class GuessAdapter extends BaseAdapter {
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
			// Inflates a row only when no recycled view is offered, then binds the time and number
			// of the guess at this position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.unique_guess_item, null);
			}

			TextView tv_time = (TextView) convertView
					.findViewById(R.id.unique_guess_item_time);
			TextView tv_num = (TextView) convertView
					.findViewById(R.id.unique_guess_item_num);
			UniqueGuess ug = list.get(position);
			tv_time.setText(ug.getTime());
			tv_num.setText(ug.getNumber());

			return convertView;
		}
	}
}
