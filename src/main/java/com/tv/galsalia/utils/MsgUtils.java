/*
 * Builds the prompt texts for the shake, money-tree result and scratch-card screens. Each method
 * parses a JSON string stored in ShareData and reads one key chosen by its arguments. When the
 * JSON cannot be parsed, the key is absent or the value is empty, it falls back to built-in string
 * resources. No state is kept between calls.
 */
package com.tv.galsalia.utils;

import android.content.Context;

import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.yaojinbi.utils.MsgUtil;
import com.tv.galsalia.sharedata.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种提示文字，从后台读取
 *
 */
public class MsgUtils {
	
	/**
	 * 摇主界面文字提示
	 * @param context
	 * @param hasMore    2 读取 yaomsg02，其他读取 yaomsg01
	 * @return
	 */
	public static String getYaoMainMsg(Context context, int hasMore) {
		// Unparseable JSON or a missing key throws JSONException, which is swallowed, so msg stays
		// empty and the default branch below runs.
		String backend = new ShareData(context).getBackend();
		String msg = "";
		try {
			JSONObject jobj = new JSONObject(backend);
			if (hasMore == 2) {
				msg = jobj.getString("yaomsg02");
			} else {
				msg = jobj.getString("yaomsg01");
			}
		} catch (JSONException e) {
		}
		
		// The default is assembled from three resources around the TV name; hasMore == 2 chooses
		// the first pair and any other value the second.
		if (StringUtil.isEmpty(msg)) {
			//没有提示信息，读取默认提示信息
			if (hasMore == 2) {
				msg = StringUtil.concatStr(
						context, 
						new int[]{
								R.string.dialog_yaojinbi_noyao_tishi1_start,
								R.string.tv_name, 
								R.string.dialog_yaojinbi_noyao_tishi1_end});
			} else {
				msg = StringUtil.concatStr(
						context, 
						new int[]{
								R.string.dialog_yaojinbi_noyao_tishi2_start,
								R.string.tv_name,
								R.string.dialog_yaojinbi_noyao_tishi2_end});
			}
		}
		
		return msg;
	}

	
	/**
	 * 摇钱树结果标题
	 * @param context
	 * @param gold 获得的金币数
	 * @param change_sex   2 使用答题的默认标题
	 * @param right_or_err  1 正确  2 错误
	 * @return
	 */
	public static String getYqsMsgTitle(Context context, int gold, int change_sex, int right_or_err) {
		// Titles come from the stored yao message JSON, not the backend JSON used by the
		// main-screen prompts.
		String yaomsg = new ShareData(context).getYaoMsg();
		
		String yao_msg = "";
		try {
			JSONObject jobj = new JSONObject(yaomsg);
			if (right_or_err == 1) {
				yao_msg = JSONUitls.getString(jobj, "tmsga", "");
			}
			// A right_or_err value other than 1 or 2 reads no key, so the text stays empty and a
			// default is always used.
			if (right_or_err == 2) {
				yao_msg = JSONUitls.getString(jobj, "tmsgb", "");
			}
		} catch (JSONException e) {
			yao_msg = "";
		}
		
		if (StringUtil.isEmpty(yao_msg)) {
			// With no stored title, gold picks the default, and change_sex == 2 then overrides it
			// with the answer-quiz title; e.g. gold 0 with change_sex 2 gives the wrong-answer
			// title.
			if (gold == 0) {
				//没给金币时
				yao_msg = StringUtil.getStringByID(context, R.string.dialog_noprize_thanks_title);
				if (change_sex == 2) {
					yao_msg = StringUtil.getStringByID(context, R.string.dialog_answer_err_def_title);
				}
			} else {
				yao_msg = MsgUtil.getDialogDefHasGoldTitle(context, gold);
				if (change_sex == 2) {
					yao_msg = StringUtil.getStringByID(context, R.string.dialog_answer_right_def_title);
				}
			}
		}
		return yao_msg;
	}

	/**
	 * 摇钱树结果内容
	 * @param context
	 * @param gold
	 * @param change_sex  2 使用答题的默认内容
	 * @param right_or_err  1 正确  2 错误
	 * @return
	 */
	public static String getYqsMsgText(Context context, int gold, int change_sex, int right_or_err) {
		String yaomsg = new ShareData(context).getYaoMsg();
		
		String yao_msg = "";
		try {
			JSONObject jobj = new JSONObject(yaomsg);
			if (right_or_err == 1) {
				yao_msg = JSONUitls.getString(jobj, "dmsga", "");
			}
			if (right_or_err == 2) {
				yao_msg = JSONUitls.getString(jobj, "dmsgb", "");
			}
		} catch (JSONException e) {
			yao_msg = "";
		}
		
		if (StringUtil.isEmpty(yao_msg)) {
			if (gold == 0) {
				//没给金币时
				yao_msg = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_noprize_text);
				if (change_sex == 2) {
					yao_msg = StringUtil.getStringByID(context, R.string.dialog_answer_err_def_text_str1_tv)
									+ StringUtil.getStringByID(context, R.string.tv_name)
									+ StringUtil.getStringByID(context, R.string.dialog_answer_err_def_text_end);
				}
			} else {
				yao_msg = StringUtil.getStringByID(context, R.string.dialog_yaoqianshu_prize_text);
				if (change_sex == 2) {
					// The gold count is inserted as a number between resources; for gold 50 the
					// text reads str1, the TV name, str2_gold, "50", then end.
					yao_msg = StringUtil.getStringByID(context, R.string.dialog_answer_right_def_text_str1_tv)
									+ StringUtil.getStringByID(context, R.string.tv_name)
									+ StringUtil.getStringByID(context, R.string.dialog_answer_right_def_text_str2_gold) + gold
									+ StringUtil.getStringByID(context, R.string.dialog_answer_right_def_text_end);
				}
			}
		}
		
		return yao_msg;
	}
	
	
	/**
	 * 刮刮卡主界面文字提示
	 * @param context
	 * @return
	 */
	public static String getGuaMainMsg(Context context) {
		String backend = new ShareData(context).getBackend();
		String msg = "";
		try {
			JSONObject jobj = new JSONObject(backend);
			msg = jobj.getString("guamsg");
		} catch (JSONException e) {
		}
		// An unparseable backend string or a missing guamsg key falls back to the default
		// scratch-card message.
		if (StringUtil.isEmpty(msg)) {
			msg = context.getResources().getString(R.string.dialog_ggk_def_msg);
		}
		return msg;
	}
}
