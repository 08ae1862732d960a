/*
 * Sends real requests through BackendUtil and ApiUtil to the backend started on the app's
 * root_url, then checks what is cached and how a failed decryption is reported. Replies come back
 * through callbacks posted to the main looper. For that reason waitFor sleeps and idles that
 * looper in turns until the asked condition holds or about 10 s have passed. The backend is
 * started again before each test.
 */
package com.tv.galsalia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.Config;

import backend.Backend;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackendUtilTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Every test begins by starting the backend on the address the app itself is configured
		// with, so the app's requests reach it.
		Backend.start(app.getString(R.string.root_url));
	}

	/** The start page's request reaches the stand-in, and its decrypted reply is cached. */
	@Test
	public void getBackendCachesTheDecryptedReply() throws Exception {
		// The cache is cleared first, so the cached values read later can only come from this
		// request.
		BackendUtil.clear();
		BackendUtil.getInstance(app).getBackend(5, 0);
		final ShareData share = new ShareData(app);
		// ShareData's cached backend text stays empty until the decrypted reply has been stored.
		waitFor(() -> !share.getBackend().isEmpty());

		assertEquals(app.getString(R.string.root_url), share.getHostUrl());
		ArrayList<MenuItem> menus = BackendUtil.getInstance(app).getTV2Menus();
		assertEquals("101", menus.get(0).getLable());
		assertEquals(3000, BackendUtil.getInstance(app).getStime());
	}

	/** A reply under another session key cannot be decrypted and is reported as a failure. */
	@Test
	public void undecryptableReplyReachesOnFailureDecrypt() throws Exception {
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		String url = ApiUtil.throughEffectiveHostNet(app, R.string.url_get_index);
		// Each callback stores something in failure: a successful decryption stores an
		// AssertionError, so either outcome ends the wait, and the message check then tells the
		// two apart.
		ApiUtil.doPost(app, null, url, null, null, 20000, new TVHttpResponseHandler() {
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				failure.set(new AssertionError("decrypted: " + responseString));
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				failure.set(throwable);
			}
		});
		// The session key is set up again only after the request has been sent, so the reply
		// arrives for a key that is no longer the current one.
		Config.initSkey();
		waitFor(() -> failure.get() != null);

		assertNotNull(failure.get());
		assertTrue(failure.get().getMessage(), failure.get().getMessage().startsWith("DESdecrypt err"));
	}

	/**
	 * Polls up to 500 times at 20 ms each, about 10 s of real time. After each sleep it runs the
	 * main looper's tasks, so callbacks posted by network threads get delivered. It fails with
	 * "timed out" if the condition never holds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
