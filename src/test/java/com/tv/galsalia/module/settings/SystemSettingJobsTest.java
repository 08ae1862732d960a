/*
 * Opens system settings from the home screen's left header button, taps each of the three sound
 * checkboxes once, then leaves and reopens the screen. Both the boxes and the values ShareData
 * reads must then be off, which holds only if each box starts on. The second half checks clear
 * cache. A focus-ad picture already in the image loader's disc cache, and a file put into
 * CacheUtils.DIR_CACHE, must both be gone after the clean button, and a success toast must show.
 */
package com.tv.galsalia.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.MainJobsTest;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.CacheUtils;

import backend.Backend;

import java.io.File;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingJobsTest {

	/** The three sound switches keep what the user set; clear cache empties the image cache and the cache folder. */
	@Test
	public void soundSwitchesPersistAndClearCacheEmptiesTheCaches() throws Exception {
		Device device = MainJobsTest.home();
		device.command("tap head_view_btn_left");
		device.command("tap system_setting");
		// One tap flips each box away from its default; the asserts below expect false, so each
		// box has to start checked.
		for (String id : new String[] { "system_ggk_sound", "system_yjb_sound", "system_game_sound" }) {
			device.command("tap " + id);
		}
		// Leaving and reopening makes the screen read the stored settings back, rather than
		// showing the boxes as they were tapped.
		device.command("back");
		device.command("tap system_setting");
		assertFalse(((CheckBox) device.top().findViewById(R.id.system_ggk_sound)).isChecked());
		assertFalse(((CheckBox) device.top().findViewById(R.id.system_yjb_sound)).isChecked());
		assertFalse(((CheckBox) device.top().findViewById(R.id.system_game_sound)).isChecked());
		// Reading ShareData on its own makes the check fail if the boxes were redrawn without
		// their values having been saved.
		ShareData share = new ShareData(device.top());
		assertFalse(share.getGgkSound() || share.getYjbSound() || share.getGameSound());

		// the focus ads' pictures are in the image cache by now; an update file in the cache folder
		String picture = Backend.start(RuntimeEnvironment.getApplication().getString(R.string.root_url)).baseUrl + "img/focus1.png";
		assertNotNull(DiscCacheUtil.findInCache(picture, ImageLoader.getInstance().getDiscCache()));
		File update = new File(CacheUtils.DIR_CACHE + "update.apk");
		// createNewFile returns false if the file already exists, so this also proves the cache
		// folder did not hold it beforehand.
		assertTrue(update.createNewFile());
		device.command("tap clean_catch_btn");
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertNull(DiscCacheUtil.findInCache(picture, ImageLoader.getInstance().getDiscCache()));
		assertFalse(update.exists());
	}
}
