/*
 * Exception subtype of SDException, built from a message alone or with a status code, whose
 * ToastMsg shows that exception's message to the user as a toast through ViewHelper.
 */
package com.tv.galsalia.net.exception;

import android.content.Context;

import com.galsalia.SDK.utils.ViewHelper;
import com.galsalia.SDK.utils.exception.SDException;

public class TVException extends SDException {

	private static final long serialVersionUID = -3502013058703865706L;

	public TVException(String msg) {
		super(msg);
	}
	
	public TVException(int statusCode, String msg){
		super(statusCode,msg);
	}
	
	public void ToastMsg(Context context){
		ViewHelper.showToast(context, getMessage());
	}

}
