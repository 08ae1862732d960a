/*
 * Shows the signed-in user's profile page: avatar, blurred header background, name, phone and coin
 * count, plus buttons that open the coin, activity, notice and invite screens. After the views are
 * bound and wired, getUserData fills them from UserDataUtils. It reuses two cached PNGs when both
 * exist; otherwise it loads the head image and derives and saves both. Every bitmap it creates
 * goes into list_bm_rel, which onDestroy recycles. The page is refilled on resume and when
 * unhidden, and the back-press event listener is registered only between onResume and onStop.
 */
package com.tv.galsalia.module.user.newsUser;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewsUserMainFragment extends BasicFragment implements View.OnClickListener {
    private Button change_actives;
    private Button change_golds;
    private Button find_friend;
    private TextView im_gold;
    private Button logout;
    private Button notices_msg;
    private ImageView pic_bg;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageButton user_pic;
    /**
     * Shared by the network head-image load; it caches in memory and on disk and decodes at
     * ARGB_8888 with power-of-two subsampling.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * Collects every rounded and blurred bitmap made in getUserData so onDestroy can recycle them.
     * It is never cleared, so it grows by up to two entries per network load.
     */
    private ArrayList<Bitmap> list_bm_rel = new ArrayList<>();

    @Override
    protected String getUmengName() {
        return getString(R.string.umeng_fragment_usercenter);
    }

    @Override
    protected BasicFragment getChildFragment() {
        return this;
    }

    /**
     * EventBus callback for the back-press event; it is only delivered while registered, between
     * onResume and onStop, and it closes the whole host activity.
     */
    public void onEventMainThread(OnBackPressedEvent event) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_user_mainpage, (ViewGroup) null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        addListener();
        if (new UserDataUtils(getActivity()).isLogin()) {
            getUserData();
        }
    }

    /**
     * Views are looked up through the activity rather than the fragment's own view, which works
     * because by onActivityCreated the inflated layout is attached to the activity.
     */
    public void init() {
        this.pic_bg = (ImageView) getActivity().findViewById(R.id.pic_bg);
        this.user_pic = (ImageButton) getActivity().findViewById(R.id.user_pic);
        this.im_gold = (TextView) getActivity().findViewById(R.id.text_gold_num);
        this.change_golds = (Button) getActivity().findViewById(R.id.gold_changed);
        this.change_actives = (Button) getActivity().findViewById(R.id.actives_changed);
        this.notices_msg = (Button) getActivity().findViewById(R.id.notice_msg);
        this.find_friend = (Button) getActivity().findViewById(R.id.tell_friend);
        this.logout = (Button) getActivity().findViewById(R.id.logout_btn);
        this.tv_name = (TextView) getActivity().findViewById(R.id.user_name);
        this.tv_phone = (TextView) getActivity().findViewById(R.id.user_number);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // On screens wider than 480 px the header height is scaled in whole steps of 105 px per
        // 320 px of width; integer division truncates, so 720 px gives 2 × 105 = 210 px and 1080
        // px gives 3 × 105 = 315 px. Narrower screens keep the layout's own height.
        if (dm.widthPixels > 480) {
            int h = (dm.widthPixels / 320) * 105;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, h);
            this.pic_bg.setLayoutParams(lp);
        }
    }

    public void addListener() {
        this.change_golds.setOnClickListener(this);
        this.change_actives.setOnClickListener(this);
        this.notices_msg.setOnClickListener(this);
        this.find_friend.setOnClickListener(this);
        this.user_pic.setOnClickListener(this);
        this.tv_name.setOnClickListener(this);
        this.tv_phone.setOnClickListener(this);
        this.logout.setOnClickListener(this);
        this.logout.setVisibility(8);
    }

    /**
     * Any tap while logged out goes to the login screen first. When logged in, only the five ids
     * below navigate; taps on the name, phone and logout views fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (!new UserDataUtils(getActivity()).isLogin()) {
            JumpActivityHelper.jump(getActivity(), NewsUserLoginActivity.class);
            return;
        }
        if (v.getId() == R.id.tell_friend) {
            JumpActivityHelper.jump(getActivity(), InviteFriendActivity.class);
        }
        if (v.getId() == R.id.notice_msg) {
            JumpActivityHelper.jump(getActivity(), NoticeMeassageActivity.class);
        }
        if (v.getId() == R.id.gold_changed) {
            JumpActivityHelper.jump(getActivity(), CoinChangedListActivity.class);
        }
        if (v.getId() == R.id.actives_changed) {
            JumpActivityHelper.jump(getActivity(), ActivityChangeActivity.class);
        }
        if (v.getId() == R.id.user_pic) {
            JumpActivityHelper.jump(getActivity(), NewsUserInfoActivity.class);
        }
    }

    /**
     * Runs on every resume and un-hide, so it must be cheap when the two cached files exist. The
     * network path writes those same files, so only the first load per cache pays for rounding and
     * blurring.
     */
    public void getUserData() {
        UserDataUtils userData = new UserDataUtils(getActivity());
        String bgfileName = CacheUtils.DIR_CACHE_IMAGE + "userpic_bg.png";
        String photofileName = CacheUtils.DIR_CACHE_IMAGE + "user_photo.png";
        File bgFile = new File(bgfileName);
        File photoFile = new File(photofileName);
        // Both files must exist. If only one is cached, both images are rebuilt from the network
        // image.
        if (bgFile.exists() && photoFile.exists()) {
            ImageLoader.getInstance().displayImage(ImageLoaderUtil.convertFilePath2URI(bgfileName), this.pic_bg, getDisplayImageOptions(true, R.drawable.head_default_img));
            ImageLoader.getInstance().displayImage(ImageLoaderUtil.convertFilePath2URI(photofileName), this.user_pic, getDisplayImageOptions(true, R.drawable.head_default_img));
        } else {
            // The callback runs once the head image arrives. Each step has its own fallback: a
            // failure while rounding shows a built-in drawable, and a failure while compressing or
            // blurring shows the unblurred image as the background.
            UserDataUtils.showHeadImage(getActivity(), this.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        Bitmap bm = BitmapUtils.getRoundedBitmap(loadedImage, 120, 872415231);
                        NewsUserMainFragment.this.list_bm_rel.add(bm);
                        NewsUserMainFragment.this.user_pic.setImageBitmap(bm);
                        NewsUserMainFragment.this.saveBitmap(bm, CacheUtils.DIR_CACHE_IMAGE, "user_photo.png");
                    } catch (Exception e) {
                        NewsUserMainFragment.this.user_pic.setImageResource(R.drawable.title_right_btn_user);
                    }
                    try {
                        // The background is made from a size-reduced copy before blurring with
                        // radius 8, so the blur works on fewer pixels.
                        Bitmap loadedImage2 = ImageUtils.compressBitmap(loadedImage, 300);
                        Bitmap newImg = BitmapUtils.fastblur(NewsUserMainFragment.this.getActivity(), loadedImage2, 8);
                        NewsUserMainFragment.this.list_bm_rel.add(newImg);
                        NewsUserMainFragment.this.pic_bg.setImageBitmap(newImg);
                        NewsUserMainFragment.this.saveBitmap(newImg, CacheUtils.DIR_CACHE_IMAGE, "userpic_bg.png");
                    } catch (Exception e2) {
                        NewsUserMainFragment.this.pic_bg.setImageBitmap(loadedImage);
                    }
                }
            });
        }
        // Text fields are filled right away, while the images may still be loading.
        String phone = userData.getPhone();
        this.tv_phone.setText(phone);
        String name = userData.getNickName();
        // An empty nickname is replaced by the last four characters of the phone number, so a
        // phone ending in 5678 shows "5678". A null nickname is passed to setText unchanged.
        if (name != null && name.equals("")) {
            name = phone.substring(phone.length() - 4);
        }
        this.tv_name.setText(name);
        this.im_gold.setText(new StringBuilder(String.valueOf(userData.getCoin())).toString());
    }

    /**
     * Overwrites path/picname with a PNG of the bitmap; the 90 quality hint has no effect on
     * lossless PNG. Write errors are only printed, and the caller carries on with the in-memory
     * bitmap.
     */
    public void saveBitmap(Bitmap bm, String path, String picname) {
        File file = new File(path, picname);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            SDLog.i("info", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the fields before reloading, so a logged-out user does not keep seeing the
        // previous user's data.
        EmptyDataInterface();
        if (new UserDataUtils(getActivity()).isLogin()) {
            getUserData();
        }
        registerEventBus();
    }

    /**
     * Placeholder state: empty texts, a coin count of "0" and the default avatar drawable.
     */
    private void EmptyDataInterface() {
        this.tv_name.setText("");
        this.tv_phone.setText("");
        this.im_gold.setText("0");
        this.user_pic.setImageResource(R.drawable.def_img);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike onResume and onActivityCreated, this reload does not check the login state first.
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
        this.pic_bg.setImageBitmap(null);
        this.user_pic.setImageBitmap(null);
        // Recycles every bitmap this fragment made. The views were cleared just above so they no
        // longer draw the recycled bitmaps.
        for (int i = 0; i < this.list_bm_rel.size(); i++) {
            if (this.list_bm_rel.get(i) != null) {
                this.list_bm_rel.get(i).recycle();
            }
        }
    }
}
