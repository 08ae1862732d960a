/*
 * Stores the signed-in user's profile in a store named by the share_name resource plus
 * "_FOR_USER", and also opens the older share_name_old store for migration. saveLogin copies each
 * UserInfo field in, picks a random built-in head image name and sets the login flag; loginOut
 * blanks those same fields, sets coins to zero and clears the flag. The static helpers build a
 * fresh instance on each call to save or clear a login, or to show the avatar. The avatar comes
 * from the stored image URI when there is one, and otherwise from the random head drawable looked
 * up by name. checkOldToNew moves a login kept under the older key names into the new store.
 */
package com.tv.galsalia.sharedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SPFUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.bean.UserInfo;

import java.util.Random;

public class UserDataUtils {
	private static final String RANDOMHEAD = "RANDOMHEAD";
	private static final String USERIMAGE = "USERIMAGE";
	private static final String COIN = "COIN";
	private static final String BIRTH = "BIRTH";
	private static final String PHONE = "PHONE";
	private static final String GENDER = "GENDER";
	private static final String UUID = "UUID";
	private static final String UCARNEER = "UCARNEER";
	private static final String UADDRESS = "UADDRESS";
	private static final String NICKNAME = "NICKNAME";
	private static final String UID = "UID";
	private static final String ISLOGIN = "ISLOGIN";
	private static final String CONLLECT = "CONLLECT";
	private static final String SHARE_NAME = "_FOR_USER";

	private SPFUtil<String> spfutil;
	/**
	 * Used only by checkOldToNew, to read the old key names and reset them after migration.
	 */
	private SPFUtil<String> spfutil_old;

	public UserDataUtils(Context ctx) {
		spfutil = new SPFUtil<String>(ctx, StringUtil.getStringByID(ctx, R.string.share_name) + SHARE_NAME);
		spfutil_old = new SPFUtil<String>(ctx, StringUtil.getStringByID(ctx, R.string.share_name_old));
	}

	public static void showHeadImage(Context mContext, ImageView iv, DisplayImageOptions options) {
		UserDataUtils udu = new UserDataUtils(mContext);
		String uri = udu.getUserImage();
		if (StringUtil.isNotEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri, iv, options);
		} else {
			// Looks up the stored random head name, such as "random_head_top_3", as a drawable in
			// the package named by the package_name resource; getIdentifier returns 0 when no
			// drawable has that name.
			int resid = mContext.getResources().getIdentifier(udu.getRandomHeadImg(), "drawable", StringUtil.getStringByID(mContext, R.string.package_name));
			iv.setImageResource(resid);
		}
	}

	public static void showHeadImage(Context mContext, DisplayImageOptions options, ImageLoadingListener listener) {
		UserDataUtils udu = new UserDataUtils(mContext);
		String uri = udu.getUserImage();
		if (StringUtil.isNotEmpty(uri)) {
			ImageLoader.getInstance().loadImage(uri, options, listener);
		} else {
			int resid = mContext.getResources().getIdentifier(udu.getRandomHeadImg(), "drawable", StringUtil.getStringByID(mContext, R.string.package_name));
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resid);
			// With no URI, the listener's completion callback runs at once on the calling thread
			// with an empty URI and a null view, so the listener must not rely on either one.
			listener.onLoadingComplete("", null, bm);
		}
	}

	public static void saveLogin(Context mContext, UserInfo info) {
		UserDataUtils udu = new UserDataUtils(mContext);
		udu.saveLogin(info);
	}

	public static void loginOut(Context mContext) {
		UserDataUtils udu = new UserDataUtils(mContext);
		udu.loginOut();
	}

	public static String randomHeadImg() {
		String[] picName = { "random_head_top_0", "random_head_top_1", "random_head_top_2", "random_head_top_3",
				"random_head_top_4", "random_head_top_5", "random_head_top_6", "random_head_top_7", "random_head_top_8",
				"random_head_top_9", "random_head_top_10" };
		Random ran = new Random();
		// nextInt(11) picks an index from 0 to 10, so each of the eleven names is equally likely.
		int num = ran.nextInt(picName.length);
		return picName[num];
	}

	public void loginOut() {
		// Writes "" and 0 instead of removing keys. After logout, getNickName therefore returns
		// "TV116_", because both nickname and phone are empty.
		saveBirth("");
		saveCoin(0);
		saveGender("");
		saveNickName("");
		savePhone("");
		saveUaddress("");
		saveUcarneer("");
		saveUid("");
		saveUserImage("");
		saveUUID("");
		saveRandomHeadImg("");
		saveIsLogin(false);
	}

	/**
	 * 保存登录用户信息，并随机分配头像
	 */
	public void saveLogin(UserInfo info) {
		saveBirth(info.getBirth());
		saveCoin(info.getCoin());
		saveGender(info.getGender());
		saveNickName(info.getNickname());
		savePhone(info.getPhone());
		saveUaddress(info.getUaddress());
		saveUcarneer(info.getUcarneer());
		saveUid(info.getUid());
		saveUserImage(info.getUserimage());
		saveUUID(info.getUuid());
		// A new random head is drawn on every login, so the fallback avatar can change from one
		// session to the next.
		saveRandomHeadImg(randomHeadImg());
		saveIsLogin(true);
	}

	public void saveIsLogin(boolean isLogin) {
		spfutil.putBoolean(ISLOGIN, isLogin);
	}

	public boolean isLogin() {
		return spfutil.getBoolean(ISLOGIN, false);
	}

	public void saveUid(String uid) {
		spfutil.putString(UID, uid);
	}

	public String getUid() {
		return spfutil.getString(UID);
	}

	public void saveNickName(String nick_name) {
		spfutil.putString(NICKNAME, nick_name);
	}

	public String getNickName() {
		String name = spfutil.getString(NICKNAME);
		// Treats null and "" the same, so a nickname blanked by loginOut also takes the fallback
		// built from the phone number.
		if (name == null || name.equals("")) {
			String phone = getPhone();
			if (phone == null) {
				phone = "";
			}
			// With no nickname, builds "TV116_" plus the last four phone digits, e.g.
			// "13800001234" gives "TV116_1234". A phone shorter than four characters is used
			// whole.
			name = ("TV116_" + (phone.length() >= 4 ? phone.substring((phone.length() - 4)) : phone));
		}
		return name;
	}

	public void saveUUID(String uuid) {
		spfutil.putString(UUID, uuid);
	}

	public String getUUID() {
		return spfutil.getString(UUID);
	}

	public void saveUaddress(String uaddress) {
		spfutil.putString(UADDRESS, uaddress);
	}

	public String getUaddress() {
		return spfutil.getString(UADDRESS);
	}

	public void saveUcarneer(String ucarneer) {
		spfutil.putString(UCARNEER, ucarneer);
	}

	public String getUcarneer() {
		return spfutil.getString(UCARNEER);
	}

	public void saveGender(String gender) {
		spfutil.putString(GENDER, gender);
	}

	public String getGender() {
		return spfutil.getString(GENDER);
	}

	public void saveBirth(String birth) {
		spfutil.putString(BIRTH, birth);
	}

	public String getBirth() {
		return spfutil.getString(BIRTH);
	}

	public void savePhone(String phone) {
		spfutil.putString(PHONE, phone);
	}

	public String getPhone() {
		return spfutil.getString(PHONE);
	}

	public void saveUserImage(String userImage) {
		spfutil.putString(USERIMAGE, userImage);
	}

	public String getUserImage() {
		String img = spfutil.getString(USERIMAGE);
		if (StringUtil.isEmpty(img)) {
			img = "";
			// Any exception from the conversion is swallowed, which leaves "" as the result.
			try {
				img = ImageLoaderUtil.convertDrawablePath2URI(Integer.valueOf(getRandomHeadImg()));
			} catch (Exception e) {
			}
		}
		return img;
	}

	public void saveCoin(int coin) {
		spfutil.putInt(COIN, coin);
	}

	public void addCoin(int coin) {
		// Reads, adds and writes back; e.g. with 100 stored, addCoin(20) saves 120.
		saveCoin(getCoin() + coin);
	}

	public int getCoin() {
		return spfutil.getInt(COIN, 0);
	}

	public void saveRandomHeadImg(String random_head_img) {
		spfutil.putString(RANDOMHEAD, random_head_img);
	}

	public String getRandomHeadImg() {
		return spfutil.getString(RANDOMHEAD);
	}

	/**
	 * 用于存储点播视频的收藏信息(id:url)
	 * */
	public String getVideoPlayCollect() {
		return spfutil.getString(CONLLECT);
	}

	public void saveVideoPlayCollect(String collectStr) {
		spfutil.putString(CONLLECT, collectStr);
	}

	/**
	 * 修改用户信息关键字，老的Name 为 login, 新的为 ISLOGIN
	 */
	public void checkOldToNew() {
		// Skips the full migration when this store is already logged in or the old store has no
		// login flag. In that case a logged-out user still gets any positive old initialCoins, and
		// those are set to zero in the old store so they carry over only once.
		if (isLogin() || !spfutil_old.getBoolean("login", false)) {
			if (!isLogin() && spfutil_old.getInt("initialCoins") > 0) {
				this.saveCoin(spfutil_old.getInt("initialCoins"));
				spfutil_old.putInt("initialCoins", 0);
			}
			return;
		}
		// Maps each old key to its new setter, e.g. userSex to gender and userEdu to ucarneer; the
		// old values are left in place.
		this.saveBirth(spfutil_old.getString("userBirth"));
		this.saveCoin(spfutil_old.getInt("initialCoins"));
		this.saveGender(spfutil_old.getString("userSex"));
		this.saveNickName(spfutil_old.getString("userName"));
		this.savePhone(spfutil_old.getString("userNumber"));
		this.saveUaddress(spfutil_old.getString("userAddr"));
		this.saveUcarneer(spfutil_old.getString("userEdu"));
		this.saveUid(spfutil_old.getString("uid"));
		this.saveUUID(spfutil_old.getString("uuid"));
		this.saveUserImage(spfutil_old.getString("headPicWeb"));
		this.saveRandomHeadImg(randomHeadImg());
		this.saveIsLogin(true);
		// Clearing the old login flag last makes the migration run once, since the next call sees
		// isLogin true and returns early.
		spfutil_old.putBoolean("login", false);
	}
}
