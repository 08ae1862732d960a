/*
 * Runs the real TVApplication start-up under Robolectric through a subclass that plants a last
 * known network location before super.onCreate. It then checks that the coordinates end up in
 * ShareData as strings.
 */
package com.tv.galsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.sharedata.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TVApplication.onCreate runs the outside SDKs' stand-ins; the location one saves the device's fix. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TVApplicationTest.App.class)
public class TVApplicationTest {

	/** The app on a device that has a last known network fix when it starts. */
	public static class App extends TVApplication {
		@Override
		public void onCreate() {
			// The location has to be in the shadow LocationManager before super.onCreate runs,
			// because that is where the start-up reads it.
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(30.5);
			fix.setLongitude(114.25);
			fix.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) getSystemService(LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
			super.onCreate();
		}

		/**
		 * These overrides are empty or return 0; the test needs none of their behaviour.
		 */
		@Override
		public void onMeunIitemSelected(Activity context, FragmentManager fManager, int pager, MenuItem item) {
		}

		@Override
		public int getMenuIconRes(String menuName, Context ctx) {
			return 0;
		}

		@Override
		public void onTopADJump(Context ctx, Fragment fm, TopAdItem item) {
		}
	}

	@Test
	public void onCreateSavesTheDevicesLocation() {
		// Idling runs anything onCreate posted to the main looper before ShareData is read.
		shadowOf(Looper.getMainLooper()).idle();

		ShareData sd = new ShareData(RuntimeEnvironment.getApplication());
		// Values are compared as strings; 30.5 and 114.25 are exact in binary floating point, so
		// their text form is fixed.
		assertEquals("30.5", sd.getLatitude());
		assertEquals("114.25", sd.getLongitude());
	}
}
