/*
 * Shows and edits the logged-in user's profile, starting from values read from UserDataUtils.
 * Gender, birth, education and the avatar are changed through dialogs; on success their
 * OnChangeListener callbacks update the view and save the value locally. The nickname is edited
 * inline and sent to UserApi when the field loses focus or the keyboard's done action fires. The
 * field stays unfocusable until tapped, and a touch outside it on a helper view takes focus away,
 * which triggers the delayed save. A shared Handler runs the delayed keyboard hiding and the name
 * update.
 */
package com.tv.galsalia.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.FileUtil;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.ImageUtils;
import com.galsalia.SDK.utils.ScreenTools;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.callback.OnChangeListener;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.user.tools.UpdateAgeDialog;
import com.tv.galsalia.module.user.tools.UpdateSexDialog;
import com.tv.galsalia.module.user.tools.UpdateXueliDialog;
import com.tv.galsalia.module.user.tools.UploadHeadDialog;
import com.tv.galsalia.net.ParseUtil;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.UserApi;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.CacheUtils;

import org.apache.http.Header;

public class UserInfoFragment extends BasicFragment implements View.OnTouchListener, TextView.OnEditorActionListener {

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_user_info);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_info, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init binds the views that every later setup step dereferences, so it must come first.
		init();
		headView();
		initViews();
		onSexClick();
		onAgeClick();
		onNameFocusChanged();
		onEduClick();
		onHeadImgClick();
		onNameClick();
	}

	private UploadHeadDialog photo_dialog;
	private ImageView iv_head;
	private EditText et_name;
	private TextView tv_phone;
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_university;
	private TextView tv_shop_gold;
	private TextView tv_activity;
	/**
	 * Package-private, unlike the other fields: the overlay whose touches end name editing, and
	 * the pencil icon beside the name.
	 */
	View v_help_top;
	View v_edit_icon;

	private void init() {
		iv_head = (ImageView) this.getView().findViewById(R.id.user_info_headimg);
		et_name = (EditText) this.getView().findViewById(R.id.user_info_name);
		tv_phone = (TextView) this.getView().findViewById(R.id.user_info_phone);
		tv_sex = (TextView) this.getView().findViewById(R.id.user_info_sex);
		tv_age = (TextView) this.getView().findViewById(R.id.user_info_age);
		tv_university = (TextView) this.getView().findViewById(R.id.user_info_university);
		tv_shop_gold = (TextView) this.getView().findViewById(R.id.user_info_shop_gold_info);
		tv_activity = (TextView) this.getView().findViewById(R.id.user_info_activity_info);
		v_help_top = this.getView().findViewById(R.id.user_info_help_top);
		v_edit_icon = this.getView().findViewById(R.id.user_info_name_edit_icon);
	}

	private void headView() {
		getHeadView().getTitleTextView().setText(R.string.user_info_title);
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenTools.hideSoftKeybord(getActivity());
				getActivity().finish();
			}
		});
	}

	private void initViews() {
		photo_dialog = new UploadHeadDialog(getActivity(), this);
		UserDataUtils.showHeadImage(getActivity(), iv_head, getDisplayImageOptions(true, R.drawable.head_default_img));

		UserDataUtils ud = new UserDataUtils(getActivity());

		String name = ud.getNickName();
		// An empty nickname falls back to the last four characters of the phone, e.g.
		// "13800001234" shows "1234".
		if (name == null || name.equals("")) {
			String phone = ud.getPhone();
			name = phone.substring(phone.length() - 4);
		}
		et_name.setText(name);

		String phone = ud.getPhone();
		tv_phone.setText(phone);

		String sex = ud.getGender();
		tv_sex.setText(sex);

		String ucarneer = ud.getUcarneer();
		tv_university.setText(ucarneer);

		String birth = ud.getBirth();
		tv_age.setText(birth);

		// The name field starts non-focusable, so it cannot be edited or raise the keyboard until
		// onNameClick enables it.
		et_name.setFocusable(false);
		et_name.setFocusableInTouchMode(false);
		et_name.requestFocus();

		// Touches on the overlay are checked in onTouch to end name editing; the done key is
		// handled in onEditorAction.
		v_help_top.setOnTouchListener(this);
		et_name.setOnEditorActionListener(this);
	}

	private void onSexClick() {
		tv_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UpdateSexDialog(getActivity()).showDialogForUpdate(getFragmentManager(), new OnChangeListener() {
					@Override
					public void onChangeStart(String... args) {
						showLoadding(R.string.user_info_d_update_sex_loadding, false, false, null);
					}

					@Override
					public void onChangeSuccess(String... args) {
						// args[0] carries the new value; on failure, onChangeFinal shows args[1]
						// as the message.
						tv_sex.setText(args[0]);

						new UserDataUtils(getActivity()).saveGender(args[0]);
						showToast(R.string.user_info_d_update_sex_success);
					}

					@Override
					public void onChangeFinish() {
						dismissLoaddingDelayed(200);
					}

					@Override
					public void onChangeFinal(String... args) {
						showToast(args[1]);
					}
				});
			}
		});
	}

	private void onAgeClick() {
		tv_age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAgeClick(v);
			}
		});
	}


	private void onAgeClick(View v) {
		new UpdateAgeDialog(getActivity()).showDialogForUpdate(getFragmentManager(), new OnChangeListener() {
			@Override
			public void onChangeStart(String... args) {
				showLoadding(R.string.user_info_d_update_age_loadding, false, false, null);
			}

			@Override
			public void onChangeSuccess(String... args) {
				tv_age.setText(args[0]);

				new UserDataUtils(getActivity()).saveBirth(args[0]);
				showToast(R.string.user_info_d_update_age_success);
			}

			@Override
			public void onChangeFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onChangeFinal(String... args) {
				showToast(args[1]);
			}
		});
	}

	private void onEduClick() {
		tv_university.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEduClick(v);
			}
		});
	}

	private void onEduClick(View v) {
		new UpdateXueliDialog(getActivity()).showDialogForUpdate(getFragmentManager(), new OnChangeListener() {
			@Override
			public void onChangeStart(String... args) {
				showLoadding(R.string.user_info_d_update_edu_loadding, false, false, null);
			}

			@Override
			public void onChangeSuccess(String... args) {
				tv_university.setText(args[0]);

				new UserDataUtils(getActivity()).saveUcarneer(args[0]);
				showToast(R.string.user_info_d_update_edu_success);
			}

			@Override
			public void onChangeFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onChangeFinal(String... args) {
				showToast(args[1]);
			}
		});
	}

	private void onHeadImgClick() {
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeadImgClick(v);
			}
		});
	}

	private void onHeadImgClick(View v) {
		photo_dialog.show(getFragmentManager(), UploadHeadDialog.class.getName(), new OnChangeListener() {
			@Override
			public void onChangeStart(String... args) {
				showLoadding(R.string.user_info_upload_head_loadding, false, false, null);
			}

			@Override
			public void onChangeSuccess(String... args) {
				// 上传成功,清除原来的缓存
				CacheUtils.clearHeadCache();
				// 保存最新的图片信息
				String tmp_head = CacheUtils.DIR_CACHE_IMAGE + "head_tmp.jpg";
				// Every upload is copied into the same fixed temp file, downscaled, and re-saved
				// at quality 75 over that file, so the stored URI is always the same.
				FileUtil.copyFile(args[0], tmp_head);
				Bitmap bitmap = ImageUtils.getSmallBitmap(tmp_head);
				ImageUtils.saveImg(tmp_head, bitmap, 75);
				String path = ImageLoaderUtil.convertFilePath2URI(tmp_head);
				new UserDataUtils(getActivity()).saveUserImage(path);
				// 显示最新的图片
				CacheUtils.removeImageloaderCache(path, ImageLoader.getInstance());
				// The stored URI never changes, so its ImageLoader cache entry is removed first;
				// otherwise the old picture would be shown again. Failure messages for the avatar
				// arrive in args[0], not args[1].
				ImageLoader.getInstance().displayImage(path, iv_head, getDisplayImageOptions(true));
			}

			@Override
			public void onChangeFinish() {
				dismissLoaddingDelayed(200);
			}

			@Override
			public void onChangeFinal(String... args) {
				showToast(args[0]);
			}
		});

	}

	private void onNameClick() {
		View.OnClickListener on_name_c = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNameClick(v);
			}
		};
		et_name.setOnClickListener(on_name_c);
		v_edit_icon.setOnClickListener(on_name_c);
	}

	/**
	 * Makes the name editable and focuses it; the focus listener then also shows the keyboard.
	 */
	void onNameClick(View v) {
		et_name.setFocusable(true);
		et_name.setFocusableInTouchMode(true);
		et_name.requestFocus();
		ScreenTools.showSoftKeybord(getActivity(), v);
	}

	private void onNameFocusChanged() {
		et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onNameFocusChanged(v, hasFocus);
			}
		});
	}

	/**
	 * Losing focus hides the keyboard after a short delay and runs updateName after 300 ms, once
	 * the keyboard is gone.
	 */
	void onNameFocusChanged(View v, boolean hasFocus) {
		if (hasFocus) {
			ScreenTools.showSoftKeybord(getActivity(), v);
		} else {
			poastHideSoftKey(150);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateName();
				}
			}, 300);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only while the name is being edited. Status bar height is added to the touch Y to
		// align it with the global rect, and the horizontal range is widened by the icon width.
		// Example: with r.top 300, field height 80 and status bar 50, a touch at y 200 gives 250,
		// which is outside.
		if (et_name.hasFocus()) {
			Rect r = new Rect();
			et_name.getGlobalVisibleRect(r);
			int status_bar_h = ScreenTools.getStatusBarHeight(getActivity());
			if (event.getY() + status_bar_h < r.top || event.getY() + status_bar_h > r.top + et_name.getHeight()
					|| event.getX() < r.left || event.getX() > r.left + v_edit_icon.getWidth() + et_name.getWidth()) {
				// Making the field non-focusable clears its focus, which fires
				// onNameFocusChanged(false) and so the delayed save; returning true consumes this
				// touch.
				et_name.setFocusable(false);
				et_name.setFocusableInTouchMode(false);
				et_name.requestFocus();
				return true;
			}
		}
		return false;
	}

	/**
	 * Created with the fragment, so delayed tasks run on the thread that created it.
	 */
	private Handler handler = new Handler();

	private void updateName() {
		// Delayed calls can arrive after the fragment is detached; without an activity there is
		// nothing to update.
		if (getActivity() == null) {
			return;
		}
		final String name_now = et_name.getText().toString().trim();
		final UserDataUtils ud = new UserDataUtils(getActivity());
		String name = ud.getNickName();
		// An empty name restores the stored one; an unchanged name sends no request. The new name
		// is saved locally only after the server returns status 1.
		if (name_now.equals("")) {
			et_name.setText(name);
			showToast(R.string.user_info_update_name_not_null);
		} else if (!name_now.equals(name)) {
			UserApi.getInstance(getActivity()).updateUserName(this, name_now, new TVHttpResponseHandler() {
				@Override
				public void onStart() {
					showLoadding(R.string.user_info_update_name_loadding, false, false, null);
				}

				@Override
				public void onFinish() {
					dismissLoaddingDelayed(200);
				}

				@Override
				public void onSuccessDecrypt(int statusCode, Header[] headers, String content) {
					int status = ParseUtil.parseErrCode(content);
					if (status == 1) {
						showToast(R.string.user_info_update_name_success);
						// 表示成功
						new UserDataUtils(getActivity()).saveNickName(name_now);
					} else {
						String err_msg = ParseUtil.parseErrMsg(content, "");
						onFailure(statusCode, headers, content, new Throwable(err_msg));
					}
				}

				@Override
				public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
					String msg = StringUtil.getStringByID(getActivity(), R.string.user_info_update_name_fail);
					msg = StringUtil.addErrMsg(msg, throwable.getMessage());
					showToast(msg);
				}
			});
		}
	}

	private void poastHideSoftKey(int time) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					ScreenTools.hideSoftKeybord(getActivity());
				}
			}
		}, 150);
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done ends editing and saves right away; returning false leaves the editor's default
		// handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			et_name.setFocusable(false);
			et_name.requestFocus();
			ScreenTools.hideSoftKeybord(getActivity());
			updateName();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the avatar dialog first, then to the default handling.
		photo_dialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
