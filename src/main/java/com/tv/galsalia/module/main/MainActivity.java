/*
 * Main sliding-menu screen. onCreate shows the configured home fragment in the root container and
 * sets the touch mode for the content above the menu. On first run it opens an ad jump to
 * YaojinbiActivity, then reports any stored host error and starts the update check. Back press
 * toggles an exit confirmation whose confirm button finishes the activity.
 */
package com.tv.galsalia.module.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.View;

import com.galsalia.SDK.utils.FragmentUtils;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.ConfigTV;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnErrEvent;
import com.tv.galsalia.framework.BasicSlidingMenuActivity;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.menu.LeftMenuFragment;
import com.tv.galsalia.module.yaojinbi.YaojinbiActivity;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.AppUpdateUtil;
import com.tv.galsalia.utils.Utils;
import com.tv.galsalia.view.TVBasicDialogFragment;

public class MainActivity extends BasicSlidingMenuActivity {
	/**
	 * One dialog instance lives as long as the activity, so a back press can tell whether it is
	 * already showing.
	 */
	private TVBasicDialogFragment dialog_out = new TVBasicDialogFragment();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, ConfigTV.getHomeFragment(), null, false, getIntent().getExtras());
		getSlidingMenu().setTouchModeAbove(2);
		ShareData sd = new ShareData(this);
		if (sd.getFirst()) {
			// 判斷是否 第一次啟動app
			AdJump.jumpAdTV2(this, null, YaojinbiActivity.class, false,
					null);
		}
		appErrorCheck(); // app錯誤處理
		new AppUpdateUtil(this).checkAppEdtion(getSupportFragmentManager()); //檢查更新
	};

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected Fragment getMenuFragment() {
		return new LeftMenuFragment();
	}

	@Override
	public void onBackPressed() {
		// A back press while the exit dialog is visible closes it instead of opening a second one.
		if (dialog_out.getDialog() != null && dialog_out.getDialog().isShowing()) {
			dialog_out.dismissAllowingStateLoss();
		} else {
			String title = getString(R.string.error_title);
			SpannableString text = new SpannableString("\u786e\u5b9a\u8981\u9000\u51fa\u5417?");
			String btn1 = getString(R.string.enter);
			String btn2 = getString(R.string.cancel);
			dialog_out.show(getSupportFragmentManager(), title, text, null, btn1, btn2, "dialog_out", true, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.this.finish();
				}
			}, null, null);
		}
	}

	private void appErrorCheck() {
		ShareData sd = new ShareData(this);
		// A host error saved earlier is read, cleared so it is reported only once, and handed
		// straight to the event handler. With no stored error, the activity registers to receive
		// later host-error events instead.
		if (StringUtil.isNotEmpty(sd.getHostErr())) {
			String title = StringUtil.getStringByID(this,
					R.string.error_title);
			String msg = sd.getHostErr();
			sd.saveHostErr("");

			OnErrEvent event = new OnErrEvent(msg, title);
			// The event is passed to onEventMainThread directly on the current thread, not posted
			// through the bus.
			onEventMainThread(event);
		} else {
			Utils.eventBusForHostErr.registerMyEventBus(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BackendUtil.clear();
		// Pairs with the registration made in appErrorCheck.
		Utils.eventBusForHostErr.unRegisterMyEventBus(this);
	}

}
