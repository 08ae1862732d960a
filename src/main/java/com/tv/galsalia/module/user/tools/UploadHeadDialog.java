/*
 * Lets the user choose a photo through the SelectPhotoDialog superclass and uploads it as the new
 * head image. show stores the listener and opens the picker. A picked path triggers uploadHeadImg,
 * while a picker error goes straight to onChangeFinal. The upload reports start, finish, success
 * or failure to the same listener.
 */
package com.tv.galsalia.module.user.tools;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SelectPhotoDialog;
import com.galsalia.SDK.widget.callback.OnChangeListener;
import com.tv.galsalia.R;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;

import java.io.File;

import org.apache.http.Header;

/**
 * 上传头像功能
 */
public class UploadHeadDialog extends SelectPhotoDialog {

	private OnChangeListener change_l;

	public UploadHeadDialog(Activity context, Fragment f) {
		super(context, f);
	}

	public void show(FragmentManager manager, String tag,OnChangeListener change_l) {
		this.change_l = change_l;
		show(false,manager, tag,  new OnPhotoSelectedCallback() {
			
			@Override
			public void onPhotoselectedFinal(String err_msg) {
				UploadHeadDialog.this.change_l.onChangeFinal(err_msg);
			}
			
			@Override
			public void onPhotoselected(String path) {
				uploadHeadImg(path);
			}
		});
	}

	/**
	 * 上传头像请求
	 */
	private void uploadHeadImg(final String path) {
		// change_l must already be set by show, since each callback uses it without a null check;
		// context is the superclass's field.
		UserApi.getInstance(context).uploadUserHead(null, new File(path),
				new TVHttpResponseHandler() {

					@Override
					public void onStart() {
						change_l.onChangeStart();
					}

					@Override
					public void onFinish() {
						change_l.onChangeFinish();
					}

					@Override
					public void onSuccessDecrypt(int statusCode,
							Header[] headers, String content) {
						int result = ParseUtil.parseErrCode(content);
						// 返回的结果是上传成功还是上传失败
						if (result == 1) {
							change_l.onChangeSuccess(path);
						} else {
							String err_msg = ParseUtil
									.parseErrMsg(content, "");
							onFailure(statusCode, headers, content,
									new Throwable(err_msg));
						}
					}

					@Override
					public void onFailureDecrypt(int statusCode,
							Header[] headers, String content, Throwable throwable) {
						// Joins the upload-fail string and the failure message with addErrMsg.
						change_l.onChangeFinal(StringUtil.addErrMsg(
								StringUtil.getStringByID(UploadHeadDialog.this.context,
										R.string.user_info_upload_head_fail),
								throwable.getMessage()));
					}
				});
	}

}
