package com.galsalia.SDK.sns.sina.sso;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galsalia.SDK.sns.weiboautho.WeiboAuthorization;

/**
 * Stand-in for the Sina Weibo client's single sign-on (the weibo app is not on this device):
 * authorize() always falls back to the web authorization that WeiboAuthorization has, so no SSO
 * activity is started and there is no result to hand back.
 */
public class SsoHandler {
	private final WeiboAuthorization autho;

	public SsoHandler(Activity activity, Fragment fragment, WeiboAuthorization autho) {
		this.autho = autho;
	}

	public void authorize() {
		autho.authorizationSina();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
