/*
 * Lazily built singleton for the "unique" game: it fetches the index, guess list and prize pool,
 * submits a number, and parses replies into Unique, UniqueGuess and UniquePrize beans. Every
 * request resolves its endpoint through ApiUtil.throughEffectiveHostNet and posts through
 * ApiUtil.doPost with the caller's fragment and TVHttpResponseHandler. The matching parse methods
 * take JSON text such as the decrypted string from onSuccessDecrypt. uploadUnique also reads the
 * stored phone number from UserDataUtils, so user data must already be saved before it is called.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.unique.bean.Unique;
import com.tv.galsalia.module.unique.bean.UniqueGuess;
import com.tv.galsalia.module.unique.bean.UniquePrize;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueApi {

    private static UniqueApi api;

    protected Context context;

    private UniqueApi(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept, reduced to the application context when one exists,
     * so the static field never pins an Activity.
     */
    public static UniqueApi getInstance(Context context) {
        if (api == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            api = new UniqueApi(appContext);
        }
        return api;
    }

    public void getUniqueIndex(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_unique_index);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
    }


    /**
     * Maps a single JSON object onto Unique. Malformed input surfaces as SDException from
     * GsonUtil.
     */
    public Unique parseUnique(String data) throws SDException {
        Unique unique = (Unique) GsonUtil.fromJson(data, Unique.class);
        return unique;
    }

    /**
     * Body fields are num, the phone stored in UserDataUtils, and t and k, both set to the same
     * millisecond timestamp. A JSONException reports code 40002 through onFailure, and execution
     * then continues to doPost.
     */
    public void uploadUnique(Fragment fragment, String num, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_unique_dojoin);
        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            UserDataUtils ud = new UserDataUtils(context);
            obj.put("phone", ud.getPhone());
            long time = System.currentTimeMillis();
            obj.put("t", time);
            obj.put("k", time);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = "params err";
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    public void getUniqueGuess(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_unique_numlist);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
    }

    /**
     * The TypeToken keeps the element type so the result holds UniqueGuess objects. A JSON array
     * is expected.
     */
    public ArrayList<UniqueGuess> parseUniqueGuess(String data) throws SDException {
        ArrayList<UniqueGuess> list = (ArrayList) GsonUtil.fromJson(data, new TypeToken<ArrayList<UniqueGuess>>(){}.getType());
        return list;
    }

    public void getUniquePrizePool(Fragment fragment, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_unique_pool);
        ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
    }

    /**
     * Same pattern as parseUniqueGuess, producing UniquePrize elements from a JSON array.
     */
    public ArrayList<UniquePrize> parseUniquePrizePool(String data) throws SDException {
        ArrayList<UniquePrize> list = (ArrayList) GsonUtil.fromJson(data, new TypeToken<ArrayList<UniquePrize>>(){}.getType());
        return list;
    }

}
