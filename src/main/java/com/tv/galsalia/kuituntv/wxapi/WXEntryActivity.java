/*
 * Shows a short toast for a share result, where code 0 counts as success and any other code as
 * failure; the returned message is always empty.
 */
package com.tv.galsalia.kuituntv.wxapi;

import android.widget.Toast;

import com.galsalia.SDK.sns.wx.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {

	@Override
	protected String getResultMessage(int ret_code) {
		switch (ret_code) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		}
		return "";
	}
}
