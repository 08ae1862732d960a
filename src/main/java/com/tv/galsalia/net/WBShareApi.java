/*
 * Lazily built singleton that asks the server to award coins after a share, tagging the request
 * with a SHARE_TYPE. The full overload resolves url_share_gold and posts wbtype plus an optional
 * awardflag through ApiUtil.doPost. The short overload posts without a fragment and supplies its
 * own handler, which reads result and coin from the decrypted reply and adds the coins to the
 * locally stored balance.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WBShareApi {

    /**
     * Sent as the wbtype field to identify which feature the share came from. It implements
     * Serializable so a value can be placed in a Bundle or Intent extra.
     */
    public enum SHARE_TYPE implements Serializable{
        YJB,
        GGK,
        BAO,
        KUAI_CITY,
        HAO_CHI_ZUI,
        LOOK_VIDEO,
        YOU_JING_XI,
        ANSWER,
        YAO_BOX,
        GUESS_WORD,
        GUESS_BLUE_BALL,
        FOCUS_NEWS,
        NEWWEBYSZB
    }

    private static WBShareApi api;

    protected Context context;

    private WBShareApi(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored, taken as the application context when available so
     * the static instance never holds an Activity.
     */
    public static WBShareApi getInstance(Context context) {
        if (api == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            api = new WBShareApi(appContext);
        }
        return api;
    }

    public void getWeiboShareGold(Fragment fragment, SHARE_TYPE type, String yjb_awardflag, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_share_gold);
        JSONObject obj = new JSONObject();
        try {
            // awardflag is sent only when non-null, so callers without a flag pass null to leave
            // it out of the body.
            if (yjb_awardflag != null) {
                obj.put("awardflag", yjb_awardflag);
            }
            obj.put("wbtype", type);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.get_data_err);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * Fire-and-forget variant: a null fragment is passed, failures are silently dropped and the
     * balance is updated on success.
     */
    public void getWeiboShareGold(final SHARE_TYPE type, String yjb_awardflag) {
        getWeiboShareGold(null, type, yjb_awardflag, new TVHttpResponseHandler() {
            @Override
            public void onFailureDecrypt(int statusCode, Header[] headers,
                                         String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccessDecrypt(int statusCode, Header[] headers,
                                         String responseString) {
                try {
                    JSONObject obj = new JSONObject(responseString);
                    int coin = 0;
                    // A result other than 1 leaves coin at 0, so addCoin(0) runs. A reply missing
                    // result or coin throws JSONException before addCoin, and no coins are added.
                    int result = obj.getInt("result");
                    if (result == 1) {
                        coin = obj.getInt("coin");
                    }
                    UserDataUtils ud = new UserDataUtils(WBShareApi.this.context);
                    ud.addCoin(coin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
