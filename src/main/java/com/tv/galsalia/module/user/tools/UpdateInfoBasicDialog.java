/*
 * A base for single-choice profile dialogs: show opens a SelectRgDialogFragment with the given
 * title, items, preselected index and tag, and passes the checked item's text and the captured
 * context to the subclass's update.
 */
package com.tv.galsalia.module.user.tools;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.tv.galsalia.view.SelectRgDialogFragment;

/**
 * 用户修改资料的类
 */
public abstract class UpdateInfoBasicDialog {

	
	public void show(final Context context, FragmentManager fm, String title,
			String[] items, int def_selected_item, String fragment_tag) {
		new SelectRgDialogFragment().show(fm, title, items, def_selected_item,
				true, true, fragment_tag, new SelectRgDialogFragment.OnItemCheckCallback() {

					@Override
					public void onItemCheckCallback(int item, final String text) {
						update(context, text);
					}
				});
	}

	public abstract void update(Context context,String info);

}
