/*
 * Builds share texts and a dialog title by joining string resources around a number or a prize
 * name. Every method follows the same pattern: a prefix from resource ids in order, then the value
 * appended by string concatenation, then a suffix from more resource ids.
 */
package com.tv.galsalia.module.yaojinbi.utils;

import android.content.Context;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;

/**
 * 拼接分享和弹窗文字的工具类
 */
public class MsgUtil {
	/**
	 * 
	 * @param context
	 * @param gold  gride里的数字  可能是0   表示  参与奖
	 * @return 分享文字
	 */
	public static String getShareMsgForGold(Context context,int gold){
		String str = StringUtil.concatStr(context, new int[]{R.string.share_yqs_str1_tv,
								R.string.tv_name,R.string.share_yqs_str2_prize});
		
		// The int is appended as its decimal text. A gold of 0 appends 0, which the javadoc ties
		// to the participation prize.
		str += gold;
		
		str += StringUtil.concatStr(context, new int[]{
				R.string.share_yqs_prize_gold,R.string.share_yqs_str3_end,R.string.share_end_info});
		return str;
	}
	public static String getShareMsgForShiwu(Context context,String shiwu){
		String str = StringUtil.concatStr(context, new int[]{R.string.share_yqs_str1_tv,
							R.string.tv_name,R.string.share_yqs_str2_prize});
		
		// A null shiwu is appended as the text null, because Java string concatenation does not
		// reject null.
		str += shiwu;
		
		str += StringUtil.concatStr(context, new int[]{R.string.share_yqs_prize_shiwu,
				R.string.share_yqs_str3_end,R.string.share_end_info});
		
		return str;
	}
	
	public static String getDialogDefHasGoldTitle(Context context,int gold){
		String str = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_title_start);
		str += gold;
		str += StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_title_end);
		return str;
	}
	
	public static String getShareMsgForAnswer(Context context ,int gold){
		String str = StringUtil.concatStr(context, new int[]{R.string.share_answer_str1_tv,
						R.string.tv_name,R.string.share_answer_str2_gold});
		
		str += gold;
		
		str += StringUtil.concatStr(context, new int[]{R.string.share_answer_str3_end,
				R.string.share_end_info});
		
		return str;
	}
}
