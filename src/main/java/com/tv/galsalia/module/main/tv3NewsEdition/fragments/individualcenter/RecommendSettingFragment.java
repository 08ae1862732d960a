/*
 * Lets the user choose which menu items fill a fixed number of personal slots. The upper grid
 * shows the user list, padded with blank-label placeholders up to the slot count. The lower grid
 * shows the available items parsed from the "nijson" argument, each flagged as added when its
 * label appears in the user list. Tapping a slot blanks it, and tapping an available item either
 * fills the first blank slot or blanks the slot already holding it. The header button saves the
 * user list, blanks included, as JSON and closes the activity.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.fragments.individualcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.LineGridView;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv3NewsEdition.NewsEditionBaseHomeFragment;
import com.tv.galsalia.module.main.tv3NewsEdition.adapter.MenuItemLineGridViewAdapter;
import com.tv.galsalia.net.HomeNewsEditionApi;
import com.tv.galsalia.sharedata.ShareData;

import java.util.ArrayList;

import org.json.JSONException;

public class RecommendSettingFragment extends NewsEditionBaseHomeFragment
{

	private LineGridView mIndividualcenterLgv;
	private LineGridView mUserLgv;
	private MenuItemLineGridViewAdapter mIndividualcenterAdapter;
	private MenuItemLineGridViewAdapter mUserAdapter;
	private ArrayList<MenuItem> mIndividualcenterMenuItemlist;
	private ArrayList<MenuItem> userMenuItemList;
	private int userMenuItemListSize;
	protected static final boolean isRecommend = false;
	/**
	 * Reset to true at the end of every remove tap and left true by every add tap, so each tap on
	 * the lower grid starts with it true.
	 */
	private boolean isAdd = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recommend_setting, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headView();
		init();
	}

	private void headView() {
		Button buttonRight = getHeadView().getButtonRight();
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setBackgroundColor(Color.parseColor("#00000000"));
		buttonRight.setText(getString(R.string.enter));
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved JSON is preferred over the default recommendation JSON the next time
				// init runs.
				String userSettingJson = GsonUtil.toJson(userMenuItemList, new TypeToken<ArrayList<Object>>() {
				}.getType());
				new ShareData(getActivity()).saveRecommendUserSettingJson(userSettingJson);
				getActivity().finish();
			}
		});
	}

	/**
	 * Set to true at the start of each lower-grid tap, so an add fills only the first blank slot.
	 */
	boolean isRemove = true;

	private void init() {

		ShareData shareData = new ShareData(getActivity());
		String menuItemJson = shareData.getRecommendMenuItemJson();
		userMenuItemListSize = shareData.getRecommendMenuItemNum();
		SDLog.e("info", "userMenuItemListSize:" + userMenuItemListSize);
		// When StringUtil treats the stored slot count as empty, four slots are used.
		if (StringUtil.isEmpty(userMenuItemListSize)) {
			userMenuItemListSize = 4;
		}
		// A previously saved user choice takes precedence over the stored default menu JSON.
		if (StringUtil.isNotEmpty(shareData.getRecommendUserSettingJson())) {
			menuItemJson = shareData.getRecommendUserSettingJson();
		}

		String niJson = getArguments().getString("nijson");
		// A parse failure is only logged and leaves the lists null; the checks below replace them
		// with empty lists.
		try {
			userMenuItemList = HomeNewsEditionApi.getInstance(getActivity()).paserNewsUserHomeMenus(menuItemJson);
			mIndividualcenterMenuItemlist = HomeNewsEditionApi.getInstance(getActivity()).paserNewsHomeMenus(niJson);
		} catch (SDException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (userMenuItemList == null) {
			userMenuItemList = new ArrayList<MenuItem>();
		}
		if (mIndividualcenterMenuItemlist == null) {
			mIndividualcenterMenuItemlist = new ArrayList<MenuItem>();
		}

		// Pads with blank slots but never trims. For example, 2 parsed items with a slot count of
		// 4 get 2 blanks appended, giving 4 slots.
		if (userMenuItemList.size() < userMenuItemListSize) {
			int missing = userMenuItemListSize - userMenuItemList.size();
			for (int i = 0; i < missing; i++) {
				MenuItem mNullMenuItem = new MenuItem();
				mNullMenuItem.setLable("");
				userMenuItemList.add(mNullMenuItem);
			}
		}
		// 根据用户列表设置个性化列表“已添加”标志
		checkIsAdd();
		mUserLgv = (LineGridView) getView().findViewById(R.id.user_lgv);
		mUserLgv.isShowLine(false, 0);
		mUserAdapter = new MenuItemLineGridViewAdapter(getActivity(), userMenuItemList, getChildFragmentManager(), true, false);
		mUserAdapter.setIsShowUserBG(true);
		mUserLgv.setAdapter(mUserAdapter);

		mIndividualcenterLgv = (LineGridView) getView().findViewById(R.id.individualcenter_lgv);
		mIndividualcenterAdapter = new MenuItemLineGridViewAdapter(getActivity(), mIndividualcenterMenuItemlist,
				getChildFragmentManager(), false, true);
		mIndividualcenterLgv.setAdapter(mIndividualcenterAdapter);

		mUserLgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped slot is replaced in place by a blank, so the slot count and the other
				// items' positions stay the same.
				userMenuItemList.remove(position);
				MenuItem mNullMenuItem = new MenuItem();
				mNullMenuItem.setLable("");
				userMenuItemList.add(position, mNullMenuItem);
				for (int i = 0; i < mIndividualcenterMenuItemlist.size(); i++) {
					if (mIndividualcenterMenuItemlist.get(i).getLable().equals(userMenuItemList.get(position).getLable())) {
						mIndividualcenterMenuItemlist.get(i).setIsAdd(false);
					}

				}
				// Every added flag is recomputed from the current user list, so the item just
				// removed loses its added mark here.
				checkIsAdd();
				mUserAdapter.refreshViewForUserData(userMenuItemList);
				mIndividualcenterAdapter.refreshViewForData(mIndividualcenterMenuItemlist);
			}
		});

		mIndividualcenterLgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are matched between the two lists by label only.
				String lable_i = mIndividualcenterMenuItemlist.get(position).getLable();
				isRemove = true;

				// Finding the label already in the user list turns this tap into a removal.
				for (int i = 0; i < userMenuItemList.size(); i++) {
					if (lable_i.equals(userMenuItemList.get(i).getLable())) {
						isAdd = false;
					}
				}
				if (isAdd) {
					// Fills the first blank slot only; when no slot is blank, nothing is added.
					// For example, [A, "", B, ""] plus C becomes [A, C, B, ""].
					for (int j = 0; j < userMenuItemList.size(); j++) {
						if (StringUtil.isEmpty(userMenuItemList.get(j).getLable()) && isRemove) {
							userMenuItemList.remove(j);
							MenuItem menuItem = mIndividualcenterMenuItemlist.get(position);
							menuItem.setIsAdd(true);
							// The available-list object itself goes into the user list, so its
							// added flag is shared by both grids.
							userMenuItemList.add(j, menuItem);
							isRemove = false;
						}
					}

				} else {
					isAdd = true;
					// Each slot whose label matches is blanked in place. For example, [A, C, B,
					// ""] with C tapped becomes [A, "", B, ""].
					for (int i = 0; i < userMenuItemList.size(); i++) {
						if (userMenuItemList.get(i).getLable().equals(mIndividualcenterMenuItemlist.get(position).getLable())) {
							userMenuItemList.remove(i);
							MenuItem menuItem = mIndividualcenterMenuItemlist.get(position);
							menuItem.setIsAdd(false);
							MenuItem mNullMenuItem = new MenuItem();
							mNullMenuItem.setLable("");
							userMenuItemList.add(i, mNullMenuItem);
						}
					}
				}

				mUserAdapter.refreshViewForUserData(userMenuItemList);
				mIndividualcenterAdapter.refreshViewForData(mIndividualcenterMenuItemlist);
			}
		});
	}

	/**
	 * Clears every available item's added flag, then sets it again when any user slot has the same
	 * label.
	 */
	private void checkIsAdd() {
		for (int i = 0; i < mIndividualcenterMenuItemlist.size(); i++) {
			mIndividualcenterMenuItemlist.get(i).setIsAdd(false);
			for (int j = 0; j < userMenuItemList.size(); j++) {
				if (userMenuItemList.get(j).getLable().equals(mIndividualcenterMenuItemlist.get(i).getLable())) {
					mIndividualcenterMenuItemlist.get(i).setIsAdd(true);
				}
			}
		}
	}

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}
}
