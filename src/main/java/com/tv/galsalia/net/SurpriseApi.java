/*
 * Lazily built singleton that posts requests for the surprise and king lists and turns JSON text
 * into SurpriseListItem objects. Each request method resolves its endpoint from a string resource
 * through ApiUtil.throughEffectiveHostNet, builds a JSON body if the endpoint needs one, and hands
 * the URL, body and the caller's fragment and TVHttpResponseHandler to ApiUtil.doPost. Replies
 * arrive asynchronously in the handler. parseSurprise takes JSON text such as the decrypted string
 * a handler receives in onSuccessDecrypt.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.surprise.bean.SurpriseListItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurpriseApi {

    /**
     * Shared instance, created by the first getInstance call and reused from then on.
     */
    private static SurpriseApi api;

    protected Context context;

    private SurpriseApi(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored and later arguments are ignored. The application
     * context is preferred so the static instance does not keep an Activity alive.
     */
    public static SurpriseApi getInstance(Context context) {
        if (api == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            api = new SurpriseApi(appContext);
        }
        return api;
    }


    /**
     * Posts with no JSON body and no extra request params, the same shape used by getOldSurList,
     * getKingList and getOldKingList.
     */
    public void getSurList(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_sur_list);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
        SDLog.i("info=====>", "getSurList");
    }


    /**
     * The anonymous TypeToken subclass keeps the full ArrayList<SurpriseListItem> type, which
     * erasure would otherwise drop. Gson then builds SurpriseListItem elements rather than generic
     * maps, and a malformed string surfaces as the declared SDException.
     */
    public ArrayList<SurpriseListItem> parseSurprise(String data) throws SDException {
        ArrayList<SurpriseListItem> surprise_list = (ArrayList) GsonUtil.fromJson(data, new TypeToken<ArrayList<SurpriseListItem>>(){}.getType());
        SDLog.i("info=====>", "parseSurprise" + surprise_list);
        return surprise_list;
    }

    public void getOldSurList(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_old_list);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
    }

    /**
     * Sends a body of the form {"id": wqid}. The catch only prints the stack trace, so the request
     * is posted either way.
     */
    public void getOldList(Fragment fragment, String wqid, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_oldsur_list);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", wqid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    public void getKingList(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_king_list);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
    }

    public void getOldKingList(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_king_oldlist);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
    }

    /**
     * Same request shape as getOldList, {"id": wqid}, but sent to the king endpoint.
     */
    public void getOldKingMon(Fragment fragment, String wqid,
                              TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_king_suplist);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", wqid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

}
