/*
 * Shares a title, text, optional image file and URL to Sina Weibo, Tencent (QQ) Weibo or WeChat,
 * and reports the outcome through toasts and an OnSuccessCallbakListener. Callers store the
 * content with setShare first, then call sendSinaMsg, sendQQ or shareWX, which all read the same
 * fields. For the two weibo services, an expired token or a WeiboException with status 10002 or
 * 10000 starts authorization through WeiboAuthorization. That class calls back
 * authorizationListener, which re-sends once a valid token exists. The host must pass its activity
 * results to authorizeCallBack so the Sina SSO flow can finish.
 */
package com.galsalia.SDK.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galsalia.SDK.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.galsalia.SDK.sns.callback.ShareCallback;
import com.galsalia.SDK.sns.exception.WeiboException;
import com.galsalia.SDK.sns.qq.QQweiboApi;
import com.galsalia.SDK.sns.sina.SinaweiboApi;
import com.galsalia.SDK.sns.weiboautho.WeiboAuthorization;
import com.galsalia.SDK.sns.wx.WXShareUtil;
import com.galsalia.SDK.utils.ImageUtils;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.ViewHelper;
import com.galsalia.SDK.widget.callback.OnSuccessCallbakListener;

import java.io.File;

import org.apache.http.Header;

public class ShareUtil implements WeiboAuthorization.AuthorizationListener {

    /**
     * Stored as an Activity because the constructor casts the given Context; passing a
     * non-Activity context throws ClassCastException there.
     */
    private Activity context;
    /**
     * May be null; every result path checks it before calling onSuccess or onFail.
     */
    private OnSuccessCallbakListener mCallbakListener;

    private WeiboAuthorization autho;
    /**
     * Taken from the fragment and used only to show and dismiss the loading dialog around weibo
     * uploads.
     */
    private FragmentManager manager;

    /**
     * share_title and share_url start as empty strings, while share_text and pic stay null until
     * setShare is called.
     */
    private String share_title = "";
    private File pic;
    private String share_text;
    private String share_url = "";

    /**
     * Registers this object as the authorization listener, so every authorization that
     * WeiboAuthorization completes comes back to authorizationListener here.
     */
    public ShareUtil(Context context, Fragment fragment,
            OnSuccessCallbakListener l) {
        this.context = (Activity) context;
        mCallbakListener = l;
        manager = fragment.getFragmentManager();
        autho = new WeiboAuthorization(context, fragment);
        autho.setAuthorizationListener(this);
    }

    /**
     * Overwrites all four fields with no checks; a null pic is tolerated by shareWX, and the weibo
     * uploads receive it as given.
     */
    public void setShare(String title, String text, File pic, String share_url) {
        this.share_title = title;
        this.share_text = text;
        this.pic = pic;
        this.share_url = share_url;
    }

    /** ------新浪微博使用------ **/
    public void sendSinaMsg() {
        // Checks the token before uploading: an expired token only starts Sina authorization, and
        // the upload happens later through authorizationListener.
        if (SinaweiboApi.checkedAccessTokenExpired(context)) {
            autho.authorization(WeiboAuthorization.BIND_SINA);
        } else {
            try {
                // The URL is appended in parentheses after the text, so text "Hi" with URL "u" is
                // sent as "Hi( u )"; an empty URL leaves the text unchanged.
                String text = share_text;
                if (StringUtil.isNotEmpty(share_url)) {
                    text = share_text + "( " + share_url + " )";
                }
                // The upload is asynchronous: onStart and onFinish bracket the request with the
                // loading dialog, and the result arrives in onSuccess or onFailure.
                SinaweiboApi.uploadImg(context, text, pic,
                        new TextHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                ViewHelper.showLoadding(context, manager,
                                        R.string.sns_shareing, false, false,
                                        null);
                            }

                            @Override
                            public void onFinish() {
                                ViewHelper.dismissLoadding(manager);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    String content) {

                                // 返回的微博id为0时按失败回调出去
                                if (SinaweiboApi.getWid(content) == 0) {
                                    // Calling onFailure directly sends a zero id down the same
                                    // path as a network failure: a toast plus onFail with the raw
                                    // response body.
                                    onFailure(statusCode, headers, content,
                                            new Throwable(content));
                                } else {
                                    ViewHelper.showToast(context,
                                            R.string.sns_share_success);
                                    // getWid parses the response a second time here to hand the
                                    // new post's id to the listener.
                                    if (null != mCallbakListener) {
                                        mCallbakListener
                                                .onSuccess(SinaweiboApi
                                                        .getWid(content));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    String content, Throwable throwable) {
                                // The toast joins the localized failure text with the server's
                                // response body.
                                String msg = StringUtil.addErrMsg(
                                        StringUtil.getStringByID(context,
                                                R.string.sns_share_final),
                                        content);
                                ViewHelper.showToast(context, msg);
                                if (null != mCallbakListener) {
                                    mCallbakListener.onFail(content);
                                }
                            }

                        });
            }
            catch (WeiboException e) {
                // For status 10002 or 10000 the listener is not told of a failure here;
                // authorization restarts, and its result arrives through authorizationListener.
                if (e.getStatusCode() == 10002 || e.getStatusCode() == 10000) {
                    autho.authorization(WeiboAuthorization.BIND_SINA);
                }
                else {
                    if (null != mCallbakListener) {
                        mCallbakListener.onFail(e.getMessage());
                    }
                }
                // Both branches also print the trace and toast the exception's own message.
                e.printStackTrace();
                e.ToastMsg(context);
            }
        }
    }

    /** ------QQ微博使用------ **/
    public void sendQQ() {
        // Same flow as sendSinaMsg, using QQweiboApi and BIND_QQ.
        if (QQweiboApi.checkedAccessTokenExpired(context)) {
            autho.authorization(WeiboAuthorization.BIND_QQ);
        } else {
            try {
                String text = share_text;
                if (StringUtil.isNotEmpty(share_url)) {
                    text = share_text + "( " + share_url + " )";
                }
                QQweiboApi.uploadImg(context, text, pic,
                        new TextHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                ViewHelper.showLoadding(context, manager,
                                        R.string.sns_shareing, false, false,
                                        null);
                            }

                            @Override
                            public void onFinish() {
                                ViewHelper.dismissLoadding(manager);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    String content) {
                                // A zero id from getWid counts as failure, exactly as in the Sina
                                // path.
                                if (QQweiboApi.getWid(content) == 0) {
                                    onFailure(statusCode, headers, content,
                                            new Throwable(content));
                                } else {
                                    ViewHelper.showToast(context,
                                            R.string.sns_share_success);
                                    if (null != mCallbakListener) {
                                        mCallbakListener
                                                .onSuccess(QQweiboApi
                                                        .getWid(content));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    String content, Throwable throwable) {
                                String msg = StringUtil.addErrMsg(StringUtil
                                        .getStringByID(context,
                                                R.string.sns_share_final),
                                        content);
                                ViewHelper.showToast(context, msg);
                                if (null != mCallbakListener) {
                                    mCallbakListener.onFail(content);
                                }
                            }
                        });
            }
            catch (WeiboException e) {
                // Status codes 10002 and 10000 restart QQ authorization instead of reporting
                // onFail.
                if (e.getStatusCode() == 10002 || e.getStatusCode() == 10000) {
                    autho.authorization(WeiboAuthorization.BIND_QQ);
                }
                else {
                    if (null != mCallbakListener) {
                        mCallbakListener.onFail(e.getMessage());
                    }
                }
                e.printStackTrace();
                e.ToastMsg(context);
            }
        }
    }

    /**
     * No token check here: the WeChat share is sent directly, and isTimeLine is forwarded
     * unchanged to WXShareUtil.
     */
    public void shareWX(final boolean isTimeLine) {
        Bitmap bmp = null;
        try {
            // A Bitmap is decoded only when a file was set; otherwise null is passed on as the
            // image.
            if (null != pic) {
                bmp = ImageUtils.getBitmapByPath(pic.getAbsolutePath(), 600, true);
            }
            WXShareUtil.sendImageText(context, share_title, share_text, bmp,
                    share_url, new ShareCallback() {

                        @Override
                        public void OnSentFailed(int errorCode, String errMsg) {
                            String msg = StringUtil.addErrMsg(StringUtil
                                    .getStringByID(context,
                                            R.string.sns_share_final), errMsg);
                            ViewHelper.showToast(context, msg);
                            if (null != mCallbakListener) {
                                mCallbakListener.onFail(errMsg);
                            }
                        }

                        @Override
                        public void OnSentComplete(int retCode, String retMsg) {
                            ViewHelper.showToast(context,
                                    R.string.sns_share_success);
                            if (null != mCallbakListener) {
                                // Passes WeChat's retMsg string, while the weibo paths pass the
                                // post id from getWid.
                                mCallbakListener.onSuccess(retMsg);
                            }
                        }
                    }, isTimeLine);
        }
        catch (WeiboException e) {
            e.printStackTrace();
            e.ToastMsg(context);
            if (null != mCallbakListener) {
                mCallbakListener.onFail(e.getMessage());
            }
        }
    }

    /**
     * Only a callback tagged BIND_SINA or BIND_QQ re-sends. err_code is not checked; if the token
     * is still expired after the callback, the caller gets onFail with err instead of a re-send.
     */
    @Override
    public void authorizationListener(String access_token, int err_code,
            int which_weibo, String err) {
        // which_weibo is BIND_SINA, BIND_QQ or the -1 sent for NO_PROTOCOL; that last value
        // reaches default and calls nothing.
        switch (which_weibo) {

            case WeiboAuthorization.BIND_SINA: {
                if (SinaweiboApi.checkedAccessTokenExpired(context)) {
                    if (null != mCallbakListener) {
                        mCallbakListener.onFail(err);
                    }
                } else {
                    // Re-running sendSinaMsg now finds a valid token and performs the upload that
                    // was postponed by authorization.
                    sendSinaMsg();
                }
            }
                break;
            case WeiboAuthorization.BIND_QQ: {
                if (QQweiboApi.checkedAccessTokenExpired(context)) {
                    if (null != mCallbakListener) {
                        mCallbakListener.onFail(err);
                    }
                } else {
                    sendQQ();
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * The host's onActivityResult must call this; it forwards to WeiboAuthorization, which hands
     * the result to the Sina SsoHandler.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        autho.authorizeCallBack(requestCode, resultCode, data);
    }
}
