/*
 * Hosts the user flow in one container and picks its fragment from the KEY_SHOW intent extra: the
 * registration fragment, or the main or login fragment depending on the stored login state. Back
 * presses are posted on the EventBus instead of being handled here, so the fragment on screen
 * decides what back does.
 */
package com.tv.galsalia.module.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnBackPressedEvent;
import com.tv.galsalia.framework.BasicActivity;
import com.tv.galsalia.sharedata.UserDataUtils;

public class UserActivity extends BasicActivity {
	public static final int SHOW_DEFAULT = 0;
	public static final int SHOW_REGISTER = 1;
	public static final String KEY_SHOW = "KEY_SHOW";

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// An unknown value falls to the default branch, which leaves the container empty.
		int type = getIntent().getIntExtra(KEY_SHOW, SHOW_DEFAULT);
		switch (type) {
			case SHOW_REGISTER:
				Bundle bundle = new Bundle();
				// Registration gets only this back_finish flag; unlike the default branch, the
				// launching intent's extras are not passed on.
				bundle.putBoolean("back_finish", true);
				FragmentUtils.showFragment(this, this.getSupportFragmentManager(), R.id.main_layout_root, UserRegisterFragment.class, null, false, bundle);
				break;
			case SHOW_DEFAULT:
				Class<? extends Fragment> show_clas;
				UserDataUtils ud = new UserDataUtils(this);
				if (ud.isLogin()) {
					show_clas = UserMainFragment.class;
				} else {
					show_clas = UserLoginFragment.class;
				}
				FragmentUtils.showFragment(this, this.getSupportFragmentManager(), R.id.main_layout_root, show_clas, null, false, getIntent().getExtras());
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so pressing back never finishes the activity from
		// here; a subscriber must do it.
		EventBus.getDefault().post(new OnBackPressedEvent());
	}
}
