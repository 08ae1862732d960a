/*
 * Shows the logged-in user's profile (avatar, nickname, phone, gender, birth, education) from
 * UserDataUtils and lets each one be edited in place. onActivityCreated looks up the views first,
 * then fills them and attaches one listener per field, so init must run before the other steps.
 * Gender, birth and education each open their own dialog whose OnChangeListener shows a loading
 * indicator, writes the returned value to the view and the local store, and toasts the result. The
 * nickname is edited inline: a tap makes the field focusable, and losing focus (by a touch outside
 * it or the Done key) leads to updateName, which sends the name to the server and stores it
 * locally only on success. Avatar changes go through UploadHeadDialog, which also needs this
 * fragment's activity results passed to it.
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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

public class NewsUserInfoFragment extends BasicFragment implements OnTouchListener,OnEditorActionListener{
	
	private ImageView iv_head;
	private EditText et_name;
	private TextView tv_phone,tv_sex,tv_age,tv_university;//用户的手机号，性别，年龄，学校
	private TextView tv_shop_gold;//积分
	private TextView tv_activity;//活动奖励
	/**
	 * v_help_top receives the touches that onTouch uses to end name editing; v_edit_icon is a
	 * second tap target for editing and also widens the area that onTouch counts as inside the
	 * field.
	 */
	View v_help_top,v_edit_icon;
	/**
	 * Created in initViews with this fragment as its host; onActivityResult passes every result to
	 * it, so it must exist before any result arrives.
	 */
	private UploadHeadDialog photo_dialog;
	private Button logout_btn;//退出登录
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
		return inflater.inflate(R.layout.news_user_info, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first because every later step uses the views it looks up.
		init();
		headView();
		initViews();
		onSexClick();
		onAgeClick();
		onNameFocusChanged();
		onEduClick();
		onHeadImgClick() ;
		onNameClick();
	}
	
	private void init() {
		iv_head = (ImageView) getView().findViewById(R.id.user_info_headimg);
		et_name = (EditText) getView().findViewById(R.id.user_info_name);
		tv_phone = (TextView) getView().findViewById(R.id.user_info_phone);
		tv_sex = (TextView) getView().findViewById(R.id.user_info_sex);
		tv_age = (TextView) getView().findViewById(R.id.user_info_age);
		tv_university = (TextView) getView().findViewById(R.id.user_info_university);
		//水点币，活动
		tv_shop_gold = (TextView) getView().findViewById(R.id.user_info_shop_gold_info);
		tv_activity = (TextView) getView().findViewById(R.id.user_info_activity_info);
		
		v_help_top = getView().findViewById(R.id.user_info_help_top);
		v_edit_icon = getView().findViewById(R.id.user_info_name_edit_icon);
		
		logout_btn = (Button) getView().findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the cached avatar along with the login data, then closes the host
				// activity.
				CacheUtils.clearHeadCache();
				UserDataUtils.loginOut(getActivity());
				getActivity().finish();
			};
		});
		
		
	}
	
	private void headView() { 
		getHeadView().getTitleTextView().setText(R.string.user_info_title);
		getHeadView().getButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
		public void onClick(View v) {
				// Hides the keyboard before finishing so it does not stay open after this screen
				// closes.
				ScreenTools.hideSoftKeybord(getActivity());
				getActivity().finish();
			}
		});		
	}
	
	private void initViews() {
		/*更新头像用*/
		photo_dialog=new UploadHeadDialog(getActivity(), this);
		//头像
		UserDataUtils.showHeadImage(getActivity(),iv_head ,getDisplayImageOptions(true, R.drawable.head_default_img));
		UserDataUtils ud=new UserDataUtils(getActivity());
		//名字
		String name=ud.getNickName();
		// With no nickname, the field shows the last four characters of the phone number, e.g.
		// "12345678901" gives "8901".
		if(name==null||name.equals("")){
			String phone=ud.getPhone();
			name=phone.substring(phone.length()-4);
		}
		et_name.setText(name);
		//手机号
		String phone=ud.getPhone();
		tv_phone.setText(phone);
		//性别
		String sex=ud.getGender();
		tv_sex.setText(sex);
		//学历
		String ucarneer=ud.getUcarneer();
		tv_university.setText(ucarneer);
		String birth=ud.getBirth();
		tv_age.setText(birth);
		
		// The name field starts out not focusable; onNameClick turns focusability back on when the
		// field or the edit icon is tapped.
		et_name.setFocusable(false);//不能获取焦点，不能聚焦
		et_name.setFocusableInTouchMode(false);
		et_name.requestFocus();
		
		// Touches on v_help_top go to onTouch, which ends name editing when they land outside the
		// field; the keyboard's Done key goes to onEditorAction.
		v_help_top.setOnTouchListener(this);
		et_name.setOnEditorActionListener(this);
	}
	
	private void onSexClick() {
		tv_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateSexDialog d=new UpdateSexDialog(getActivity());
				d.showDialogForUpdate(getFragmentManager(), new OnChangeListener() {
					@Override
					public void onChangeSuccess(String... args) {
						// args[0] carries the chosen gender, which is shown and saved locally;
						// onChangeFinal toasts args[1], so the dialog has to put its message
						// there.
						tv_sex.setText(args[0]);
						new UserDataUtils(getActivity()).saveGender(args[0]);
						showToast(R.string.user_info_d_update_sex_success);
					}
					
					@Override
					public void onChangeStart(String... args) {
						showLoadding(R.string.user_info_d_update_sex_loadding, false,false,null);
					}
					
					@Override
					public void onChangeFinish() {
						// Each dialog's loading indicator is dismissed 200 ms after the change
						// finishes, the same delay used for every request on this screen.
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
		tv_age.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAgeClick(v);
			}
		});
	}
	
	private void onAgeClick(View v) {
		UpdateAgeDialog d=new UpdateAgeDialog(getActivity());
		d.showDialogForUpdate(getFragmentManager(), new OnChangeListener() {
			
			@Override
			public void onChangeSuccess(String... args) {
				// The returned birth value is shown and stored as given, with no conversion to an
				// age.
				tv_age.setText(args[0]);
				new UserDataUtils(getActivity()).saveBirth(args[0]);
				showToast(R.string.user_info_d_update_age_success);
			}
			
			@Override
			public void onChangeStart(String... args) {
				showLoadding(R.string.user_info_d_update_age_loadding, false,false,null);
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
		tv_university.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onEduClick(v);
			}
		});
	}
	
	private void onEduClick(View v) {
		UpdateXueliDialog d=new UpdateXueliDialog(getActivity());
		d.showDialogForUpdate(getFragmentManager(), new OnChangeListener() {
			@Override
			public void onChangeSuccess(String... args) {
				// The chosen education value goes to the university view and is saved through
				// saveUcarneer.
				tv_university.setText(args[0]);
				new UserDataUtils(getActivity()).saveUcarneer(args[0]);
				showToast(R.string.user_info_d_update_edu_success);
			}
			
			@Override
			public void onChangeStart(String... args) {
				showLoadding(R.string.user_info_d_update_edu_loadding, false,false,null);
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
		iv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeadImgClick(v);
			}
		});
	}
	
	private void onHeadImgClick(View v) {
		photo_dialog.show(getFragmentManager(), UploadHeadDialog.class.getName(),new OnChangeListener() {
			@Override
			public void onChangeSuccess(String... args) {
				CacheUtils.clearHeadCache();
				// The picked image is copied to a fixed path in the image cache directory, so
				// every upload overwrites the same file.
				String tmp_head = CacheUtils.DIR_CACHE_IMAGE+"head_tmp.jpg";
				
				FileUtil.copyFile(args[0], tmp_head);
				
				//压缩后保存
				ImageUtils.saveImg(tmp_head, ImageUtils.getSmallBitmap(tmp_head),75);
				
				// The stored avatar is this local file URI, not a server address.
				String path = ImageLoaderUtil.convertFilePath2URI(tmp_head);
				
				new UserDataUtils(getActivity()).saveUserImage(path);
				// Because the URI is the same on every upload, its cached entry is evicted before
				// display so ImageLoader decodes the new file rather than an earlier one under
				// that key.
				CacheUtils.removeImageloaderCache(path, ImageLoader.getInstance());
				
				ImageLoader.getInstance().displayImage(path, iv_head, getDisplayImageOptions(true));
			}
			
			@Override
			public void onChangeStart(String... args) {
				showLoadding(R.string.user_info_upload_head_loadding, false,false,null);
			}
			
			@Override
			public void onChangeFinish() {
				dismissLoaddingDelayed(200);
			}
			
			@Override
			public void onChangeFinal(String... args) {
				// Unlike the field dialogs, this dialog's message comes in args[0].
				showToast(args[0]);
			}
		});	
	}
	
	private void onNameClick() {
		OnClickListener on_name_c=new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNameClick(v);
			}
		};
		et_name.setOnClickListener(on_name_c);
		v_edit_icon.setOnClickListener(on_name_c);
	}
	  
	/**
	 * Shared by taps on the field and the edit icon; making the field focusable is what lets
	 * requestFocus succeed and the keyboard open.
	 */
	void onNameClick(View v) {
		et_name.setFocusable(true);//设置成true,并且获取到焦点,弹出软键盘
		et_name.setFocusableInTouchMode(true);
		et_name.requestFocus();//请求获取焦点
		ScreenTools.showSoftKeybord(getActivity(), v);
	}
	
	private void onNameFocusChanged() {
		et_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onNameFocusChanged(v,hasFocus);
			}
		});
	}
	
	/**
	 * Losing focus means editing ended: the keyboard is hidden after a short delay, and updateName
	 * runs 300 ms later on the fragment's handler.
	 */
	void onNameFocusChanged(View v, boolean hasFocus) {
		if(hasFocus){
			ScreenTools.showSoftKeybord(getActivity(), v);
		}else{
			poastHideSoftKey(150);
			handler.postDelayed(new Runnable() {
				public void run() {
					updateName();
				}
			}, 300);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only while the name is being edited; otherwise it returns false so normal touch
		// handling goes on.
		if(et_name.hasFocus()){
			Rect rect = new Rect();
			et_name.getGlobalVisibleRect(rect);
			// Event coordinates are local to the touched view, while the rect is in window
			// coordinates, so the status bar height is added to Y. Example: rect.top 300, field
			// height 100, status bar 50. A touch at Y 240 maps to 290, above the field, and ends
			// editing; Y 300 maps to 350 and keeps it. On the right, the edit icon's width extends
			// the area.
			int status_bar_h=ScreenTools.getStatusBarHeight(getActivity());
			//触摸点在名字输入框及编辑图标区域之外时取消输入框焦点
			if(event.getY()+status_bar_h< rect.top
					|| event.getY()+status_bar_h> rect.top+et_name.getHeight()
					|| event.getX() < rect.left
					|| event.getX() > rect.left+v_edit_icon.getWidth()+et_name.getWidth()
					){
				// Removing focusability takes focus off the field, which fires the focus listener
				// with hasFocus false, so the keyboard is hidden and the name is saved from there.
				et_name.setFocusable(false);
				et_name.setFocusableInTouchMode(false);
				et_name.requestFocus();
				return true;//消费掉事件, 即不在执行onClick事件
			}
		}
		return false;//不做处理
	}
	
	private void updateName() {
		// Called from delayed tasks, so the fragment may have left its activity by then; in that
		// case nothing is done.
		if(getActivity() == null){
			return;
		}
		
		final String name_now=et_name.getText().toString().trim();
		UserDataUtils ud=new UserDataUtils(getActivity());
		final String name=ud.getNickName();
		// An empty name puts the stored one back and warns; a name equal to the stored one sends
		// nothing.
		if(name_now.equals("")){
			et_name.setText(name);
			showToast(R.string.user_info_update_name_not_null);
		}else if(!name_now.equals(name)){
				UserApi.getInstance(getActivity()).updateUserName(this,name_now, new TVHttpResponseHandler(){
					@Override
					public void onStart() {
						showLoadding(R.string.user_info_update_name_loadding, false,false,null);
					}
					
					@Override
					public void onFinish() {
						dismissLoaddingDelayed(200);
					}
					
					@Override
					public void onSuccessDecrypt(int statusCode, Header[] headers,String content) {
						// Error code 1 means success; only then is the new name saved locally.
						if(ParseUtil.parseErrCode(content)==1){//成功
							showToast(R.string.user_info_update_name_success);
							new UserDataUtils(getActivity()).saveNickName(name_now);
						} else{
							String err_msg = ParseUtil.parseErrMsg(content, "");
							// Any other code becomes a Throwable carrying the server message and
							// is handed to onFailure.
							onFailure(statusCode, headers, content, new Throwable(err_msg));
						}
					}
					
					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers, String content, Throwable throwable) {
						// Shows the fixed failure text joined with the exception message.
						showToast(StringUtil.addErrMsg(StringUtil.getStringByID(getActivity() , R.string.user_info_update_name_fail), throwable.getMessage()));
					}
				});
		}
	}
	
	private void poastHideSoftKey(int time){
		// edittext 释放焦点， 点击后关闭软键盘
		handler.postDelayed(new Runnable() {
			public void run() {
				if(getActivity() != null){
					ScreenTools.hideSoftKeybord(getActivity());
				}
			}
		}, 150);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done removes focusability and also calls updateName directly; returning false leaves the
		// default Done handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
//			IME_ACTION_DONE：点击了完成按钮，这将使得软件盘缩回，表示软件盘的使命已经完成，使用该属性的软键盘将会在屏幕右下角显示一个完成字样的按钮。
			et_name.setFocusable(false);
			et_name.requestFocus();
			ScreenTools.hideSoftKeybord(getActivity());
			updateName();
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// UploadHeadDialog was created with this fragment, so picture results arrive here and go
		// to it before the base class sees them.
		photo_dialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created together with the fragment, so delayed tasks posted on it run on the thread that
	 * created the fragment, normally the main thread.
	 */
	private Handler handler=new Handler();
	
}
