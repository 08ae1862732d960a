/*
 * List adapter that shows program entries two per row as tappable cover images. The flat list is
 * paired into rows: row r shows entries 2r and 2r+1. Tapping an entry that has a non-empty URL
 * opens MainVideoPlayListActivity with its name and index. update() swaps in new data and
 * refreshes the list. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.tv.galsalia.module.lookvideo.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.galsalia.R;
import com.tv.galsalia.module.lookvideo.bean.prolistInFo;
import com.tv.galsalia.module.lookvideo.playlist.MainVideoPlayListActivity;

import java.util.ArrayList;

public class MainFaceAdapter extends BaseAdapter {

	private ArrayList<prolistInFo> prolists;
	private FragmentManager fragmentManager;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * A null argument becomes an empty list, so getCount and getView never see null.
	 */
	public void setProlists(ArrayList<prolistInFo> prolists2) {
		if (prolists2 != null)
			this.prolists = prolists2;
		else
			this.prolists = new ArrayList<prolistInFo>();
	}

	public MainFaceAdapter(FragmentManager fragmentManager, Context context,
			ArrayList<prolistInFo> prolists, ListView lv) {
		setProlists(prolists);
		inflater = LayoutInflater.from(context);
		this.fragmentManager = fragmentManager;
		this.context = context;
	}

	/**
	 * Replaces the data and tells the list to redraw. Passing null clears the rows.
	 */
	public void update(ArrayList<prolistInFo> prolists) {
		setProlists(prolists);
		notifyDataSetChanged();
	}

	// Two items per row, rounded up
	@Override
	public int getCount() {
		// Rounds size/2 up. With 5 entries, 2.5 > 2 gives 3 rows; with 4, 2.0 is not greater than
		// 2, giving 2 rows; with 0 the result is 0.
		return (((prolists.size() / (float) 2) > (prolists.size() / 2)) ? (int) (prolists
				.size() / 2) + 1 : (int) (prolists.size() / 2));
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat list directly with the position it is given.
		return prolists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_prolist_item, null);
			holder = new ViewHolder();
			holder.ivCoverPicA = (ImageView) convertView
					.findViewById(R.id.iv_first_face_pic_a);
			holder.ivCoverPicB = (ImageView) convertView
					.findViewById(R.id.iv_first_face_pic_b);
			// Stores the holder so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The left cell shows entry 2r. Row 2, for example, shows entries 4 and 5.
		final int pPosition = position*2;
		if (pPosition < prolists.size()) {
			final prolistInFo prolist = prolists.get(pPosition);
			ImageLoader.getInstance().displayImage(prolist.getImage(),
					holder.ivCoverPicA);
			holder.ivCoverPicA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on entries with a null or empty URL do nothing. The entry's idx is sent
					// under both "pid" and "idx".
					if (prolist.getUrl() != null
							&& prolist.getUrl().length() > 0) {
						Bundle bundle = new Bundle();
						bundle.putString("pid", prolist.getIdx());
						bundle.putString("aName", prolist.getName());
						bundle.putString("idx", prolist.getIdx());

						Intent intent = new Intent(context,
								MainVideoPlayListActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
		}
		if (pPosition + 1 < prolists.size()) {
			final prolistInFo prolist1 = prolists.get(pPosition + 1);
			// A recycled row may have had its right cell hidden by an odd-count last row, so it is
			// made visible again here.
			if(holder.ivCoverPicB.getVisibility() == View.INVISIBLE){
				holder.ivCoverPicB.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(prolist1.getImage(),
					holder.ivCoverPicB);
			holder.ivCoverPicB.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (prolist1.getUrl() != null
							&& prolist1.getUrl().length() > 0) {
						Bundle bundle = new Bundle();
						bundle.putString("pid", prolist1.getIdx());
						bundle.putString("aName", prolist1.getName());
						bundle.putString("idx", prolist1.getIdx());

						Intent intent = new Intent(context,
								MainVideoPlayListActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);

					}
				}
			});
			
		} else {
			// With an odd count the last row has no right entry. With 5 entries, row 2 would need
			// index 5, so the right cell is hidden.
			holder.ivCoverPicB.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView ivCoverPicA, ivCoverPicB;
	}

}
