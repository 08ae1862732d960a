/*
 * Shows a two-entry bottom menu for social sharing, with Sina and WeChat entries taken from a
 * shared string array, and sends the choice to a ShareUtil. show() loads the share content into
 * the ShareUtil before the menu appears, so a tapped entry sends that content. The host forwards
 * activity results through authorizeCallBack.
 */
package com.galsalia.SDK.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galsalia.SDK.R;
import com.galsalia.SDK.sns.utils.ShareUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;

import java.io.File;

/**
 * 社会化网络分享弹窗
 * 
 * 
 */
public class SnsShareDialog {

	private String[] items;
	private BottomMenuDialogFragment dialog;
	private FragmentManager manager;
	private ShareUtil shareUtil;

	public SnsShareDialog(Activity context, Fragment f, FragmentManager manager,OnSuccessCallbakListener mCallbakListener) {
		this.manager = manager;
		shareUtil = new ShareUtil(context, f,mCallbakListener);
		String[] items = StringUtil.getStringArrayByID(context,
				R.array.selected_sns_share_items_text);
		// Only entries 0 and 2 of the array are kept, so the array needs at least three items.
		// Menu position 0 is then Sina and position 1 is WeChat, which matches the switch in
		// show().
		this.items = new String[]{items[0],items[2]};
	}

	public void show(String title, String text, File pic, String share_url,String tag,DialogInterface.OnDismissListener on_dismiss_l) {
		shareUtil.setShare(title,text,pic,share_url);
		dialog = new BottomMenuDialogFragment();
		// The option flags differ from SelectPhotoDialog, which passes true, true, true here; this
		// dialog passes true, false, false.
		dialog.show(manager, items, true, false, false, tag, new BottomMenuDialogFragment.OnItemCheckCallback() {

			@Override
			public void onItemCheckCallback(int item) {
				switch (item) {
				case 0:
					shareUtil.sendSinaMsg();
					break;

				case 1:
					// true selects the same WeChat mode that SnsSharePopWindow uses for
					// WX_FRIENDS.
					shareUtil.shareWX(true);
					break;
				}
			}
		});
		// The dismiss listener is attached to the dialog after show() has been called.
		dialog.setOnDismissListener(on_dismiss_l);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		shareUtil.authorizeCallBack(requestCode, resultCode, data);
	}

}
