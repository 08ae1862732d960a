/*
 * Starts a Baidu location client in high-accuracy mode using gcj02 coordinates, with address
 * lookup and a 3000 ms scan interval. The first non-null fix goes to the optional listener and is
 * stored in ShareData as latitude, longitude and address. The client then stops. The client is
 * returned so callers can stop it earlier. The one-argument overload runs without GPS and without
 * a listener.
 */
package com.tv.galsalia.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.sharedata.ShareData;

public class BaiduLocsUitls {
	public static LocationClient startLocation(final Context context, boolean isGps, final BDLocationListener listener) {
		final LocationClient mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null results are skipped, so the client keeps requesting every 3000 ms until a
				// real fix arrives.
				if (location != null) {
					
					if(listener!=null){
						listener.onReceiveLocation(location);
					}
					
					SDLog.i("info", "poi纬度:" + location.getLatitude());
					SDLog.i("info", "poi纬度:" + location.getLongitude());

					if (context != null) {
						ShareData sd = new ShareData(context);
						sd.saveLatitude(location.getLatitude() + "");
						sd.saveLongitude(location.getLongitude() + "");
						sd.saveLbsLocal(location.getAddrStr());
					}
					// Stopping here makes the lookup one-shot despite the scan span.
					mLocClient.stop();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
		option.setOpenGps(isGps);// 是否启用GPS
		option.setCoorType("gcj02"); // 设置国测局坐标
		option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		option.setProdName(context.getString(R.string.tv_name)); // 设置产品线名称
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The client is started first, then an immediate request is made instead of waiting for
		// the first scan interval.
		mLocClient.requestLocation();
		return mLocClient;
	}
	
	public static LocationClient startLocation(final Context context) {
		return startLocation(context, false, null);
	}
}
