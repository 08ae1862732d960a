/*
 * One page inside the parent BFragment that holds a pair of child fragments in R.id.bao_fragment
 * and swaps them from the shared HeadView radio group. The parent's flag for this page picks the
 * pair: 1 gives MyBaoFragment and CommentFragment, anything else HotFragment and NewFragment, and
 * both get this fragment's arguments. onActivityCreated runs init, initFragment, showView and
 * setHeadView in that order, since each needs the fields the step before it sets. Becoming visible
 * applies the header again, because all pages share it.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.eventbus.OnSearchChangeEvent;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.view.HeadView;

public class BaoFragment extends BaoBaseFragment {

	private BasicFragment fragment_left;
	private BasicFragment fragment_right;

	/**
	 * This page's index in the parent, read from the "position" argument and compared with the
	 * parent's current item.
	 */
	private int position;
	private int flag;

	private HeadView headView;

	private BFragment bfParent;

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bao_fragment, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();

		initFragment();

		showView();
		setHeadView();
	}

	/**
	 * Must run first, since the parent, header and flag it reads are used by every later step.
	 */
	private void init() {
		// Registers with the activity, and onDestroy unregisters the same activity.
		eventBusUtils.registerMyEventBus(getActivity());
		position = getArguments().getInt("position");
		// The cast needs this fragment to be hosted inside a BFragment.
		bfParent = (BFragment) getParentFragment();
		headView = bfParent.getHeadView();

		// flag 决定显示哪一组子 fragment
		flag = bfParent.getBaoFlg(position);
	}

	private void initFragment() {
		if (flag == 1) {
			fragment_left = new MyBaoFragment();
			fragment_right = new CommentFragment();
		} else {
			fragment_left = new HotFragment();
			fragment_right = new NewFragment();
		}
		fragment_left.setArguments(getArguments());
		fragment_right.setArguments(getArguments());
	}

	/**
	 * Flag 1 opens on the left fragment and anything else on the right, matching the radio button
	 * setHeadView checks.
	 */
	private void showView() {
		if (flag == 1) {
			if (fragment_left != null) {
				getChildFragmentManager().beginTransaction().replace(R.id.bao_fragment, fragment_left).commitAllowingStateLoss();
			}
		} else {
			if (fragment_right != null) {
				getChildFragmentManager().beginTransaction().replace(R.id.bao_fragment, fragment_right).commitAllowingStateLoss();
			}
		}

	}

	public void setHeadView() {
		// Null until init has run, as when the visibility hint arrives before onActivityCreated.
		if (headView == null) {
			return;
		}

		// Only the page that is showing sets up the shared header, so a page created out of view
		// does not overwrite it.
		if (bfParent.getCurrentItem() != position) {
			return;
		}

		headView.getTitleView().setVisibility(View.GONE);
		headView.getRadioGroup().setVisibility(View.VISIBLE);
		// The listener is removed before check() so the checks below neither post an event nor
		// replace a fragment; it is attached again after.
		headView.getRadioGroup().setOnCheckedChangeListener(null);
		showView();
		if (flag == 1) {
			headView.getRadioButtonLeft().setText(R.string.bao_head_rb_bao);
			headView.getRadioButtonRight().setText(R.string.bao_head_rb_comment);
			headView.getRadioGroup().check(R.id.head_view_rg_rb_left);
		} else {
			headView.getRadioButtonLeft().setText(R.string.bao_head_rb_hot);
			headView.getRadioButtonRight().setText(R.string.bao_head_rb_new);
			headView.getRadioGroup().check(R.id.head_view_rg_rb_right);
		}

		headView.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The event carries the checked button id and is posted before the child fragment
				// is swapped.
				eventBusUtils.post(new OnSearchChangeEvent(checkedId));

				if (checkedId == R.id.head_view_rg_rb_left) {
					getChildFragmentManager().beginTransaction().replace(R.id.bao_fragment, fragment_left).commitAllowingStateLoss();
				} else if (checkedId == R.id.head_view_rg_rb_right) {
					getChildFragmentManager().beginTransaction().replace(R.id.bao_fragment, fragment_right).commitAllowingStateLoss();
				}
			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			setHeadView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the activity that init registered.
		eventBusUtils.unRegisterMyEventBus(getActivity());

	}

}
