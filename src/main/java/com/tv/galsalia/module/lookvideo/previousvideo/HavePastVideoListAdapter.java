/*
 * Feeds the past-video ListView from a list of TermlistInFo, with one TextView per row showing the
 * item's name. Data comes in through the constructor or update. Both go through setTermlists,
 * which turns a null list into an empty one so getCount never meets null. update also calls
 * notifyDataSetChanged so the list redraws.
 */
package com.tv.galsalia.module.lookvideo.previousvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.lookvideo.bean.TermlistInFo;

import java.util.ArrayList;

public class HavePastVideoListAdapter extends BaseAdapter {
	
	private ArrayList<TermlistInFo> termlists;
	private LayoutInflater inflater;
	/**
	 * Only a scratch reference to the row most recently bound in getView.
	 */
	private TermlistInFo termlist;
	
	public void setTermlists(ArrayList<TermlistInFo> termlists) {
		if (termlists != null) {
			// The caller's list is kept by reference. Later changes the caller makes to it show up
			// on the next redraw.
			this.termlists = termlists;
		} else {
			this.termlists = new ArrayList<TermlistInFo>();
		}
	}
	
	public HavePastVideoListAdapter(ArrayList<TermlistInFo> termlists, Context context) {
		setTermlists(termlists);
		inflater = LayoutInflater.from(context);
	}
	
	public void update(ArrayList<TermlistInFo> termlists) {
		setTermlists(termlists);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return termlists.size();
	}

	@Override
	public Object getItem(int position) {
		return termlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled. A newly inflated row gets a ViewHolder stored as its tag, and a
		// recycled row reuses that holder, so findViewById runs once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_has_past_list_item, null);
			holder = new ViewHolder();
			holder.tvTitleName = (TextView) convertView.findViewById(R.id.video_has_past_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		termlist = termlists.get(position);
		holder.tvTitleName.setText(termlist.getName());
		return convertView;
	}
	
	private class ViewHolder {
		private TextView tvTitleName;
	}

}
