/*
 * A dialog fragment that lists string items as radio buttons and reports the item the user picks.
 * show stores the items, title, default index, cancel flags and callback in fields and then shows
 * the fragment. That method must be used instead of the plain show, so the fields are set when
 * onActivityCreated reads them. onActivityCreated applies the cancel flags, builds the buttons in
 * init and only then attaches the change listener.
 */
package com.tv.galsalia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.galsalia.SDK.utils.ScreenTools;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicDialogFragment;

/**
 * 单选列表对话框
 */
public class SelectRgDialogFragment extends BasicDialogFragment {
	private View v_title;
	private TextView tv_title;
	private RadioGroup rg;

	private String[] items;
	private String title;
	private OnItemCheckCallback callback;
	private int def_selected_item;
	/**
	 * Both default to true and are applied to the dialog in onActivityCreated.
	 */
	private boolean outSideTouch = true, cancelable = true;

	@Override
	protected BasicDialogFragment getChildFragment() {
		return this;
	}

	public interface OnItemCheckCallback {
		public void onItemCheckCallback(int index, String item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoBackgroud);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.dialog_select_rg, null);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		getDialog().setCanceledOnTouchOutside(outSideTouch);
		setCancelable(cancelable);
		// The listener is attached after init so that checking the default item while building
		// does not fire the callback and dismiss the dialog.
		init();
		checkItemListener();

	}

	public void show(FragmentManager fm, String title, String[] items,
			int def_selected_item, boolean outSideTouch, boolean cancelable,
			String fragment_tag, OnItemCheckCallback callback) {
		this.items = items;
		this.title = title;
		this.def_selected_item = def_selected_item;
		this.callback = callback;
		this.cancelable = cancelable;
		this.outSideTouch = outSideTouch;
		this.show(fm, fragment_tag);
	}

	private void init() {
		v_title = getView().findViewById(R.id.dialog_select_rg_title_v);
		tv_title = (TextView) getView().findViewById(R.id.dialog_select_rg_title);
		rg = (RadioGroup) getView().findViewById(R.id.dialog_select_rg_rg);

		// A null or empty title hides the whole title bar.
		if (StringUtil.isNotEmpty(title)) {
			tv_title.setText(title);
			v_title.setVisibility(View.VISIBLE);
		} else {
			v_title.setVisibility(View.GONE);
		}

		// Null items give an empty group. Each button's tag holds its index, which the listener
		// uses to look up the item. A default index outside 0 to length minus one leaves no button
		// checked.
		for (int i = 0; items != null && i < items.length; i++) {
			RadioButton rb = new RadioButton(getActivity());
			LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = ScreenTools.dip2px(getActivity(), 5);
			rb.setLayoutParams(lp);
			rb.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			rb.setTextColor(Color.WHITE);
			if (def_selected_item == i) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			rb.setText(items[i]);
			rb.setTag(i);
			rg.addView(rb);
		}
	}

	private void checkItemListener() {
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag maps the checked button back to its index, so picking the third button
				// gives 2 and items[2]. With no callback the choice is ignored and the dialog
				// stays open; otherwise the dialog is dismissed before the callback runs.
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				int item = (Integer) rb.getTag();
				if (callback != null) {
					dismiss();
					callback.onItemCheckCallback(item, items[item]);
				}
			}
		});
	}
}
