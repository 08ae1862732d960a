/*
 * Scripted steps shared by the dice, shake-god and basketball tests. They produce a new user past
 * the first-run trial shake, log in from an open login screen, and advance the clock in steps
 * until given text appears in the screen dump. rig replays chosen values through Random.nextInt so
 * that a test decides a round's outcome. backend reaches the Backend on the app's root_url.
 */
package com.tv.galsalia.module.yaosaizi;

import android.widget.TextView;

import backend.Backend;

import com.tv.galsalia.R;

import java.util.Random;

import launcher.Device;

import org.robolectric.RuntimeEnvironment;

/** Steps the dice, shake-god and basketball tests share: the way home, logging in, waiting. */
public class DiceSteps {

	/** A new user's way to the home screen: the first-run trial shake and its money tree. */
	public static Device home() throws Exception {
		Device device = new Device();
		device.start();
		// The trial shake happens without the shake screen: it opens the money tree directly.
		device.command("shake");
		device.command("tap 收下");
		device.pass(3000);
		// the tree closes itself once its coins have been counted; else the user closes it
		if (device.screen().contains("yaoqianshu_close")) {
			device.command("tap yaoqianshu_close");
		}
		device.pass(500);
		return device;
	}

	/** Logs in (password 123456) on the login screen just opened, and goes back from the user centre. */
	public static void login(Device device, String phone) throws Exception {
		device.command("type user_login_page_et_name " + phone);
		device.command("type user_login_page_et_pswd 123456");
		device.command("tap user_login_page_enter");
		// the user centre, once the login's spinner has gone
		for (int waited = 0; waited < 5000 && (!device.screen().contains("logout_btn") || device.screen().contains("loadding_root")); waited += 200) {
			device.pass(200);
		}
		device.command("back");
	}

	/** Lets time pass until the screen shows the text (at most ms). */
	public static String waitFor(Device device, String text, int ms) throws Exception {
		// Checks every 200 ms, so it may overshoot by up to one step. The final screen is returned
		// even when the text never showed, so callers assert on it.
		for (int waited = 0; waited < ms && !device.screen().contains(text); waited += 200) {
			device.pass(200);
		}
		return device.screen();
	}

	/** Shakes, as a user goes on shaking, until the cup's open button shows (the shake animation played). */
	public static void shakeUntil(Device device, String open) throws Exception {
		// At most four shakes, 1.5 s apart, which gives the cup about 6 s to offer its open
		// button.
		for (int i = 0; i < 4 && !device.screen().contains(open); i++) {
			device.command("shake");
			device.pass(1500);
		}
	}

	public static Backend backend() throws Exception {
		// Reads the root URL from the application, so it works without a top activity.
		return Backend.start(RuntimeEnvironment.getApplication().getString(R.string.root_url));
	}

	/** A random source for the stand-in that answers the given values in turn. */
	public static Random rig(final int... values) {
		return new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				// Values repeat in turn and each is reduced modulo the bound: rig(3) gives 3 for a
				// bound of 6 and 1 for a bound of 2. Only nextInt(int) is replayed; the other
				// Random methods stay random.
				return values[next++ % values.length] % bound;
			}
		};
	}

	public static String text(Device device, int id) {
		return ((TextView) device.top().findViewById(id)).getText().toString();
	}
}
