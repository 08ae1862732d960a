/*
 * SDException subclass for Weibo errors, built from a message and an optional status code, whose
 * message can be passed to ViewHelper.showToast.
 */
package com.galsalia.SDK.sns.exception;

import android.content.Context;

import com.galsalia.SDK.utils.ViewHelper;
import com.galsalia.SDK.utils.exception.SDException;

public class WeiboException extends SDException {
	private static final long serialVersionUID = -1997677205069461168L;

	public WeiboException(String message) {
        super(message);
    }

    public WeiboException(int statusCode, String message) {
        super(statusCode, message);
    }
	
    public void ToastMsg(Context context){
    	ViewHelper.showToast(context, this.getMessage());
    }
}
