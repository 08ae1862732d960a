/*
 * Lets the user pick a photo from the album or take one with the camera, via a bottom menu, and
 * reports the resulting file path through a callback. show() opens the menu and stores the
 * callback. A menu choice starts an external activity through the fragment if one was given, or
 * else the activity. The host must later forward its onActivityResult here. Both steps share
 * photo_camera_path, which holds the camera target file before launch and the resolved file after
 * a result. Each path ends in onPhotoselected with a path or in onPhotoselectedFinal with an error
 * string.
 */
package com.galsalia.SDK.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galsalia.SDK.R;
import com.galsalia.SDK.utils.FileTypeUtils;
import com.galsalia.SDK.utils.FileUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.TakePhotoUtil;

import java.io.FileNotFoundException;

/**
 * 选择图片：相册，相机 弹窗
 * 
 */
public class SelectPhotoDialog {
	/**
	 * These request codes tag the launched activity, so onActivityResult can tell album results
	 * from camera results.
	 */
	private final int REQUEST_FROM_ALBUM = 101;
	private final int REQUEST_FROM_CAMERA = 102;
	protected Activity context;
	private Fragment fragment;

	/**
	 * The camera always writes to this one name in the app's files directory, so each capture
	 * replaces the last.
	 */
	private String tmp_name = "tmp_camera.jpg";
	private String photo_camera_path;
	/**
	 * Menu labels from a string array; index 0 must be the album entry and index 1 the camera
	 * entry, to match the switch in show().
	 */
	private String[] items;

	private BottomMenuDialogFragment dialog;

	public SelectPhotoDialog(Activity context, Fragment f) {
		this.fragment = f;
		this.context = context;
		items = StringUtil.getStringArrayByID(this.context,
				R.array.selected_photo_items_text);
	}

	/**
	 * Set on each show() and read later in onActivityResult, so a second show() replaces the
	 * earlier listener.
	 */
	private OnPhotoSelectedCallback callback;

	public void show(boolean has_esc_btn, FragmentManager manager,
			String tag, OnPhotoSelectedCallback callback) {
		this.callback = callback;

		dialog = new BottomMenuDialogFragment();

		dialog.show(manager, items, has_esc_btn, true, true, tag,
				new BottomMenuDialogFragment.OnItemCheckCallback() {

					@SuppressLint("WorldWriteableFiles")
					@Override
					public void onItemCheckCallback(int item) {
						// Any index other than 0 or 1 launches nothing, and the dialog is still
						// dismissed below.
						switch (item) {
						case 0:
							// 0 相册
							Intent intent = TakePhotoUtil
									.getPhotoIntentForResult();
							startActivityForResult(intent, REQUEST_FROM_ALBUM);
							break;
						case 1:
							// 1 相机
							try {
								photo_camera_path = context.getFilesDir()
										.getAbsolutePath()
										+ "/"
										+ tmp_name;
								// openFileOutput creates the file if it is absent, so the camera
								// intent is given a path that exists. A FileNotFoundException from
								// either open call skips the launch and reports the camera error
								// instead.
								context.openFileOutput(tmp_name,
										Context.MODE_WORLD_WRITEABLE);
								context.openFileInput(tmp_name);
								Intent intent2 = TakePhotoUtil
										.getCameraIntentForResult(context,
												photo_camera_path);
								startActivityForResult(intent2,
										REQUEST_FROM_CAMERA);
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
								if (callback != null)
									callback.onPhotoselectedFinal(StringUtil
											.getStringByID(context,
													R.string.selected_photo_err_camera));
							}
							break;

						}
						dialog.dismissAllowingStateLoss();
					}
				});

	}

	/**
	 * Launching from the fragment sends the result to the fragment's onActivityResult rather than
	 * the activity's. The host must forward it from whichever one received it.
	 */
	private void startActivityForResult(Intent intent, int request_code) {

		if (fragment != null)
			fragment.startActivityForResult(intent, request_code);
		else
			context.startActivityForResult(intent, request_code);
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// resultCode is not consulted. The outcome is judged only by whether the file at
		// photo_camera_path is an image, so a cancelled capture counts as a success if an earlier
		// image is still at that path.
		if (requestCode == REQUEST_FROM_CAMERA) {
			// 相机
			boolean isImage = FileTypeUtils.isImage(photo_camera_path);

			if (isImage) {
				if (callback != null) {
					callback.onPhotoselected(photo_camera_path);
				}
			} else {
				// The path is cleared so that a failed capture leaves no stale value.
				photo_camera_path = null;
				if (callback != null)
					callback.onPhotoselectedFinal(StringUtil.getStringByID(
							context, R.string.selected_photo_err_camera));
			}

		} else if (requestCode == REQUEST_FROM_ALBUM && data != null) {

			photo_camera_path = null;
			// The Uri returned by the picker is resolved to a file path. Only a path that exists
			// on disk is reported as a success.
			photo_camera_path = TakePhotoUtil.getPhotoPathByUri(context,
					data.getData());

			boolean exist = FileUtil.exist(photo_camera_path);
			if (exist && callback != null) {
				if (callback != null)
					callback.onPhotoselected(photo_camera_path);
			} else {
				if (callback != null)
					callback.onPhotoselectedFinal(StringUtil.getStringByID(
							context, R.string.selected_photo_err_album));
			}

		}
	}

	public interface OnPhotoSelectedCallback {
		public void onPhotoselected(String photo_path);

		public void onPhotoselectedFinal(String photo_path);
	}

}
