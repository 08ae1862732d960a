package com.galsalia.SDK.sns.wx;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's result screen: WeChat would open it with the share's result
 * code (extra "errCode"); it hands the code to getResultMessage and closes.
 */
public abstract class WXBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResultMessage(getIntent().getIntExtra("errCode", -1));
		finish();
	}

	protected abstract String getResultMessage(int ret_code);
}
