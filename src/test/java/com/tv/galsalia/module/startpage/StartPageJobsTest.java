/*
 * Each test changes one field of the backend's Home (message, bootAd or adflag, or the saved host
 * list), starts a fresh device, and checks what the start page did. The tests cover the cached
 * configuration and its message dialog, the boot ad, falling back to another host, and the ad
 * refetch. backendCalls counts configuration fetches, so a test compares it before and after a
 * start. Fields changed on Home are put back in finally, because later tests reach the same Home
 * through home() and would start with the changed value.
 */
package com.tv.galsalia.module.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tv.galsalia.R;
import com.tv.galsalia.module.ad.AdActivity;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.sharedata.ShareData;

import backend.Backend;
import backend.Home;

import launcher.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start page: the configuration from the backend, its error message, the boot ad, and the host rules. */
@RunWith(RobolectricTestRunner.class)
public class StartPageJobsTest {
	/**
	 * The root URL comes from the app's own resources, the same value the start page is expected
	 * to cache as its host.
	 */
	private final String root = RuntimeEnvironment.getApplication().getString(R.string.root_url);

	private Home home() throws Exception {
		return Backend.start(root).home;
	}

	/** The configuration is cached, and its message is shown in the error dialog once the home screen is reached. */
	@Test
	public void configurationIsCachedAndItsMessageShown() throws Exception {
		home().message = "服务器维护中,部分功能暂停使用";
		try {
			Device device = new Device();
			device.start();
			ShareData share = new ShareData(device.top());
			assertEquals(root, share.getHostUrl());
			// stime of 3000 is the boot ad's time on screen; the boot ad test waits 3500 to get
			// past it.
			assertEquals(3000, new JSONObject(share.getBackend()).getInt("stime"));
			device.command("shake");
			device.command("tap 收下");
			// Six seconds after accepting the coins leave time for the home screen to open and the
			// message dialog to show.
			device.pass(6000);
			assertTrue(device.top() instanceof MainActivity);
			assertTrue(device.screen(), device.screen().contains("服务器维护中,部分功能暂停使用"));
		} finally {
			// Emptying the message keeps the dialog out of later starts.
			home().message = "";
		}
	}

	/** A boot ad whose picture is cached is shown for stime before the home screen opens. */
	@Test
	public void bootAdShowsBeforeTheHomeScreen() throws Exception {
		home().bootAd = true;
		try {
			Device device = new Device();
			device.start();
			assertTrue(device.top().getClass().getName(), device.top() instanceof AdActivity);
			// 3500 ms is past the stime of 3000, so the home screen has replaced the ad by now.
			device.pass(3500);
			assertTrue(device.activities().get(0) instanceof MainActivity);
		} finally {
			home().bootAd = false;
		}
	}

	/** A host of url_hosts that fails is passed over for the next one, which then comes first. */
	@Test
	public void getBackendFallsBackToTheNextHost() throws Exception {
		ShareData share = new ShareData(RuntimeEnvironment.getApplication());
		// Hosts are saved as one |-separated string; the first is port 1 on the local machine,
		// which is not expected to answer, so the root host is tried next.
		share.saveHosts("http://127.0.0.1:1/|" + root);
		int calls = home().backendCalls;
		Device device = new Device();
		device.start();
		// Only one fetch reaches the backend, since the first host never answered.
		assertEquals(calls + 1, home().backendCalls);
		assertTrue(new JSONObject(share.getBackend()).has("funct"));
		// The host that answered is moved to the front for the next start.
		assertEquals(root, share.getHostsArray()[0]);
	}

	/** With adflag 1 the ad data is fetched again from the host given, and that reply is cached. */
	@Test
	public void adflagRefetchesFromTheHost() throws Exception {
		home().adflag = "1";
		try {
			int calls = home().backendCalls;
			Device device = new Device();
			device.start();
			// adflag 1 makes the start page fetch a second time, so the count rises by 2 rather
			// than 1.
			assertEquals(calls + 2, home().backendCalls);
			assertEquals("1", new JSONObject(new ShareData(device.top()).getBackend()).getString("adflag"));
		} finally {
			home().adflag = "0";
		}
	}
}
