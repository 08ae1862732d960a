package com.tv.galsalia.net;

import android.util.Base64;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.utils.Config;
import com.tv.galsalia.utils.NativeUtils;
import com.tv.galsalia.utils.SecretUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络加密参数类
 * 
 */
public class EncoderUitl {
	public static String EncoderArg(String arg) {
		byte[] arraybytes = arg.getBytes();
		String arged = Base64.encodeToString(NativeUtils
				.EncryptShiftLeft(arraybytes, arraybytes.length), Base64.NO_WRAP);
		return arged;
	}

	public static String EncoderArgForGet(String arg) {
		String keyStr = NativeUtils.get3DESKeyForGet();
		byte[] arraybytes = arg.getBytes();
		String arged = Base64.encodeToString(SecretUtils.encryptMode(
				arraybytes, keyStr), Base64.NO_WRAP);
		NativeUtils.releaseNewString(keyStr);
		return arged;
	}
	
	 public static String DESencoder(String message) {
	        String key = NativeUtils.get3DESKey();
	        String data = Base64.encodeToString(SecretUtils.encryptMode(message.getBytes(), key),
	                Base64.NO_WRAP);
	        NativeUtils.releaseNewString(key);
	        return data;
	    }

	    public static String DESdecrypt(String str, String key) throws SDException {
	        try {
	            byte[] message = Base64.decode(str.getBytes(), Base64.NO_WRAP);
	            String data = new String(SecretUtils.decryptMode(message, key));
	            NativeUtils.releaseNewString(key);
	            return data;
	        } catch (Exception e) {
	            throw new SDException(40001, "DESdecrypt err "
	                    + e.getMessage());
	        }
	    }

	    public static String DESdecryptServerRetData(String data) throws SDException {
	        SDLog.i("info","返回原始数据===》"+data);
	        String decodeData = "";
	        String parse = "";
	        try {
	            JSONObject json = new JSONObject(data);
	            parse = json.getString("msg");
	            parse = DESdecrypt(parse, Config.SKEY);
	            decodeData = parse;
	            SDLog.i("info",decodeData);
	        } catch (JSONException e) {
	            throw new SDException(40001, "DESdecrypt err "
	                    + e.getMessage());
	        }
	        return parse;
	    }

}
