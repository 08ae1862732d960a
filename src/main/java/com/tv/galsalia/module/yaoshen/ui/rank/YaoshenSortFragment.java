/*
 * Builds a ranking screen that stacks two child fragments, one for this week and one for last
 * week, in a single frame and lets a radio group switch which one is visible. onActivityCreated
 * runs init, then the header setup, then viewChange. viewChange reads the rg field that init
 * fills, so init must run before it. The header's right button opens YaoshenJiangchiAcitvity.
 */
package com.tv.galsalia.module.yaoshen.ui.rank;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galsalia.SDK.utils.JumpActivityHelper;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.yaoshen.ui.jiangchi.YaoshenJiangchiAcitvity;
import com.tv.galsalia.view.HeadView;

/**
 * 摇色子排行榜fragment
 * 
 * 
 */
public class YaoshenSortFragment extends BasicFragment {

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_yaoshen_rank);
	}

	private RadioGroup rg;
	private YSZGodSortFragment sort_this_week;
	private YSZGodSortLastFragment sort_last_week;

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the fragment attaches the returned view
		// itself.
		View v = inflater.inflate(R.layout.ysz_god_sort, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		headView();
		viewChange();
	}

	private void headView() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(R.string.ysz_god_rank_title);
		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setText(R.string.ysz_god_rank_right_btn);
		hv.getButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpActivityHelper.jump(getActivity(),
						YaoshenJiangchiAcitvity.class);
			}
		});
	}

	private void init() {
		rg = (RadioGroup) getView().findViewById(R.id.ysz_god_sort_rg);
	}

	// 布局改变
	private void viewChange() {
		FragmentManager fm = getChildFragmentManager();
		// These tags must match the ones passed to add below: on a recreated screen the child
		// fragment manager restores the children, and looking them up by tag reuses them instead
		// of adding a second pair.
		sort_this_week = (YSZGodSortFragment) fm.findFragmentByTag("sort_this_week");
		sort_last_week = (YSZGodSortLastFragment) fm.findFragmentByTag("sort_last_week");
		FragmentTransaction ft = fm.beginTransaction();
		if (sort_this_week == null) {
			sort_this_week = new YSZGodSortFragment();
			ft.add(R.id.ysz_god_sort_frame, sort_this_week, "sort_this_week");
		}
		if (sort_last_week == null) {
			sort_last_week = new YSZGodSortLastFragment();
			ft.add(R.id.ysz_god_sort_frame, sort_last_week, "sort_last_week");
		}
		// Last week's list is hidden on every setup, new or restored, so the frame opens showing
		// this week's list.
		ft.hide(sort_last_week);
		ft.commit();
		// Each tap builds and commits a fresh transaction through the child fragment manager. Both
		// child fields are non-null by the time it runs, because viewChange fills them first.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// The group's background drawable is swapped together with the visibility, so the
				// tab look follows the selection. Any other checkedId commits an empty
				// transaction.
				if (checkedId == R.id.ysz_god_sort_rg_rb_this_week) {
					rg.setBackgroundResource(R.drawable.ysz_god_sort_rg_bg);
					ft.show(sort_this_week);
					ft.hide(sort_last_week);
				} else if (checkedId == R.id.ysz_god_sort_rg_rb_last_week) {
					rg.setBackgroundResource(R.drawable.ysz_god_sort_rg_bg1);
					ft.hide(sort_this_week);
					ft.show(sort_last_week);
				}
				ft.commit();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
