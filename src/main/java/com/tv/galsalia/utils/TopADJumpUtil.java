/*
 * Dispatches clicks on home carousel ad items to the screen their flag selects: web pages, the
 * notice list, a shop detail, video playback or a scratch card. Every click first sends a
 * coin-reward request, then branches on the trimmed flag. The item's flag_string carries
 * pipe-separated arguments whose layout depends on that flag. The scratch-card path chains a login
 * check, a coin check, an optional confirm dialog and a network fetch before opening the card
 * activity and deducting the card cost locally. One static loading dialog is shared by
 * showLoadding and the dismiss methods and is replaced on each click.
 */
package com.tv.galsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.galsalia.SDK.widget.LoaddingDialog;
import com.galsalia.SDK.widget.callback.OnCallbackListener;
import com.galsalia.tv.kuituntv.R;
import com.tv.galsalia.ConfigTV;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.ggk.GgkActivity;
import com.tv.galsalia.module.ggk.bean.GgkPrize;
import com.tv.galsalia.module.lastnotice.LastNoticeActivity;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.playvideo.PlayVideoActivity;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.module.shop.ShopDetailAcitvity;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.module.web.WebSurpriseFragment;
import com.tv.galsalia.net.GgkApi;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.view.LoginDialog;
import com.tv.galsalia.view.TVBasicDialogFragment;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;

/**
 * 轮播图 工具
 * 
 */
public class TopADJumpUtil {
    /**
     * Shared by every call; it is null until the first carousel click and replaced on each later
     * click, so showLoadding shows nothing before any click.
     */
    private static LoaddingDialog mLoadding; // 提示文
    
	/**
	 * 进入轮播图点击事件
	 * 
	 * @param context
	 *            所有者
	 * @param item
	 *            轮播图item bean
	 */
	public static void onTopAdItemClick(final Context context, final Fragment fm, final TopAdItem item) {
	    
        // 焦点图单击时请求获赠金币
	    focusClickGetCoin(item, context, fm);
        
        // Created before dispatch so the scratch-card fetch started below has a dialog to show
        // while loading.
        mLoadding = new LoaddingDialog();
	
		// The coin request above goes out before the flag is read, so it is sent for every click,
		// even for a flag that matches no branch and opens nothing.
		String flag = item.getFlag().trim();
		if (flag.equals("1")) {// 1:有惊喜
			clickYJX(item, context, fm);
		} else if (flag.equals("2")) {// 2:新闻
			clickNews(item, context, fm);
		} else if (flag.equals("3")) {// 3:最新公告
			AdJump.jumpAdTV2((Activity)context, null, LastNoticeActivity.class, false, null);
		} else if (flag.equals("4")) {// 4:弹出H5窗口，带登陆验证
		    // When checkNoLoginShow returns true the page is not opened, and no callback is
		    // passed, so nothing here resumes the jump after login.
		    final SpannableString text_no_login = new SpannableString(context.getString(R.string.dialog_login_text_no_login));
            final LoginDialog dialog_login = new LoginDialog(context);
            boolean checkNoLoginShow = dialog_login.checkNoLoginShow(fm.getFragmentManager(), text_no_login, null, null);
            if(!checkNoLoginShow) {  //登陆情况，直接进入H5
                TopADJumpUtil.adToWeb(context, item.getTitle(), item.getFlag_string(), false, null);
            }
		} else if (flag.equals("5")) {// 5:刮刮卡
		    TopADJumpUtil.showGGK(context, fm, item);
		} else if (flag.equals("6")) {// 6:电商页面
		    Bundle bundle = new Bundle();
	        bundle.putString("shop_pid", item.getFlag_string());
	        // Passes the shop id taken from flag_string and the home fragment's class name for
	        // ShopDetailAcitvity to read.
	        bundle.putString("back_tag", ConfigTV.getHomeFragment().getName());
	        Intent intent = new Intent(context,
	                ShopDetailAcitvity.class);
	        intent.putExtras(bundle);
	        context.startActivity(intent);
		}else if(flag.equals("7")) {//7:点播信息
			// flag_string is expected as "vid|vurl"; an empty string or one with fewer than two
			// segments opens nothing, and segments after the second are ignored.
			String flag_string = item.getFlag_string();
			String[] args = null;
			if(StringUtil.isNotEmpty(flag_string)) 
				args = flag_string.split("\\|");
			if(args != null && args.length >= 2) {
				VideoList video_clicked = new VideoList();
				video_clicked.setVid(args[0]);
				video_clicked.setVurl(args[1]);
				//进入直播 点播播放界面
		        Intent intent = new Intent(context, PlayVideoActivity.class);
		        intent.putExtra("video", video_clicked);
		        intent.putExtra("isLive", false);
		        context.startActivity(intent);
			}
		} else if(flag.equals("8")) { //8:调用 web 界面 不登陆也可进入
			adToWeb(context, item.getTitle(), item.getFlag_string(), false, null);
		}
	}

	/**
	 *  焦点图单击时请求获赠金币
	 * @param item
	 * @param context
	 * @param fm
	 */
	private static void focusClickGetCoin(final TopAdItem item, final Context context, final Fragment fm) {
	    // The response handler is null, so the result of the reward request is not handled here.
	    HomeApi.getInstance(context).focusClickGetCoin(fm, item.getFid(), item.getIs_coin(), item.getKd(), null);
    }
	
    /**
     * 有惊喜
     * 
     * @param item 
     * @param context 
     */
    private static void clickYJX(final TopAdItem item, final Context context, final Fragment fm) {
        final SpannableString text_no_login = new SpannableString(context.getString(R.string.dialog_login_text_no_login));
        final LoginDialog dialog_login = new LoginDialog(context);
        boolean checkNoLoginShow = dialog_login.checkNoLoginShow(fm.getFragmentManager(), text_no_login, null, null);
        if(!checkNoLoginShow) {  //登陆情况，直接进入H5
            // flag_string is split as "url|share text"; with no pipe, reading strs[1] throws and
            // is caught, so url is still set and share_def stays empty.
            String[] strs = item.getFlag_string().split("\\|");
            String url = "";
            String share_def = "";
            if (strs != null) {
                try {
                    url = strs[0];
                    share_def = strs[1];
                } catch (Exception e) {
                }
            }
            Bundle bundle = WebSurpriseFragment.createArguments(
                    item.getTitle(), url, true, null,
                    WBShareApi.SHARE_TYPE.YOU_JING_XI, share_def);
            Intent intent = new Intent(context, WebSurpriseActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 点击新闻跳转
     * 
     * @param item
     * @param context
     * @param fm
     */
    private static void clickNews(final TopAdItem item,
            final Context context, final Fragment fm) {
        final SpannableString text_no_login = new SpannableString(context.getString(R.string.dialog_login_text_no_login));
        final LoginDialog dialog_login = new LoginDialog(context);
        boolean checkNoLoginShow = dialog_login.checkNoLoginShow(
                fm.getFragmentManager(), text_no_login, null, null);
        if (!checkNoLoginShow) { // 登陆情况，直接进入H5
            String[] strs = item.getFlag_string().split("\\|");
            String url = "";
            String share_def = "";
            if (strs != null) {
                try {
                    url = strs[0];
                    share_def = strs[1];
                } catch (Exception e) {
                }
            }
            // The share text is the second segment followed by " | " and the app name, e.g. "Hot
            // story | " plus the name.
            Bundle bundle = WebDefFragment.createArguments(item.getTitle(),
                    url, true, null, WBShareApi.SHARE_TYPE.FOCUS_NEWS,
                    share_def + " | "
                            + context.getString(com.tv.galsalia.res.R.string.app_name));
            Intent intent = new Intent(context, WebDefActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 启动广告到 web 页面
     * 
     * @param context
     *            所有者地址
     * @param title
     *            标题
     * @param url
     *            web 地址
     * @param withShare
     *            是否带 分享的
     * 
     */
    private static void adToWeb(Context context, String title, String url,
            boolean withShare, WBShareApi.SHARE_TYPE type) {
        // No share default is passed, and the share type is whatever the caller gives, which is
        // null at both call sites.
        Bundle bundle = WebDefFragment.createArguments(title, url, withShare,
                null, type, null);
        Intent intent = new Intent(context, WebDefActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    
    /**
     * 显示刮刮卡窗口
     */
    private static void showGGK(final Context context, final Fragment fm, final TopAdItem item){

        SpannableString text_no_login = new SpannableString(context.getString(R.string.dialog_login_text_no_login));
        final LoginDialog dialog_login = new LoginDialog(context);
        // If checkNoLoginShow returns false, the flow continues at once. Otherwise it continues
        // only if the callback later reports true as its first parameter.
        boolean check_login = dialog_login.checkNoLoginShow(fm.getFragmentManager(), text_no_login, null, new OnCallbackListener() {
            @Override
            public void onCallback(Object... objParams) {
                boolean isLogin = (Boolean) objParams[0];
                if(isLogin)
                    checkGgkNeedCoin(item.getFlag_string(), context, fm);
            }
        });
        if(!check_login)
            checkGgkNeedCoin(item.getFlag_string(), context, fm);
    }
    
    private static void checkGgkNeedCoin(final String flag_string, final Context context, final Fragment fm){
        // Index 7 is an optional confirm message and index 8 the coin cost. With seven or fewer
        // segments neither is read, and with eight only the message is. A non-numeric cost stays
        // 0.
        String[] args = flag_string.split("\\|");
        String msg = null;
        int need_coin = 0;
        if(args.length>7){
            msg = args[7];
            if(args.length>8)
                try {
                    need_coin = Integer.valueOf(args[8]);
                } catch (NullPointerException e) {
                } catch (NumberFormatException e) {
                }
        }
        
        int coin = new UserDataUtils(context).getCoin();
        // The balance check uses the locally stored coin count; e.g. a cost of 10 with 5 coins
        // shows the toast and stops there.
        if(coin < need_coin)
            Toast.makeText(context, context.getString(R.string.ggk_coin_is_not_text), Toast.LENGTH_LONG).show();
        else{
            // A non-empty message requires confirmation through the second button before the fetch
            // starts; otherwise the fetch starts directly.
            if(StringUtil.isNotEmpty(msg)){
                SpannableString text = new SpannableString(msg);
                String btn1 = context.getString(R.string.dialog_ggk_need_coin_esc);
                String btn2 = context.getString(R.string.dialog_ggk_need_coin_enter);
                final TVBasicDialogFragment dialog_need_coin = new TVBasicDialogFragment();
                dialog_need_coin.show(fm.getFragmentManager(), null, text , null, btn1, btn2, "need_coin_dialog", true, true, null, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_need_coin.dismissAllowingStateLoss();
                        TopADJumpUtil.getGgkInfo(flag_string, context, fm);
                    }
                }, null);
            }else
                getGgkInfo(flag_string, context, fm);
        }
    }
    
    /**
     * 刮刮卡信息
     * @param context
     * @param fragment
     * @param flag_string
     */
    private static void getGgkInfo(final String flag_string, final Context context, final Fragment fragment){
        String[] args = flag_string.split("\\|");
        // args[0] identifies the card to fetch. The loading dialog shown in onStart is closed 200
        // ms after onFinish.
        GgkApi.getInstance(context).getGgkInfo(fragment, args[0], "0", new TVHttpResponseHandler(){
            @Override
            public void onStart(){
                showLoadding(context, fragment, R.string.getdata_loadding, false, false, null); 
            }
            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
                GgkPrize prize;
                try {
                    prize = GgkApi.getInstance(context).parseGgkInfo(responseString);
                    // A null parse result and a parse exception are both routed to onFailure, so
                    // they share the same failure handling.
                    if(prize ==  null) {
                        onFailure(statusCode, headers, responseString, new Throwable(" paser err"));
                        return;
                    }
                    // A non-empty alert message from the server is shown in a one-button notice
                    // instead of the card, and the card activity is not started.
                    String alertmsg  = prize.getAlertmsg().trim();
                    if(StringUtil.isNotEmpty(alertmsg)){
                        TVBasicDialogFragment dialog = new TVBasicDialogFragment();
                        dialog.show(fragment.getFragmentManager(), null, new SpannableString(alertmsg), 
                                null, context.getString(R.string.enter), null, "dialog_alertmsg", true, true, null, null, null);
                    }else
                        showGgkFragment(args, prize, context);
                } catch (SDException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, new Throwable(e.getMessage()));
                }
            }
            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            } // end onFailure
            @Override
            public void onFinish(){
                dismissLoaddingDelayed(200);
            }
        });
    }
    
    /**
     * 显示刮刮卡界面
     * @param args
     * @param prize
     * @param context
     */
    private static void showGgkFragment(String[] args, GgkPrize prize, Context context){
        Bundle b = new Bundle();
        b.putSerializable("prize", prize);
        // Needs at least seven segments: 0 is the card id, 1 the answer image, 2 to 5 four names
        // and 6 the flow image.
        b.putString("aid", args[0]);
        b.putString("answer_img", args[1]);
        b.putString("flow_img", args[6]);
        ArrayList<String> list_names = new ArrayList<String>();
        String temp = null;
        for(int i=2; i<6; i++){
            temp = args[i];
            list_names.add(temp);
        }
        // The first name is moved to a random slot and win records that slot; e.g. names A,B,C,D
        // with win 2 become B,C,A,D, so index 2 holds A.
        Random random = new Random();
        int win = random.nextInt(list_names.size());
        String name = list_names.get(0);
        list_names.remove(0);
        list_names.add(win, name);
        b.putStringArrayList("list_names", list_names);
        b.putInt("win", win);
        Intent intent = new Intent(context, GgkActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
        // The cost is deducted from the local balance after the card activity is started,
        // re-parsing index 8 the same way as the coin check.
        int need_coin = 0;
        if(args.length>8)
            try {
                need_coin = Integer.valueOf(args[8]);
            } catch (NullPointerException e) {
            } catch (NumberFormatException e){
            }
        new UserDataUtils(context).addCoin(0-need_coin);
    }
	
	/**
	 * 提示框
	 */
	public static void showLoadding(Context context, final Fragment fragment, int str_res_id, boolean caceldOnTouchOutside, boolean cancelable, DialogInterface.OnCancelListener c_l) {
		// Shows only if a dialog exists and is not already visible, so repeated calls do not stack
		// dialogs.
		if (null != mLoadding && !mLoadding.isShowing()) {
		    mLoadding.show(fragment.getFragmentManager(), StringUtil.getStringByID(context, str_res_id), caceldOnTouchOutside, cancelable, "loadding", c_l);
		}
	}
	
	/**
	 * 延迟关闭提示框
	 * @param time
	 *            :延迟时间
	 */
	public static void dismissLoaddingDelayed(int time){
	    // The Handler binds to the calling thread's Looper, so this must run on a thread that has
	    // one, such as the main thread.
	    new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadding();
            }
        }, time);
	}
	
	/**
	 * 关闭提示框
	 */
	public static void dismissLoadding() {
        // Does nothing when no dialog has been created yet or when it is not showing.
        if (null != mLoadding && mLoadding.isShowing()) {
            mLoadding.dismissAllowingStateLoss();
        }
	}
}
