/*
 * Static helpers for text formatting, number handling and package manager queries. The methods do
 * not depend on each other, except that whetherStartTaoLeShanApp uses the private getAllApps to
 * list installed non-system packages before searching them for a target package name. The only
 * shared state is the static event bus for host errors, which is public for other code to use.
 */
package com.tv.galsalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.galsalia.SDK.utils.EventBusUtils;
import com.galsalia.SDK.utils.ImageUtils;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.net.BackendUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils{
	/**主机错误事件总线*/
	public static EventBusUtils eventBusForHostErr = new EventBusUtils();
	
	/**
	 * 判断是否为手机号码
	 * 
	 * @param num
	 * @return
	 */
	public static boolean isPhoneNumber(String num) {
		// The whole string must match: exactly 11 digits whose first two are 13, 14, 15, 17 or 18.
		// For example, 13812345678 passes, while 16812345678 and any 12-digit number fail. num
		// must not be null, since matches is called on it.
		String stexStr = "^(13|14|15|17|18)[0-9]{9}$";
		return num.matches(stexStr);
	}
	
	public static int upInt(int upNum ,int parseNum){ 
		// Integer division rounded up. For 7 and 3 the double quotient 2.33 exceeds the truncated
		// 2, giving 3, while 6 and 3 give exactly 2. parseNum must not be 0, because the int
		// division then throws ArithmeticException.
		return  ((double)upNum/parseNum)>(upNum/parseNum)?((upNum/parseNum)+1):(upNum/parseNum); 
	}
	// ===================================================================================
	// title:numTextToImg
	// funcion:把数字转换为图片，使之显示字体模式[12,13,32,2]
	// param: context 上下文
	// param: inbuff 原数字字符串
	// param: vertical_space_pixel 图片高度，0为原始大小
	// return: 拼接后的字符串
	// ===================================================================================
	public static CharSequence numTextToImg(Context context, String inbuff, int vertical_space_pixel, int[] resourcesIdArr) {
		// A null or empty input is shown as "00" and a single character gets a leading zero, so
		// the result is never shorter than two characters.
		String str_num = "00";
		if (inbuff != null && !TextUtils.isEmpty(inbuff)) {
			if (inbuff.length() == 1)
				str_num = "0" + inbuff;
			else
				str_num = inbuff;
		}
		SpannableString spannableString = new SpannableString(str_num);

		if (context != null) {
			for (int i = 0; i < str_num.length(); i++) {
				// Each character must be a digit, because it is parsed with Integer.valueOf. Its
				// value indexes resourcesIdArr, which therefore needs ten ids ordered for digits 0
				// to 9. Without a context this loop is skipped and the padded text comes back with
				// no spans.
				int num = Integer.valueOf(str_num.substring(i, i + 1));
				Drawable drawable;
				switch (num) {
				case 0:
					drawable = context.getResources().getDrawable(resourcesIdArr[0]);
					break;
				case 1:
					drawable = context.getResources().getDrawable(resourcesIdArr[1]);
					break;
				case 2:
					drawable = context.getResources().getDrawable(resourcesIdArr[2]);
					break;
				case 3:
					drawable = context.getResources().getDrawable(resourcesIdArr[3]);
					break;
				case 4:
					drawable = context.getResources().getDrawable(resourcesIdArr[4]);
					break;
				case 5:
					drawable = context.getResources().getDrawable(resourcesIdArr[5]);
					break;
				case 6:
					drawable = context.getResources().getDrawable(resourcesIdArr[6]);
					break;
				case 7:
					drawable = context.getResources().getDrawable(resourcesIdArr[7]);
					break;
				case 8:
					drawable = context.getResources().getDrawable(resourcesIdArr[8]);
					break;
				case 9:
					drawable = context.getResources().getDrawable(resourcesIdArr[9]);
					break;
				default:
					drawable = context.getResources().getDrawable(R.drawable.ysz_god_num0);
					break;
				}
				if (vertical_space_pixel != 0) {
					// Keeps the aspect ratio at the requested height: a 30x40 image with
					// vertical_space_pixel 20 becomes 15 wide.
					int drawable_width = (int) ((float) drawable.getIntrinsicWidth() * vertical_space_pixel / (float) drawable.getIntrinsicHeight());
					drawable.setBounds(0, 0, drawable_width, vertical_space_pixel);// 这里按照比例缩放小图片
				} else
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

				spannableString.setSpan(span, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 用小图片替换第i个字符
			}
		}
		return spannableString;
	}

	public static int getRandomByRange(int aFrom, int aTo) {
		Random aRandom = new Random();
		// nextInt() >>> 1 clears the sign bit, giving 0 to 2^31-1. The remainder by the range size
		// maps that into 0..(aTo-aFrom), so both bounds are included: for 5 and 8 the result is
		// one of 5, 6, 7 or 8. aTo must be at least aFrom.
		return aFrom + (aRandom.nextInt() >>> 1) % (aTo - aFrom + 1);
	}

	/**
	* 根据手机的分辨率从 dp 的单位 转成为 px
	*/
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
		// which becomes 23.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static String encryptNumberOffen(String awardvalue_source, int capacity) {
		String encrypt_award = "";
		
		// Pairs of the same digit are replaced before single digits, so "00" becomes "o" rather
		// than "kk". String.replace scans left to right without overlap, so "000" becomes "o0" and
		// then "ok".
		awardvalue_source=awardvalue_source.replace("00", "o");
		awardvalue_source=awardvalue_source.replace("11", "l");		
		awardvalue_source=awardvalue_source.replace("22", "d");
		awardvalue_source=awardvalue_source.replace("33", "b");
		awardvalue_source=awardvalue_source.replace("44", "e");
		awardvalue_source=awardvalue_source.replace("55", "f");
		awardvalue_source=awardvalue_source.replace("66", "w");
		awardvalue_source=awardvalue_source.replace("77", "g");
		awardvalue_source=awardvalue_source.replace("88", "y");
		awardvalue_source=awardvalue_source.replace("99", "v");
		
		awardvalue_source=awardvalue_source.replace("0", "k");
		awardvalue_source=awardvalue_source.replace("1", "z");		
		awardvalue_source=awardvalue_source.replace("2", "a");
		awardvalue_source=awardvalue_source.replace("3", "c");
		awardvalue_source=awardvalue_source.replace("4", "h");
		awardvalue_source=awardvalue_source.replace("5", "i");
		awardvalue_source=awardvalue_source.replace("6", "m");
		awardvalue_source=awardvalue_source.replace("7", "s");
		awardvalue_source=awardvalue_source.replace("8", "x");
		awardvalue_source=awardvalue_source.replace("9", "p");
		
		encrypt_award = awardvalue_source; 
		
		int len_source_str = encrypt_award.trim().length();
		// Shorter results are padded on the left with "o" up to capacity: "1005" with capacity 6
		// becomes "1o5", then "zoi", then "ooozoi". Results of capacity length or longer are
		// returned unchanged, not cut.
		if(len_source_str<capacity){
			for (int i = 0; i < (capacity - len_source_str); i++) {
				encrypt_award = "o" + encrypt_award;
			}
			
			return encrypt_award;
		} else
			return encrypt_award;
	}
	
	public static File getSharePicFile(Context context){
		String tmp_path = CacheUtils.DIR_CACHE_IMAGE + "web_share_tmp.jpg";
	    // The launcher drawable is cast to BitmapDrawable, so it must be a bitmap image. Every
	    // call rewrites the same file name.
	    Bitmap bm_share = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.a_icon_launcher)).getBitmap();
	    ImageUtils.saveImg(tmp_path, bm_share);
	    File file_pic = new File(tmp_path);
	    return file_pic;
	}
	
	/**
	 * 获取应用程序版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionCode = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode.trim();
	}
	
    public static void openFile(File f, Context context){
        if (f == null) return;
        
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the viewer start from a context that is not an activity,
        // such as an application context. The APK MIME type below routes the file to a package
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = "application/vnd.android.package-archive"; 
        intent.setDataAndType(Uri.fromFile(f), type);

        context.startActivity(intent);
    }
    
    /**判断是否装了淘乐闪app*/
	public static boolean whetherStartTaoLeShanApp(Context context){
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packages = getAllApps(context);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			String appLabel = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
			String packageName = packageInfo.packageName;
			sb.append(packageName+"|");
			Log.d(i+"", appLabel+"  "+packageName);
		}
		// The target package name comes from BackendUtil first. The url_other_app_packagename
		// string resource is used when that is null or empty.
		String pname=BackendUtil.getInstance(context).getPackageName();
		if(pname==null||pname.equals("")){
			pname =context.getString(R.string.url_other_app_packagename);
		}
		boolean isStart=false;
		if(!StringUtil.isEmpty(pname)){
			SDLog.i("info", "pname==>"+pname);
			// This is a substring search over the package names joined with "|", not an exact
			// comparison for each package.
			isStart=sb.toString().contains(pname);
		}
		return isStart;
	}
	private static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            // FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag. Only
            // packages without it are kept.
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                apps.add(pak);
            }
        }
        return apps;
    }
}
