/*
 * Shows a single-choice list of categories passed in as "list_type", a list of maps whose "name"
 * entries label the rows. The row given by "selected_item" starts highlighted and scrolled into
 * view. Tapping a row moves the highlight and sets the activity result to code 10010, carrying the
 * new index under "selected_item", without finishing the activity. The header title comes from the
 * "title" argument, with a default string when it is empty.
 */
package com.tv.galsalia.module.bao.ui.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;

public class BaoClasSelectFragment extends BasicFragment {
	private HeadView hv;
	private ListView lv;
	private clasAdapter adapter;

	private ArrayList<HashMap<String, Object>> list_type = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index of the highlighted row. The click listener changes it and getView reads it, so
	 * updating it and calling notifyDataSetChanged moves the check mark.
	 */
	private int select_item = 0;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao_upload_clas);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bao_clas, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headView();
		listView();
	}

	private void init() {
		hv = getHeadView();
		lv = (ListView) getView().findViewById(R.id.bao_clas_lv);
		// The caller must pass an ArrayList of HashMaps, and each map needs a "name" entry, on
		// which getView calls toString.
		list_type = (ArrayList<HashMap<String, Object>>) getArguments()
				.getSerializable("list_type");
		// Defaults to the first row when the argument is absent.
		select_item = getArguments().getInt("selected_item", 0);
	}

	private void headView() {
		hv.getTitleView().setVisibility(View.VISIBLE);
		String mTitle = getArguments().getString("title");
		if (StringUtil.isEmpty(mTitle)) {
			hv.getTitleTextView().setText(R.string.bao_upload_head_title);
		}else{
			hv.getTitleTextView().setText(mTitle);
		}
	}

	private void listView() {
		adapter = new clasAdapter();
		lv.setAdapter(adapter);
		// Scrolls the list so the preselected row is visible.
		lv.setSelection(select_item);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				select_item = position;
				Intent intent = new Intent(getActivity(),
						BaoUploadActivity.class);
				intent.putExtra("selected_item", select_item);
				// The result is replaced on every tap, so the caller receives the last tapped
				// index when this activity finishes; it must match result code 10010.
				getActivity().setResult(10010, intent);
				// Redraws the rows so only the new index shows the check mark and the highlight
				// colour.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class clasAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_type.size();
		}

		@Override
		public Object getItem(int position) {
			return list_type.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Both branches below set visibility and colour, so a reused row
			// never keeps another row's highlight.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.bao_clas_item, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.bao_clas_item_name);
			View v_select = convertView.findViewById(R.id.bao_clas_item_check);
			tv_name.setText(list_type.get(position).get("name").toString());

			if (select_item == position) {
				v_select.setVisibility(View.VISIBLE);
				// The colours are opaque ARGB values: one for the selected row and another for the
				// rest.
				tv_name.setTextColor(0xFF3E5988);
			} else {
				v_select.setVisibility(View.INVISIBLE);
				tv_name.setTextColor(0xFF818181);
			}
			return convertView;
		}

	}
}
