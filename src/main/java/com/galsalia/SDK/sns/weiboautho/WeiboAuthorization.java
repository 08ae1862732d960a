/*
 * Obtains Sina or Tencent (QQ) weibo access tokens and reports each outcome to a single
 * AuthorizationListener. authorization picks the flow: Sina uses SsoHandler, and QQ uses
 * AuthHelper SSO, falling back to a web login in an in-dialog WebView when the client app is
 * missing or too old. authorizationSina opens the same WebView for a Sina web login. The
 * WebViewClient examines every page start, extracts a code or token from the URL, and then fetches
 * the user's info to confirm it. Every outcome is posted to a Handler as SUCCESS, FAILURE or
 * NO_PROTOCOL with arg1 naming the service; handleMessage shows a toast and notifies the listener.
 */
package com.galsalia.SDK.sns.weiboautho;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galsalia.SDK.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.galsalia.SDK.sns.AppIDReader;
import com.galsalia.SDK.sns.exception.WeiboException;
import com.galsalia.SDK.sns.qq.QQweiboApi;
import com.galsalia.SDK.sns.qq.sso.AuthHelper;
import com.galsalia.SDK.sns.qq.sso.OnAuthListener;
import com.galsalia.SDK.sns.qq.sso.WeiboToken;
import com.galsalia.SDK.sns.sharedata.WeiboShareData;
import com.galsalia.SDK.sns.sina.SinaweiboApi;
import com.galsalia.SDK.sns.sina.sso.SsoHandler;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.ViewHelper;

import org.apache.http.Header;

public class WeiboAuthorization {

  /**
   * 微博授权类
   */

  private Dialog dialog_web;

  /**
   * Its tag holds BIND_SINA or BIND_QQ and must be set before each loadUrl, because onPageStarted
   * unboxes it to choose how to parse the URL.
   */
  private WebView web;

  private Context mContext;

  private SsoHandler sso;

  /**
   * Holds the token from the latest successful login; handleMessage passes it to the listener only
   * for SUCCESS.
   */
  private String access_token;

  /**
   * BIND_SINA and BIND_QQ travel in Message.arg1 and reach the listener as which_weibo.
   */
  public static final int BIND_SINA = 0;

  public static final int BIND_QQ = 1;

  /**
   * SUCCESS, FAILURE and NO_PROTOCOL are Message.what values and reach the listener as err_code;
   * SUCCESS equals BIND_SINA numerically, but the two sit in different fields.
   */
  public static final int SUCCESS = 0;

  public static final int FAILURE = 1;

  public static final int NO_PROTOCOL = 2;

  /**
   * access_token is empty for FAILURE and NO_PROTOCOL, and err is empty for SUCCESS.
   */
  public interface AuthorizationListener {
    void authorizationListener(String access_token, int err_code,
        int which_weibo, String err);
  }

  private AuthorizationListener listener;

  /**
   * The context must be an Activity, since it is cast for SsoHandler and for the display width;
   * the dialog and WebView are built once here and reused for every web login.
   */
  public WeiboAuthorization(Context context, Fragment f_conftext) {

    mContext = context;

    sso = new SsoHandler(((Activity) context), f_conftext, this);

    dialog_web = new Dialog(context, R.style.DialogNoBackgroud);
    dialog_web.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The content is as wide as the display and fills the dialog's height.
    dialog_web.setContentView(
        LayoutInflater.from(context).inflate(R.layout.weibo_dialog_webview,
            null),
        new RelativeLayout.LayoutParams(((Activity) context).getWindowManager()
            .getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.FILL_PARENT));

    web = (WebView) dialog_web.findViewById(R.id.webView_web);
    web.getSettings().setJavaScriptEnabled(true);
    web.getSettings().setAllowFileAccess(true);
    web.getSettings().setPluginsEnabled(true);
    web.getSettings().setSupportZoom(true);
    web.getSettings().setAppCacheEnabled(true);
    web.setVerticalScrollBarEnabled(false);
    web.setHorizontalScrollBarEnabled(false);
    web.setInitialScale(80);

    // A single Toast is reused: handleMessage sets its text through ViewHelper and then shows it.
    toast = Toast.makeText(context, "", Toast.LENGTH_LONG);

    // webListener must run after web and dialog_web exist, because it installs the client and the
    // close button's handler on them.
    webListener();
    dialog_web.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        // Clearing on dismiss keeps the previous login page from showing when the dialog opens
        // again.
        web.clearView();
      }
    });
  }

  /**
   * <p>
   * Title: authorization
   * </p>
   * <p>
   * Description: 授权
   * </p>
   * 
   * @param which_weibo
   */
  public void authorization(int which_weibo) {
    // Any value other than BIND_SINA or BIND_QQ is answered with a NO_PROTOCOL message.
    switch (which_weibo) {
      case BIND_SINA:// 新浪微博
        sso.authorize();
        break;
      case BIND_QQ:
        authoriztionQQSSO(mContext);
        break;

      default:
        handler.sendEmptyMessage(NO_PROTOCOL);
        break;
    }
  }

  /**
   * <p>
   * Title: authorizationSina
   * </p>
   * <p>
   * Description: 新浪微博网页授权
   * </p>
   */
  public void authorizationSina() {
    dialog_web.show();
    // The tag is set before loadUrl because onPageStarted may fire for this load and reads it.
    web.setTag(BIND_SINA);
    String url = SinaweiboApi.getAuthorizationUrl(mContext);
    web.loadUrl(url);
  }

  /**
   * <p>
   * Title: authoriztionQQ
   * </p>
   * <p>
   * Description: 授权腾讯开发平台
   * </p>
   */
  private void authoriztionQQ() {
    dialog_web.show();
    web.setTag(BIND_QQ);
    String url = QQweiboApi.getRequestUrl(mContext);
    web.loadUrl(url);
  }

  /**
   * 使用SDK提供的SSO授权方式
   * @param context
   */
  private void authoriztionQQSSO(final Context context) {
    final String app_secket=AppIDReader.getQQAppKey(context);
    // appid stays 0 when the configured QQ app ID is not numeric, and register receives that 0.
    long appid=0;
    try {
      appid=Long.valueOf(AppIDReader.getQQAppID(context));
    } catch (NumberFormatException e) {
      
    }
    
    AuthHelper.register(context,
        // 初始化AuthHelper
        appid,
        app_secket,
        // 授权结果回调
        new OnAuthListener() {
          // 没有安装微博客户端
          @Override
          public void onWeiBoNotInstalled() {
            // Without the client app, login falls back to the web flow in the dialog, which
            // qqLogin then handles.
            authoriztionQQ();
          }

          // 微博客户端版本太低
          @Override
          public void onWeiboVersionMisMatch() {
            authoriztionQQ();
          }

          // 授权失败回调
          @Override
          public void onAuthFail(int result, String err) {
            // Posts FAILURE tagged BIND_QQ and unregisters, so a later authorization registers
            // afresh.
            Message msg = handler.obtainMessage(FAILURE);
            msg.arg1 = BIND_QQ;
            handler.sendMessage(msg);
            
            AuthHelper.unregister(context); // 注销当前注册。

          }

          // 授权成功回调
          @Override
          public void onAuthPassed(String name, WeiboToken token) {
            String openid = token.openID;
            String openkey = token.omasKey;
            access_token = token.accessToken;
            // expiresIn is narrowed to int, and login_time is the current time in whole seconds
            // since the epoch.
            int expires_in = (int) token.expiresIn;
            int login_time = (int) (System.currentTimeMillis() / 1000);
            String refresh_token = token.refreshToken;
            String nick = name;

            // Credentials are saved before getQQInfo runs; if it throws, removeQQAutho wipes them
            // and FAILURE is posted.
            WeiboShareData.saveQQweiboOpen(context, openid, openkey);
            WeiboShareData.saveQQweiboToken(context, access_token, expires_in,
                login_time, refresh_token, name, nick);
            AuthHelper.unregister(context); // 注销当前注册。
            try {
              getQQInfo();
            }
            catch (WeiboException e) {
              e.printStackTrace();
              removeQQAutho(); // 删除QQ微博授权信息
              ViewHelper.showToast(mContext, e.getMessage());

              Message msg = handler.obtainMessage(FAILURE);
              msg.arg1 = BIND_QQ; // 用于在处理授权回调时区分是QQ还是Sina。
              handler.sendMessage(msg);
            }

          }
        });

    AuthHelper.auth(context, "");// 弹出授权提示框
  }

  /**
   * <p>
   * Title: sinaLogin
   * </p>
   * <p>
   * Description: 获取新浪授权码
   * </p>
   * 
   * @param url
   */
  private boolean sinaLogin(String url) {
    // An empty code means this URL is not the redirect carrying the code, so false is returned and
    // the page loads normally.
    boolean status = false;
    String code = SinaweiboApi.getAuthorizationCode(url);
    if (!code.equals("")) {
      // Blanking the page and dismissing the dialog ends the web login before the token exchange
      // starts.
      web.loadUrl("about:blank");
      dialog_web.dismiss();
      try {
        getSinaAccessToken(code);
        // true means only that the exchange request started; success or failure arrives later
        // through the Handler.
        status = true;
      }
      catch (WeiboException e) {
        e.printStackTrace();
        ViewHelper.showToast(mContext, e.getMessage());
      }
    }
    return status;
  }

  private void getSinaAccessToken(final String code) throws WeiboException {
    // Chain: exchange the code, parse and store the token, fetch the user's info with getSinaInfo,
    // then post SUCCESS; any failure along it posts FAILURE tagged BIND_SINA.
    SinaweiboApi.exchangeAccessToken(mContext, code,
        new TextHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers,
              String content) {
            try {
              // 解析返回的access_token
              SinaweiboApi.parseAccessToken(mContext, content);
              getSinaInfo();
            }
            catch (WeiboException e) {
              e.printStackTrace();
              ViewHelper.showToast(mContext, e.getMessage());
              // Parse or info errors are routed into onFailure so they produce the same toast and
              // FAILURE message as a network error.
              onFailure(statusCode, headers, content, new Throwable(e
                  .getMessage()));
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers,
              String content, Throwable throwable) {
            ViewHelper.showToast(mContext, content);
            Message msg = handler.obtainMessage(FAILURE);
            msg.arg1 = BIND_SINA; // 用于在处理授权回调时区分是QQ还是Sina。
            handler.sendMessage(msg);
          }
        });
  }

  private void getSinaInfo() throws WeiboException {
    SinaweiboApi.getMyInfo(mContext, new TextHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, String content) {
        // 授权成功，返回正确的access_token
        access_token = WeiboShareData.getSinaAccessToken(mContext);
        Message msg = handler.obtainMessage(SUCCESS);
        msg.arg1 = BIND_SINA; // 用于在处理授权回调时区分是QQ还是Sina。
        handler.sendMessage(msg);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String content,
          Throwable throwable) {
        ViewHelper.showToast(mContext, content);
        WeiboShareData.saveSinaWeiboInfo(mContext, "", 0, 0, 0); // 清空新浪微博信息
        Message msg = handler.obtainMessage(FAILURE);
        msg.arg1 = BIND_SINA; // 用于在处理授权回调时区分是QQ还是Sina。
        handler.sendMessage(msg);
      }
    });
  }

  /**
   * <p>
   * Title: qqLogin
   * </p>
   * <p>
   * Description: 获取QQ授权码
   * </p>
   * 
   * @param url
   * @return
   */
  private boolean qqLogin(String url) {
    boolean status = false;
    // Unlike the Sina flow, this check is synchronous on the URL itself; true means a token is now
    // stored in WeiboShareData.
    boolean hasToken = QQweiboApi.exchangeAccessToken(mContext, url);
    if (hasToken) {
      web.loadUrl("about:blank");
      dialog_web.dismiss();
      access_token = WeiboShareData.getQQaccessToken(mContext);
      try {
        getQQInfo();
        status = true;
      }
      catch (WeiboException e) {
        e.printStackTrace();
        removeQQAutho();// 删除QQ微博授权信息
        ViewHelper.showToast(mContext, e.getMessage());
      }
    }
    return status;
  }

  /**
   * Confirms the QQ token by fetching the user's info; a parse error in parseUserInfo is routed to
   * onFailure, which posts FAILURE tagged BIND_QQ.
   */
  private void getQQInfo() throws WeiboException {
    QQweiboApi.getMyInfo(mContext, new TextHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, String content) {
        try {
          QQweiboApi.parseUserInfo(mContext, content);
          Message msg = handler.obtainMessage(SUCCESS);
          msg.arg1 = BIND_QQ; // 用于在处理授权回调时区分是QQ还是Sina。
          handler.sendMessage(msg);
        }
        catch (WeiboException e) {
          e.printStackTrace();
          onFailure(statusCode, headers, content,
              new Throwable(e.getMessage()));
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String content,
          Throwable throwable) {
        ViewHelper.showToast(mContext, content);
        Message msg = handler.obtainMessage(FAILURE);
        msg.arg1 = BIND_QQ; // 用于在处理授权回调时区分是QQ还是Sina。
        handler.sendMessage(msg);
      }
    });
  }

  /**
   * Overwrites the stored QQ open data and token with empty strings and zeros.
   */
  private void removeQQAutho() {
    WeiboShareData.saveQQweiboOpen(mContext, "", "");
    WeiboShareData.saveQQweiboToken(mContext, "", 0, 0, "", "", "");
  }

  private Toast toast;

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SUCCESS:
          ViewHelper.showToast(toast, R.string.sns_autho_success);
          if (null != listener) {
            listener.authorizationListener(access_token, SUCCESS, msg.arg1, "");
          }
          break;
        case FAILURE:
          ViewHelper.showToast(toast, R.string.sns_autho_final);
          if (null != listener) {
            listener.authorizationListener("", FAILURE, msg.arg1, //
                StringUtil.getStringByID(mContext, R.string.sns_autho_final));
          }
          break;
        case NO_PROTOCOL:
          ViewHelper.showToast(toast, R.string.sns_autho_final_no_find);
          if (null != listener) {
            // which_weibo is -1 here because no service was chosen; ShareUtil's switch sends that
            // to its default case.
            listener.authorizationListener("", NO_PROTOCOL, -1, //
                StringUtil.getStringByID(mContext,
                    R.string.sns_autho_final_no_find));
          }
          break;

        default:
          break;
      }
      // Runs after the switch for every message, so the toast prepared in the matching case is the
      // one displayed.
      toast.show();
    }
  };

  /**
   * <p>
   * Title: webListener
   * </p>
   * <p>
   * Description: 打开授权页面的回调
   * </p>
   */
  private void webListener() {
    WebViewClient client = new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        int tag = (Integer) (view.getTag());
        switch (tag) {
          // 新浪微博
          case BIND_SINA:
            // Returning early skips super.onPageStarted once a Sina code has been found and the
            // dialog is closed.
            if (sinaLogin(url)) {
              return; // 获取到新浪授权码。
            }
            break;
          // 腾讯微博
          case BIND_QQ:
            // qqLogin's result is not used here, and super.onPageStarted runs in both cases.
            qqLogin(url);
            break;
        }
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps link handling inside this WebView; URLs containing "&id=" are not
        // loaded at all, and every other URL is loaded again in the same view.
        if (url.indexOf("&id=") == -1) {
          web.loadUrl(url);
        }
        return true;
      }

    };
    web.setWebViewClient(client);

    // Closing the dialog with this button posts no message, so the listener is not called.
    dialog_web.findViewById(R.id.webView_closed).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog_web.dismiss();
          }
        });
  }

  /**
   * Holds one listener; a later call replaces the earlier one.
   */
  public void setAuthorizationListener(AuthorizationListener li) {
    this.listener = li;
  }

  public AuthorizationListener getAuthListener() {
    return listener;
  }

  /**
   * <p>
   * Title: clearCache
   * </p>
   * <p>
   * Description: 清除Cache
   * </p>
   */
  @SuppressWarnings("deprecation")
  public void clearCache(Context context) {
    // Removes session cookies and the WebView's cache and history, so the next web login starts
    // without the previous session.
    if (null != web) {
      CookieSyncManager.createInstance(context);
      CookieSyncManager.getInstance().startSync();
      CookieManager.getInstance().removeSessionCookie();
      web.clearCache(true);
      web.clearHistory();
    }
  }

  /**
   * <p>
   * Title: authorizeCallBack
   * </p>
   * <p>
   * Description: 新浪微博SSO授权回调
   * </p>
   * 
   * @param requestCode
   * @param resultCode
   * @param data
   */
  public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    // Must be called from the host's onActivityResult; otherwise the Sina SSO result never reaches
    // SsoHandler and no SUCCESS or FAILURE message is posted.
    sso.authorizeCallBack(requestCode, resultCode, data);
  }

}
