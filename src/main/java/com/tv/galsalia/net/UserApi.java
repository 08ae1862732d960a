/*
 * Lazily built singleton for account requests: login, profile field updates, avatar upload,
 * verification code, registration and password reset. Each method resolves an endpoint with
 * ApiUtil.throughEffectiveHostNet, fills a JSONObject, or for the avatar a RequestParams, and
 * posts it with ApiUtil.doPost. If building the body fails, the handler's onFailure is called with
 * a localized message before the post. parseRegister is the companion of register: it checks the
 * server's error code, then combines the reply's ids with the values the caller submitted and the
 * locally stored coin count into a UserInfo.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.bean.UserInfo;
import com.tv.galsalia.net.exception.TVException;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    private static UserApi api;

    protected Context context;

    private UserApi(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context for the process, using the application context when
     * available so no Activity is retained.
     */
    public static UserApi getInstance(Context context) {
        if (api == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            api = new UserApi(appContext);
        }
        return api;
    }

    /**
     * Body keys: m is the name, p the password, key a random number and t the constant 1.
     */
    public void doLogin(Fragment fragment, String name, String pswd,
                        TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_do_login);
        JSONObject obj = new JSONObject();
        try {
            obj.put("m", name);
            obj.put("p", pswd);
            // Math.random() is below 1, so the value is in [100, 998]. For example, 0.5 gives
            // 549.5, which is cast down to 549.
            int key = (int) (Math.random() * 899.0 + 100.0);
            obj.put("key", key);
            obj.put("t", 1);
        } catch (JSONException e) {
            // The failure is reported as 40002 with a localized login error. Execution still falls
            // through to doPost with whatever fields were put before the exception.
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_login_err);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * updateUserName, updateUserSex, updateUserAge and updateUserEdu all post to
     * url_user_update_user and differ only in the one key sent: nickname, gender, birth or
     * carneer.
     */
    public void updateUserName(Fragment fragment, String name, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_update_user);
        JSONObject obj = new JSONObject();
        try {
            obj.put("nickname", name);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_update_name_fail);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    public void updateUserSex(Fragment fragment, String sex, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_update_user);
        JSONObject obj = new JSONObject();
        try {
            obj.put("gender", sex);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_d_update_sex_fail);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * The age argument is sent under the key birth, the same key register uses.
     */
    public void updateUserAge(Fragment fragment, String age, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_update_user);
        JSONObject obj = new JSONObject();
        try {
            obj.put("birth", age);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_d_update_age_fail);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * The education value is sent under the key carneer, matching register and parseRegister.
     */
    public void updateUserEdu(Fragment fragment, String edu, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_update_user);
        JSONObject obj = new JSONObject();
        try {
            obj.put("carneer", edu);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_d_update_edu_fail);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * Sends the file as a RequestParams entry named myfile with a null JSON body, and passes
     * 120000 to doPost instead of the 20000 the other calls use.
     */
    public void uploadUserHead(Fragment fragment, File file, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_update_user);
        RequestParams params = new RequestParams();
        try {
            params.put("myfile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context,
                    R.string.user_info_upload_head_fail_file_not_found);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40003, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, null, params, 120000, responseHandler);
    }

    /**
     * Body keys m and c carry the phone number and the code argument.
     */
    public void getCode(Fragment fragment, String phone, String code,
                        TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_get_code);
        JSONObject obj = new JSONObject();
        try {
            obj.put("m", phone);
            obj.put("c", code);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_register_getcode_err);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * m, p, c, vcode, icode, key and t are always sent. The profile fields are added only when
     * StringUtil.isNotEmpty accepts them, so an empty nickname is omitted rather than sent blank.
     */
    public void register(Fragment fragment, String phoneNum, String password, String money,
                         String vcode, String icode, String nickname, String gender, String birth,
                         String carneer, TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_register);
        JSONObject obj = new JSONObject();
        try {
            obj.put("m", phoneNum);
            obj.put("p", password);
            obj.put("c", money);
            obj.put("vcode", vcode);
            obj.put("icode", icode);
            int key = (int) (Math.random() * 899.0 + 100.0);
            obj.put("key", key);

            if (StringUtil.isNotEmpty(nickname)) {
                obj.put("nickname", nickname);
            }

            if (StringUtil.isNotEmpty(gender)) {
                obj.put("gender", gender);
            }

            if (StringUtil.isNotEmpty(birth)) {
                obj.put("birth", birth);
            }

            if (StringUtil.isNotEmpty(carneer)) {
                obj.put("carneer", carneer);
            }

            obj.put("t", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_register_err);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

    /**
     * The caller passes the same profile values given to register, because only uid, uuid, key and
     * award are read from the reply. A server error code other than 1 becomes a TVException
     * carrying the server's message, and unparsable JSON becomes TVException 40001.
     */
    public UserInfo parseRegister(String data, String phoneNum, String nickname, String gender,
                                  String birth, String carneer) throws TVException {
        int err_code = ParseUtil.parseErrCode(data);
        if (err_code != 1) {
            String msg = ParseUtil.parseErrMsg(data, "");
            throw new TVException(err_code, msg);
        }
        UserInfo user_info = new UserInfo();
        try {
            JSONObject obj = new JSONObject(data);
            user_info.setUid(JSONUitls.getString(obj, "uid", ""));
            user_info.setUuid(JSONUitls.getString(obj, "uuid", ""));
            user_info.setKey(JSONUitls.getString(obj, "key", ""));
            user_info.setAward(JSONUitls.getString(obj, "award", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new TVException(40001, "parse json err " + e.getMessage());
        }
        // The coin count comes from local UserDataUtils, not from the reply. Both flags start at
        // "0" for a newly registered user.
        UserDataUtils ud = new UserDataUtils(context);
        user_info.setBirth(birth);
        user_info.setCoin(ud.getCoin());
        user_info.setGender(gender);
        user_info.setInfoflag("0");
        user_info.setInviteflag("0");
        user_info.setNickname(nickname);
        user_info.setPhone(phoneNum);
        user_info.setUcarneer(carneer);
        return user_info;
    }

    public void forgetPswd(Fragment fragment, String phoneNum, String password, String code,
                           TVHttpResponseHandler responseHandler) {
        String url = ApiUtil.throughEffectiveHostNet(context,R.string.url_user_forget_pswd);
        JSONObject obj = new JSONObject();
        // Unlike doLogin, the key is drawn before the try block, from the same [100, 998] range.
        int key = (int) (Math.random() * 899.0 + 100.0);
        try {
            obj.put("m", phoneNum);
            obj.put("c", code);
            obj.put("p", password);
            obj.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
            String err = StringUtil.getStringByID(context, R.string.user_info_forget_pswd_fail);
            Throwable throwable = new Throwable(err);
            responseHandler.onFailure(40002, null, "", throwable);
        }
        ApiUtil.doPost(context, fragment, url, obj, null, 20000, responseHandler);
    }

}
