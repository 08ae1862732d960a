/*
 * Reads SNS platform app IDs, app keys and callback URLs from the application's manifest meta-data
 * instead of from constants in code. Every public getter passes one meta-data name to
 * getMetaDataValue, which loads the ApplicationInfo with GET_META_DATA on each call and turns the
 * stored value into a string, or yields null when the entry or package is missing. The getters
 * replace that null with a fallback, so callers get a non-null string and judge for themselves
 * whether a platform is configured. Nothing is cached between calls.
 */
package com.galsalia.SDK.sns;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 该类用来读取AppId，将appId的信息配置到Manifest.xml中保证appId的信息不暴露到代码中。
 * <p>
	<meta-data android:name="SNS_WECHAT_APPID" android:value="YOUR_WECHAT_APPID" />
	<meta-data android:name="SNS_WECHAT_APPKEY" android:value="YOUR_WECHAT_APPKEY" />
	<meta-data android:name="SNS_QQ_APPID" android:value="YOUR_QQ_APPID" /> 
	<meta-data android:name="SNS_QQ_APPKEY" android:value="YOUR_QQ_APPKEY" />
	<meta-data android:name="SNS_QQ_URL" android:value="YOUR_QQ_CALLBACK_URL" />
	<meta-data android:name="SNS_WEIBO_APPID" android:value="YOUR_WEIBO_APPID" />
	<meta-data android:name="SNS_WEIBO_APPKEY" android:value="YOUR_WEIBO_APPKEY" />
	<meta-data android:name="SNS_WEIBO_URL" android:value="YOUR_WEIBO_CALLBACK_URL" />
 * </p>
 */
public class AppIDReader {
	/**
	 * Each name must match the android:name of a meta-data element under the application tag
	 * exactly, case included; any mismatch reads as not configured.
	 */
	private final static String SNS_WEIBO_APP_ID_NAME = "SNS_WEIBO_APPID";
	private final static String SNS_WEIBO_APP_KEY_NAME = "SNS_WEIBO_APPKEY";
	private final static String SNS_WEIBO_APP_CALLBACK_URL = "SNS_WEIBO_URL";
	private final static String SNS_QQ_APP_ID_NAME = "SNS_QQ_APPID";
	private final static String SNS_QQ_APP_KEY_NAME = "SNS_QQ_APPKEY";
	private final static String SNS_QQ_APP_CALLBACK_URL = "SNS_QQ_URL";
	private final static String SNS_WECHAT_APP_ID_NAME = "SNS_WECHAT_APPID";
	private final static String SNS_WECHAT_APP_KEY_NAME = "SNS_WECHAT_APPKEY";
	// AppId{
	private final static String TEST_APP_ID_WECHAT = "";
	private final static String TEST_APP_ID_WEIBO = "";
	private final static String TEST_APP_ID_QQ = ""; 
	private final static String TEST_APP_KEY_WECHAT = "";
	private final static String TEST_APP_KEY_WEIBO = "";
	private final static String TEST_APP_KEY_QQ = ""; 
	// }
	
	/**
	 * 获取腾讯回调url
	 * @param context
	 * @return
	 */
	public static String getQQAppUrl(Context context){
		// When SNS_QQ_URL is absent getMetaDataValue returns null, which is replaced here so the
		// caller never receives null.
		String url = getMetaDataValue(context,SNS_QQ_APP_CALLBACK_URL);
		return (null!=url)? url:"";
	}
	
	/**
	 * 获取微博回调url
	 * @param context
	 * @return
	 */
	public static String getWeiboAppUrl(Context context){
		String url = getMetaDataValue(context,SNS_WEIBO_APP_CALLBACK_URL);
		return (null!=url)? url:"";
	}
	
	/**
	 * 从AndroidManifest.xml中获取Application的QQ AppID。 
	 * 关于腾讯分享的判断不需要在找不到AppId的时候直接抛出异常。只需要在调用时判断是否为空即可
	 * @param context
	 * @return QQ的appId
	 */
	public static String getQQAppID(Context context) {
		String appId = getMetaDataValue(context,SNS_QQ_APP_ID_NAME);
		return (null!=appId)?appId:"";
	}
	
	/**
	 * 从AndroidManifest.xml中获取Application的Weibo AppID。 
	 * 关于微博分享的判断不需要在找不到AppId的时候直接抛出异常。只需要在调用时判断是否为空即可
	 * @param context
	 * @return Weibo的appId
	 */
	public static String getWeiboAppID(Context context) {
		String appId = getMetaDataValue(context,SNS_WEIBO_APP_ID_NAME);
		return (null!=appId)?appId:"";
	}

	/**
	 * 从AndroidManifest.xml中获取Application的WechatAppID。
	 * @param context
	 * @return wechat的appId
	 */
	public static String getWechatAppID(Context context) {
		String appId = getMetaDataValue(context,SNS_WECHAT_APP_ID_NAME);
		// Unlike the QQ and Weibo getters, a missing WeChat entry falls back to the
		// TEST_APP_ID_WECHAT constant.
		return (null!=appId)?appId:TEST_APP_ID_WECHAT;
	}

	
	/**
	 * 从AndroidManifest.xml中获取Application的QQ AppKey。
	 * 关于腾讯分享的判断不需要在找不到AppKey的时候直接抛出异常。只需要在调用时判断是否为空即可
	 * @param context
	 * @return QQ的appKey
	 */
	public static String getQQAppKey(Context context) {
		String appKey = getMetaDataValue(context,SNS_QQ_APP_KEY_NAME);
		return (null!=appKey)?appKey:"";
	}
	
	
	/**
	 * 从AndroidManifest.xml中获取Application的Weibo AppKey。
	 * 关于微博分享的判断不需要在找不到AppKey的时候直接抛出异常。只需要在调用时判断是否为空即可
	 * @param context
	 * @return Weibo的appKey
	 */
	public static String getWeiboAppKey(Context context) {
		String appKey = getMetaDataValue(context,SNS_WEIBO_APP_KEY_NAME);
		return (null!=appKey)?appKey:"";
	}

	/**
	 * 从AndroidManifest.xml中获取Application的WechatAppKey。
	 * @param context
	 * @return wechat的appKey
	 */
	public static String getWechatAppKey(Context context) {
		String appKey = getMetaDataValue(context,SNS_WECHAT_APP_KEY_NAME);
		return (null!=appKey)?appKey:TEST_APP_KEY_WECHAT;
	}

	/*
	 * 从AndroidManifest获取特定key的value，如果没有找到，则返回null
	 * @param context
	 * @param name
	 * @return
	 */
	private static String getMetaDataValue(Context context,String name) {
		// A null context is rejected up front because both the package manager and the package
		// name come from it.
		if (context == null)
			throw new IllegalArgumentException();

		String value = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			// Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle, so
			// every lookup below would find nothing.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data at all, which is treated
			// the same as a missing name.
			if (applicationInfo != null && applicationInfo.metaData != null) {
				Object object = applicationInfo.metaData.get(name);
				if (object != null) {
					// The manifest parser may store a value as Integer, Boolean or Float, so
					// toString is used rather than a String cast; android:value="12345" arrives as
					// Integer 12345 and is returned as "12345".
					value = object.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 找不到包信息时按未配置处理，返回null
		}

		// Null means the name was absent or the package lookup failed; each public getter maps it
		// to its own fallback.
		return value;
	}
}
