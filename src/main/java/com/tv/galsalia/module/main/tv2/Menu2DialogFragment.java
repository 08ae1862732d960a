/*
 * Screen showing a fixed 3 by 3 menu grid plus an auto-scrolling ad strip, both filled from
 * fragment arguments. onActivityCreated runs init, then header, menu and ad setup in that order,
 * because init binds the views and reads "title", "list_menu" and "list_ad", which the later steps
 * use. Menu clicks are passed to TVApplication together with the chosen MenuItem.
 */
package com.tv.galsalia.module.main.tv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.utils.Size;
import com.tv.galsalia.R;
import com.tv.galsalia.TVApplication;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.menu.MenuView;
import com.tv.galsalia.module.main.tv2.utils.MainOptions;
import com.tv.galsalia.view.AutoScollView;

import java.util.ArrayList;

public class Menu2DialogFragment extends BasicFragment {

	private MenuView menu;
	private String title;
	private TVApplication tvApplication;

	/**
	 * row times column gives the 9 cells that initMenu asks MenuView to build.
	 */
	final int row = 3;
	final int column = 3;

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	protected String getUmengName() {
		return getActivity()
				.getString(R.string.umeng_fragment_main_gamedialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_page_tv2_menus2, null);
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);

		init();
		initHeadView();
		initMenu();
		adAuto();
	}

	// --------------------------------------------
	// common

	private void init() {
		tvApplication = (TVApplication) getActivity().getApplication();
		menu = (MenuView) getView().findViewById(R.id.home_page_tv2_menus2_menu);
		ad_auto = new AutoScollView(getActivity(), getChildFragment(),
				getFragmentManager(), (ViewGroup) getView().findViewById(
						R.id.autoscollview_l));
		// Unchecked casts; arguments must be present, and an absent key leaves list or list_ad
		// null instead of the empty defaults.
		list = (ArrayList<MenuItem>) getArguments()
				.getSerializable("list_menu");
		title = getArguments().getString("title");
		list_ad = (ArrayList<MenuItem.AdMenuItem>) getArguments().getSerializable(
				"list_ad");
	}

	private void initHeadView() {
		getHeadView().getTitleTextView().setText(title);
	}

	// --------------------------------------------
	// menu common

	private ArrayList<MenuItem> list = new ArrayList<MenuItem>();
	private ArrayList<MenuItem.AdMenuItem> list_ad = new ArrayList<MenuItem.AdMenuItem>();
	private AutoScollView ad_auto;

	private void initMenu() {
		menu.setDrawLine(false);
		// Cell size and the name flag come from the MainOptions singleton and are applied before
		// initView builds the cells.
		MainOptions options = MainOptions.getInstance(getActivity());
		Size size = options.getSize_munu2();
		menu.setMenuSize(size);
		menu.setShowMenuName(options.isShowMenu2Name());
		menu.initView(row, column, list);
		menu.setOnItemClickListener(new MenuView.OnItemCallBack() {

			@Override
			public void callBack(int item) {
				tvApplication.onMeunIitemSelected(getActivity(),
						getFragmentManager(), item, list.get(item));
			}
		});
	}

	/**
	 * Shows the ad strip only for a non-null, non-empty list; otherwise it goes INVISIBLE and
	 * still takes up its space.
	 */
	private void adAuto() {
		if (ad_auto == null) {
			return;
		}
		if (list_ad != null && list_ad.size() > 0) {
			ad_auto.setVisibility(View.VISIBLE);
			ad_auto.dataChange(list_ad);
		} else {
			ad_auto.setVisibility(View.INVISIBLE);
		}
	}
}
