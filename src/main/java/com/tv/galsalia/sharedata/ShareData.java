/*
 * Keeps app settings in one store opened through SPFUtil, named by the share_name resource plus
 * "_FOR_APP", and gives each setting a save/get pair that shares one key constant. Most reads pass
 * an explicit fallback: "" for strings, true for most on/off flags, and -1 for the video vote
 * values. A list of hosts separated by "|" is kept under KEY_HOSTS. getHostsArray seeds that list
 * from the url_hosts resource array when it is empty, and addHostInTop, removeHost and replaceTop
 * rewrite the whole string on every change. checkOldToNew copies the first-run flag from the older
 * store and then marks that flag in the older store.
 */
package com.tv.galsalia.sharedata;

import android.content.Context;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.SPFUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;

/**
 * 本地缓存工具
 */
public class ShareData {
	private Context context;
	/**
	 * Every getter and setter below goes through this single store, whose name is fixed in the
	 * constructor.
	 */
	private SPFUtil<String> spfutil;
	private final static String SHARE_NAME = "_FOR_APP";

	public ShareData(Context ctx) {
		this.context = ctx;
		// Appending "_FOR_APP" to the share_name resource keeps these keys apart from
		// UserDataUtils, which appends "_FOR_USER" to the same resource.
		spfutil = new SPFUtil<String>(ctx, StringUtil.getStringByID(ctx, R.string.share_name) + SHARE_NAME);
	}

	/**
	 * 保存服务端API地址
	 * 
	 * @param backend
	 */
	private final String KEY_BACKEND_JSON = "KEY_BACKEND_JSON";

	public void saveBackend(String backend) {
		spfutil.putString(KEY_BACKEND_JSON, backend);
	}

	/**
	 * 获取服务端API地址
	 */
	public String getBackend() {
		// Returns "" when nothing has been saved, as the other string getters here do, except
		// getHostUrl.
		return spfutil.getString(KEY_BACKEND_JSON, "");
	}

	/**
	 * 保存本地默认页面数据
	 * 
	 * @param json
	 */
	private final static String LOCAL_DEFAULT_DATA = "LOCAL_DEFAULT_DATA";

	public void saveLocalDefaultData(String json) {
		spfutil.putString(LOCAL_DEFAULT_DATA, json);
	}

	/**
	 * 获取本地默认数据
	 * 
	 * @return json
	 */
	public String getLocalDefaultData() {
		return spfutil.getString(LOCAL_DEFAULT_DATA, "");
	}

	/**
	 * 保存推荐炫播菜单(MenuItem)的目录
	 * 
	 * @param json
	 */
	private final static String RECOMMEND_MENUITEM_JSON = "RECOMMEND_MENUITEM_JSON";

	public void saveRecommendMenuItemJson(String json) {
		spfutil.putString(RECOMMEND_MENUITEM_JSON, json);
	}

	/**
	 * 获取推荐炫播菜单(MenuItem)的目录
	 * 
	 * @return json
	 */
	public String getRecommendMenuItemJson() {
		return spfutil.getString(RECOMMEND_MENUITEM_JSON, "");
	}

	/**
	 * 获取推荐炫播设置的默认显示数量
	 */
	private final static String RECOMMEND_MENUITEM_NUM = "RECOMMEND_MENUITEM_NUM";

	public int getRecommendMenuItemNum() {
		// No fallback is passed here, unlike getUniqueNum, so an unset count reads back as
		// whatever the one-argument getInt of SPFUtil gives.
		return spfutil.getInt(RECOMMEND_MENUITEM_NUM);
	}

	/**
	 * 保存推荐炫播菜单(Menuitem)的数量
	 * 
	 * @param num
	 */
	public void saveRecommendMenuItemNum(int num) {
		spfutil.putInt(RECOMMEND_MENUITEM_NUM, num);
	}

	/**
	 * MainActivity_GroupButton是否切换
	 */
	private final static String RECOMMEND_MENUITEM_ISSHOW = "RECOMMEND_MENUITEM_ISSHOW";

	/**
	 * The show state is stored as an int, not a boolean, and getRecommendSettingIsShow reads it
	 * back without an explicit fallback.
	 */
	public void saveRecommendSettingIsShow(int num) {
		spfutil.putInt(RECOMMEND_MENUITEM_ISSHOW, num);
	}

	/**
	 * 是否保存
	 */
	public int getRecommendSettingIsShow() {
		return spfutil.getInt(RECOMMEND_MENUITEM_ISSHOW);
	}

	/**
	 * 保存推荐炫播用户设置的(MenuItem)
	 * 
	 * @param json
	 */
	private final static String RECOMMEND_USERSETTING_JSON = "RECOMMEND_USERSETTING_JSON";

	public void saveRecommendUserSettingJson(String json) {
		spfutil.putString(RECOMMEND_USERSETTING_JSON, json);
	}

	/**
	 * 获取推荐炫播用户设置的(MenuItem)
	 * 
	 * @return json
	 */
	public String getRecommendUserSettingJson() {
		return spfutil.getString(RECOMMEND_USERSETTING_JSON, "");
	}

	/**
	 * 显示炫播按钮
	 * 
	 * @param TVIcon
	 */
	private final String KEY_SHOW_TV_ICON = "KEY_SHOW_TV_ICON";

	public void saveShowTVIcon(boolean TVIcon) {
		spfutil.putBoolean(KEY_SHOW_TV_ICON, TVIcon);
	}

	public boolean isShowTVIcon() {
		// Defaults to true, so the button counts as shown until saveShowTVIcon(false) is stored.
		return spfutil.getBoolean(KEY_SHOW_TV_ICON, true);
	}

	/**
	 * 获取验证码时间
	 */
	private final String KEY_LAST_GETCODE_TIME = "KEY_LAST_GETCODE_TIME";

	public void saveLastGetCodeTime(long time) {
		spfutil.putLong(KEY_LAST_GETCODE_TIME, System.currentTimeMillis());
	}

	public long getLastGetCodeTime() {
		// Returns 0L when no time has been saved yet.
		return spfutil.getLong(KEY_LAST_GETCODE_TIME, 0L);
	}

	/**
	 * 判断是否第一次运行
	 */
	private final String KEY_FIRST = "KEY_FIRST";

	public void saveFirst() {
		// Only false is ever written here, so getFirst reports true until this runs; only
		// checkOldToNew can store a different value, by copying the old store's flag.
		spfutil.putBoolean(KEY_FIRST, false);
	}

	public boolean getFirst() {
		return spfutil.getBoolean(KEY_FIRST, true);
	}

	/**
	 * 判断是否第一次提示登录
	 */
	private final String KEY_FIRST_HELP = "KEY_FIRST_HELP";

	public void saveFirstHelp() {
		spfutil.putBoolean(KEY_FIRST_HELP, false);
	}

	public boolean getFirstHelp() {
		return spfutil.getBoolean(KEY_FIRST_HELP, true);
	}

	/**
	 * 保存摇骰子震动状态
	 * 
	 * @param vibrator
	 */
	private final String KEY_YJB_VIBRATOR = "KEY_YJB_VIBRATOR";

	public void saveYjbVibrator(boolean vibrator) {
		spfutil.putBoolean(KEY_YJB_VIBRATOR, vibrator);
	}

	/**
	 * 获取摇骰子震动状态
	 */
	public boolean getYjbVibrator() {
		return spfutil.getBoolean(KEY_YJB_VIBRATOR, true);
	}

	/**
	 * 控制影音娱乐播放时 其他播放器的声音
	 */
	private final String KEY_MEDIA_VOICE = "KEY_MEDIA_VOICE";

	public void saveControlMediaVoice(boolean media_voice) {
		spfutil.putBoolean(KEY_MEDIA_VOICE, media_voice);
	}

	public boolean getControlMediaVoice() {
		return spfutil.getBoolean(KEY_MEDIA_VOICE, true);
	}

	/**
	 * 摇骰子的tern
	 */
	private final String KEY_UTERM = "KEY_UTERM";

	public void saveUterm(String uterm) {
		spfutil.putString(KEY_UTERM, uterm);
	}

	public String getUterm() {
		return spfutil.getString(KEY_UTERM, "");

	}

	/**
	 * 注册提示语
	 */
	private final String KEY_YAO_MSG = "KEY_YAO_MSG";

	public void saveYaoMsg(String yao_msg) {
		spfutil.putString(KEY_YAO_MSG, yao_msg);
	}

	public String getYaoMsg() {
		return spfutil.getString(KEY_YAO_MSG, "");
	}

	/**
	 * 是否300元勇士
	 */
	private final String KEY_300_RIGESTER = "KEY_300_RIGESTER";

	public void save300(boolean is300) {
		spfutil.putBoolean(KEY_300_RIGESTER, is300);
	}

	public boolean get300() {
		// This is the one flag in the class that defaults to false, so it holds only after
		// save300(true).
		return spfutil.getBoolean(KEY_300_RIGESTER, false);
	}

	/**
	 * 是否显示摇色子规则
	 */
	private final String KEY_YSZ_2_GUIZI_SHOW = "KEY_YSZ_2_GUIZI_SHOW";

	public void saveShowYSZ2Rule(boolean ysz_2_guize) {
		spfutil.putBoolean(KEY_YSZ_2_GUIZI_SHOW, ysz_2_guize);
	}

	public boolean isShowYSZ2Rule() {
		return spfutil.getBoolean(KEY_YSZ_2_GUIZI_SHOW, true);
	}

	/**
	 * 关闭刮刮卡音效
	 */
	private final String KEY_GGK_SOUND = "KEY_GGK_SOUND";

	public void saveGgkSound(boolean ggk_sound) {
		spfutil.putBoolean(KEY_GGK_SOUND, ggk_sound);
	}

	public boolean getGgkSound() {
		return spfutil.getBoolean(KEY_GGK_SOUND, true);
	}

	/**
	 * 摇色子音效
	 */
	private final String KEY_YJB_SOUND = "KEY_YJB_SOUND";

	public void saveYjbSound(boolean yjb_sound) {
		spfutil.putBoolean(KEY_YJB_SOUND, yjb_sound);
	}

	public boolean getYjbSound() {
		return spfutil.getBoolean(KEY_YJB_SOUND, true);
	}

	/**
	 * 游戏提示音效
	 */
	private final String KEY_GAME_SOUND = "KEY_GAME_SOUND";

	public void saveGameSound(boolean game_sound) {
		spfutil.putBoolean(KEY_GAME_SOUND, game_sound);
	}

	public boolean getGameSound() {
		return spfutil.getBoolean(KEY_GAME_SOUND, true);
	}

	/**
	 * 保存连接域名
	 * 
	 * @param host_url
	 */
	private final String KEY_HOST_URL = "host_url";

	public void saveHostUrl(String host_url) {
		spfutil.putString(KEY_HOST_URL, host_url);
	}

	public String getHostUrl() {
		// When no host URL has been saved, falls back to the root_url string resource, read
		// through the Context kept by the constructor.
		return spfutil.getString(KEY_HOST_URL, StringUtil.getStringByID(context, R.string.root_url));
	}

	/**
	 * 得到每个tern对应唯一的游戏期数值
	 */
	private final String KEY_UNIQUE_GAME_NUM = "KEY_UNIQUE_GAME_NUM";

	private final String KEY_UNIQUE_GAME_TERMNUM = "KEY_UNIQUE_GAME_TERMNUM";

	public void saveUniqueTermnum(String termnum) {
		spfutil.putString(KEY_UNIQUE_GAME_TERMNUM, termnum);
	}

	public String getUniqueTermnum() {
		return spfutil.getString(KEY_UNIQUE_GAME_TERMNUM, "");
	}

	public void saveUniqueNum(int num) {
		spfutil.putInt(KEY_UNIQUE_GAME_NUM, num);
	}

	public int getUniqueNum() {
		// Returns 0 when no game number has been saved.
		return spfutil.getInt(KEY_UNIQUE_GAME_NUM, 0);
	}

	/**
	 * 点播视频顶踩所用常量 ----点播视频， 是否顶踩
	 */
	private final String KEY_LOOKVOID_POSI = "KEY_LOOKVOID_POSI";
	private final String KEY_LOOKVOID_MGOOD = "KEY_LOOKVOID_MGOOD";
	private final String KEY_LOOKVOID_MCAI = "KEY_LOOKVOID_MCAI";

	/**
	 * 是否赞过顶踩 -1初始， 1顶踩， 2顶过踩
	 */
	public int getMPosi() {
		return spfutil.getInt(KEY_LOOKVOID_POSI, -1);
	}

	public void saveMPosi(int num) {
		spfutil.putInt(KEY_LOOKVOID_POSI, num);
	}

	/**
	 * 获取本地存储的点播视频顶过的几率
	 */
	public void savePriseVideo(int mGood) {
		spfutil.putInt(KEY_LOOKVOID_MGOOD, mGood);
	}

	public int getPriseVideo() {
		// -1 means no count has been stored yet, the same starting value that getMPosi uses.
		return spfutil.getInt(KEY_LOOKVOID_MGOOD, -1);
	}

	/**
	 * 获取本地存储的点播视频踩过的几率
	 */
	public void saveBelittleVideo(int mCai) {
		spfutil.putInt(KEY_LOOKVOID_MCAI, mCai);
	}

	public int getBelittleVideo() {
		return spfutil.getInt(KEY_LOOKVOID_MCAI, -1);
	}

	/**
	 * 系统消息, 取到了系统消息对应的msgID
	 * */
	private final String KEY_LAST_MSG_ID = "KEY_LAST_MSG_ID";

	public void saveLastSysMsgID(String sys_msg_id) {
		spfutil.putString(KEY_LAST_MSG_ID, sys_msg_id);
	}

	public String getLastSysMsgID() {
		return spfutil.getString(KEY_LAST_MSG_ID, "");
	}

	/**
	 * lbs定位本地保存提取
	 * */
	private final String KEY_LAT = "KEY_LAT";
	private final String KEY_LON = "KEY_LON";
	private final String KEY_LBS_LOCAL = "KEY_LBS_LOCAL";

	public void saveLbsLocal(String local) {
		spfutil.putString(KEY_LBS_LOCAL, local);
	}

	public String getLbsLocal() {
		return spfutil.getString(KEY_LBS_LOCAL, "");
	}

	public void saveLatitude(String lat) {
		// Coordinates are stored as strings, so an unsaved one reads back as "" and not as a
		// number.
		spfutil.putString(KEY_LAT, lat);
	}

	public String getLatitude() {
		return spfutil.getString(KEY_LAT, "");
	}

	/**
	 * 保存经度
	 * 
	 * @param lon
	 */
	public void saveLongitude(String lon) {
		spfutil.putString(KEY_LON, lon);
	}

	/**
	 * 获取经度
	 */
	public String getLongitude() {
		return spfutil.getString(KEY_LON, "");
	}

	/**
	 * 关于资讯的相关类型
	 */
	private final static String NEWS_INFORMATION_TYPE = "NEWS_INFORMATION_TYPE";

	public void saveNewsInfromationTypes(String json) {
		spfutil.putString(NEWS_INFORMATION_TYPE, json);
	}

	/**
	 * 获取资讯的相关类型
	 */
	public String getNewsInfromationTypes() {
		return spfutil.getString(NEWS_INFORMATION_TYPE, "");
	}

	/**
	 * 资讯(个人中心获取内容(相关图标信息))
	 */
	private final static String NEWS_INDIVIDUALCENTER_JSON = "NEWS_INDIVIDUALCENTER_JSON";

	public void saveNewsIndividualcenterJson(String json) {
		spfutil.putString(NEWS_INDIVIDUALCENTER_JSON, json);
	}

	/**
	 * 获取保存的(个人中心获取内容(相关图标信息))
	 */
	public String getNewsIndividualcenterJson() {
		return spfutil.getString(NEWS_INDIVIDUALCENTER_JSON, "");
	}

	/**
	 * 保存开机没有选择地区直接选择其他后,
	 * 
	 * @param host_err
	 */
	private final String KEY_START_ERR_MSG = "KEY_START_ERR_MSG";

	public void saveHostErr(String host_err) {
		spfutil.putString(KEY_START_ERR_MSG, host_err);
	}

	public String getHostErr() {
		return spfutil.getString(KEY_START_ERR_MSG, "");
	}

	/**
	 * 获取默认的地址
	 */
	public String[] getHostsArray() {
		String ret = this.getHosts();
		String[] urls;
		// A stored list is split on "|", which is escaped because split takes a regex; for example
		// "a|b" gives {"a","b"}.
		if (StringUtil.isNotEmpty(ret)) {
			urls = ret.split("\\|");
		} else {
			// With nothing stored, the resource array is returned and also pushed into storage one
			// entry at a time. Because addHostInTop prepends, {a,b,c} is returned but saved as
			// "c|b|a".
			urls = StringUtil.getStringArrayByID(context, R.array.url_hosts);
			for (int i = 0; i < urls.length; i++) {
				this.addHostInTop(urls[i]);
			}
		}
		return urls;
	}

	/**
	 * 添加新地址(置顶)
	 * 
	 * @param host
	 */
	public void addHostInTop(String host) {
		String str;
		str = this.getHosts();
		// An empty list is replaced by the host alone, so no leading "|" is written that would
		// split into an empty entry.
		if (StringUtil.isNotEmpty(str)) {
			str = host + "|" + str;
		} else {
			str = host;
		}
		this.saveHosts(str);
	}

	/**
	 * 删除
	 * 
	 * @param host
	 */
	public void removeHost(String host) {
		String str;
		str = this.getHosts();
		// Every entry exactly equal to host is removed; other entries are kept in order.
		StringBuilder sb = new StringBuilder();
		// Reading an empty list splits into one "" entry, which is kept unless host is also "".
		for (String item : str.split("\\|")) {
			if (!item.equals(host)) {
				if (sb.length() > 0)
					sb.append("|");
				sb.append(item);
			}
		}
		str = sb.toString();
		// Collapses the doubled separators that empty entries leave behind, e.g. "a||b" becomes
		// "a|b".
		str = str.replaceAll("\\|\\|", "\\|");
		int start = str.indexOf("http");
		str = start >= 0 ? str.substring(start) : "";
		this.saveHosts(str);
	}

	/**
	 * 将传入的地址放到首位
	 * 
	 * @param host
	 */
	public void replaceTop(String host) {
		// Removing first leaves the host stored once, at the front, even if it appeared elsewhere;
		// e.g. "a|b|c" with b becomes "b|a|c".
		this.removeHost(host);
		this.addHostInTop(host);
	}

	/**
	 * 保存到本地
	 * 
	 * @param hosts
	 */
	private final String KEY_HOSTS = "KEY_HOSTS";

	public void saveHosts(String hosts) {
		spfutil.putString(KEY_HOSTS, hosts);
	}

	/**
	 * 获取本地保存的
	 */
	public String getHosts() {
		String str = spfutil.getString(KEY_HOSTS, "");
		// Logs the raw stored string at info level on every read, including the reads made inside
		// addHostInTop and removeHost.
		SDLog.i("info", str);
		return str;
	}

	/**
	 * 将旧 share_name 中的首次运行标记迁移到 _FOR_APP
	 */
	public void checkOldToNew() {
		// Runs only while this store still reports a first run; once KEY_FIRST here is false, the
		// old store is not read again.
		if (!getFirst())
			return;
		SPFUtil<String> spfutil_old = new SPFUtil<String>(context, context.getString(R.string.share_name_old));
		// Copies the old flag, which defaults to true when the old store never had one, so a user
		// who already ran with the old store is not treated as new.
		spfutil.putBoolean(KEY_FIRST, spfutil_old.getBoolean("KEY_FIRST", true));
		// Marks the old store as run. A second call before saveFirst would therefore copy false
		// and end the first-run state.
		new SPFUtil<String>(context, context.getString(R.string.share_name_old)).putBoolean("KEY_FIRST", false);
	}

	/**
	 * 暂存  手机号码  用于在获取验证码后重新获取和登陆使用
	 * 
	 */
	private final String USER_PHONE_NUM = "USER_PHONE_NUM";

	public void savePhoneNum(String mPhoneNum) {
		spfutil.putString(USER_PHONE_NUM, mPhoneNum);
	}

	public String getPhoneNum() {
		return spfutil.getString(USER_PHONE_NUM, "");
	}

	private final String USER_SENDMSG_TIME = "USER_SENDMSG_TIME";

	/**
	 * 记录发送验证码后的读秒时长
	 */
	public void SaveSendMsgTime(int time) {
		// Stores the countdown length as given; getSendMsgTime reads it back without an explicit
		// fallback.
		spfutil.putInt(USER_SENDMSG_TIME, time);
	}

	public int getSendMsgTime() {
		return spfutil.getInt(USER_SENDMSG_TIME);
	}

}
