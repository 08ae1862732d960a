/*
 * Shows the user centre: the user's phone, name and coin count from UserDataUtils, plus a rounded
 * avatar and a blurred background. getUserData runs on onActivityCreated, on every onResume and
 * whenever the fragment is shown again. When both image files exist in the image cache directory
 * it loads them; otherwise it fetches the head image, builds both bitmaps from it, and saves them
 * to those files for later loads. Bitmaps created in this fragment are kept in list_bm_rel and
 * recycled in onDestroy after being detached from their views. onClick sends each button to its
 * screen, and logout replaces this fragment with UserLoginFragment.
 */
package com.tv.galsalia.module.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.BitmapUtils;
import com.galsalia.SDK.utils.FragmentUtils;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.ImageUtils;
import com.galsalia.SDK.utils.JumpActivityHelper;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.invite.InviteFriendActivity;
import com.tv.galsalia.module.user.activechange.ActivityChangeActivity;
import com.tv.galsalia.module.user.coinchanged.CoinChangedListActivity;
import com.tv.galsalia.module.user.noticemessage.NoticeMeassageActivity;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.CacheUtils;
import com.tv.galsalia.view.HeadView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/*------------------------------------------------
 * 类说明：用户个人中心
 ---------------------------------------------------*/
public class UserMainFragment extends BasicFragment implements View.OnClickListener {
	private ImageView pic_bg;
	private ImageButton user_pic;
	private TextView im_gold;
	private Button change_golds, change_actives, notices_msg, find_friend, logout;
	private TextView tv_name, tv_phone;

	/**
	 * Used only for the head image fetch on a cache miss: memory and disc caching, ARGB_8888
	 * decoding, and IN_SAMPLE_INT downscaling while decoding.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Grows by up to two bitmaps on each cache-miss load and is never cleared, so onDestroy
	 * recycles every bitmap made here.
	 */
	private ArrayList<Bitmap> list_bm_rel = new ArrayList<Bitmap>();// 用于退出该界面把图片存入list的bitmap进行回收

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_usercenter);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	/**
	 * Finishes the host activity; also called directly by the header's left button.
	 */
	public void onEventMainThread(OnBackPressedEvent event) {
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_mainpage, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headview();
		// headview runs before init and getUserData, but it only touches the header, not the views
		// that init binds.
		init();
		addListener();
		getUserData();
	}

	/**
	 * 头部显示
	 **/
	public void headview() {
		getHeadView().getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEventMainThread(new OnBackPressedEvent());
			}
		});
		HeadView headView = getHeadView();
		headView.getTitleTextView().setVisibility(View.VISIBLE);
		headView.getTitleTextView().setText(getActivity().getString(R.string.user_main_title));
	}

	/**
	 * 初始化控件
	 **/
	public void init() {
		// Views are found through the activity rather than getView().
		pic_bg = (ImageView) getActivity().findViewById(R.id.pic_bg);// 背景
		user_pic = (ImageButton) getActivity().findViewById(R.id.user_pic);// 头像
		im_gold = (TextView) getActivity().findViewById(R.id.text_gold_num);// 金币

		change_golds = (Button) getActivity().findViewById(R.id.gold_changed);// 金币变换
		change_actives = (Button) getActivity().findViewById(R.id.actives_changed);// 活动变换
		notices_msg = (Button) getActivity().findViewById(R.id.notice_msg);// 通知消息
		find_friend = (Button) getActivity().findViewById(R.id.tell_friend);// 邀请朋友
		logout = (Button) getActivity().findViewById(R.id.logout_btn);// 注销退出

		tv_name = (TextView) getActivity().findViewById(R.id.user_name);
		tv_phone = (TextView) getActivity().findViewById(R.id.user_number);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Only screens wider than 480 px get a fixed background height, from integer division: a
		// 720 px width gives (720 / 320) * 105 = 2 * 105 = 210 px, and 1080 px gives 3 * 105 = 315
		// px.
		if (dm.widthPixels > 480) {
			int h = (dm.widthPixels / 320) * 105;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, h);
			pic_bg.setLayoutParams(lp);
		}
	}

	/**
	 * 控件回调监听
	 **/
	public void addListener() {
		change_golds.setOnClickListener(this);// 金币变换
		change_actives.setOnClickListener(this);// 活动变换
		notices_msg.setOnClickListener(this);// 通知消息
		find_friend.setOnClickListener(this);// 邀请朋友
		logout.setOnClickListener(this);// 注销退出
		user_pic.setOnClickListener(this);// 头像
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but view ids are distinct, so only one branch runs per
		// click.
		if (v.getId() == R.id.logout_btn) { // 注销
			// The head image cache and the login data are cleared before the login screen is
			// shown; the back_finish flag goes to that fragment as its argument bundle.
			CacheUtils.clearHeadCache();
			UserDataUtils.loginOut(getActivity());
			Bundle b = new Bundle();
			b.putBoolean("back_finish", true);
			FragmentUtils.showFragment(getActivity(), getFragmentManager(), R.id.main_layout_root, UserLoginFragment.class, null, false, b);
		}
		if (v.getId() == R.id.tell_friend) {// 邀请朋友
			JumpActivityHelper.jump(getActivity(), InviteFriendActivity.class);
		}
		if (v.getId() == R.id.notice_msg) { // icon通知消息
			JumpActivityHelper.jump(getActivity(), NoticeMeassageActivity.class);
		}
		if (v.getId() == R.id.gold_changed) { // 金币变化
			JumpActivityHelper.jump(getActivity(), CoinChangedListActivity.class);
		}
		if (v.getId() == R.id.actives_changed) { // 活动变换
			JumpActivityHelper.jump(getActivity(), ActivityChangeActivity.class);
		}
		if (v.getId() == R.id.user_pic) {// 头像 跳转用户信息界面
			JumpActivityHelper.jump(getActivity(), UserInfoActivity.class);
		}

	}

	/**
	 * 获取本地资料
	 **/
	public void getUserData() {
		UserDataUtils ud = new UserDataUtils(getActivity());
		String bgfileName = CacheUtils.DIR_CACHE_IMAGE + "userpic_bg.png";
		String photofileName = CacheUtils.DIR_CACHE_IMAGE + "user_photo.png";
		File bgFile = new File(bgfileName);
		File photoFile = new File(photofileName);
		// Both files must exist to use the cache; if either is missing, both images are rebuilt
		// from the head image.
		if (bgFile.exists() && photoFile.exists()) {
			// 头像和背景在本地已经存在
			ImageLoader.getInstance().displayImage(ImageLoaderUtil.convertFilePath2URI(bgfileName), pic_bg,
					getDisplayImageOptions(true, R.drawable.head_default_img));
			ImageLoader.getInstance().displayImage(ImageLoaderUtil.convertFilePath2URI(photofileName), user_pic,
					getDisplayImageOptions(true, R.drawable.head_default_img));
		} else {
			UserDataUtils.showHeadImage(getActivity(), options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					try {
						// The avatar is a rounded copy made with radius argument 120. It is added
						// to the list before display so onDestroy can recycle it, and it is saved
						// as user_photo.png.
						Bitmap bm = BitmapUtils.getRoundedBitmap(loadedImage, 120, 0x33ffffff);// 头像
						list_bm_rel.add(bm);
						user_pic.setImageBitmap(bm);
						saveBitmap(bm, CacheUtils.DIR_CACHE_IMAGE, "user_photo.png");
					} catch (Exception e) {
						// If the avatar step throws, a drawable is shown instead, and the
						// background step still runs on its own.
						user_pic.setImageResource(R.drawable.title_right_btn_user);
					}

					try {
						// The background comes from the same head image, compressed with limit 300
						// and then blurred with radius 8 before it is saved as userpic_bg.png.
						loadedImage = ImageUtils.compressBitmap(loadedImage, 300);// 背景
						Bitmap newImg = BitmapUtils.fastblur(getActivity(), loadedImage, 8);
						list_bm_rel.add(newImg);
						pic_bg.setImageBitmap(newImg);
						saveBitmap(newImg, CacheUtils.DIR_CACHE_IMAGE, "userpic_bg.png");
					} catch (Exception e) {
						// If compressing or blurring fails, the last value of loadedImage is shown
						// unblurred.
						pic_bg.setImageBitmap(loadedImage);
					}
				}
			});

		}
		String phone = ud.getPhone();
		tv_phone.setText(phone);
		String name = ud.getNickName();
		// A null nickname is shown as null, but an empty one is replaced by the last four phone
		// digits, e.g. a phone ending in 5678 shows "5678".
		if (name != null && name.equals(""))
			name = phone.substring(phone.length() - 4);
		tv_name.setText(name);
		// Concatenating with "" turns the coin value into text for setText.
		im_gold.setText(ud.getCoin() + "");
	}

	/**
	 * 把头像或者背景保存到本地
	 * 
	 * @param bm
	 * @param path
	 * @param picname
	 */
	public void saveBitmap(Bitmap bm, String path, String picname) {
		// Any existing file is deleted first, so each load replaces the cached image.
		File f = new File(path, picname);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// The PNG format is lossless, so Android ignores the quality value of 90.
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			SDLog.i("info", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first display runs getUserData twice, once from onActivityCreated and once here.
		getUserData();
		registerEventBus();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads when a hide-and-show swap brings the fragment back, since onResume does not run
		// then.
		if (!hidden) {
			getUserData();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		super.onStop();
		unRegisterEventBus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The views are cleared before recycling, so neither one keeps drawing a recycled bitmap.
		pic_bg.setImageBitmap(null);
		user_pic.setImageBitmap(null);
		for (int i = 0; i < list_bm_rel.size(); i++) {
			if (list_bm_rel.get(i) != null)
				list_bm_rel.get(i).recycle();
		}
	}
}
