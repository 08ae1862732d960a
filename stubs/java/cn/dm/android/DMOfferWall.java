package cn.dm.android;

import android.content.Context;
import android.widget.Toast;

import cn.dm.android.network.ConfigHolder;

/**
 * 多盟积分墙入口. Stand-in for Domob's offer-wall SDK (an outside ad service): the wall itself
 * cannot be had here, so showOfferWall only tells the user so.
 */
public class DMOfferWall {
	private static DMOfferWall instance;
	private String userId;

	/** The app's offer-wall key is its publisher id. */
	public static void init(Context context, String key) {
		ConfigHolder.setPublisherId(key);
	}

	public static DMOfferWall getInstance(Context context) {
		if (instance == null) {
			instance = new DMOfferWall();
		}
		return instance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void showOfferWall(Context context) {
		Toast.makeText(context, "积分墙在此不可用", Toast.LENGTH_SHORT).show();
	}
}
