/*
 * Drives the scan screen through a simulated device, feeding it QR images made on the fly: qr
 * draws a text into a PNG in a temporary folder, and the scan command takes that file's path.
 * After a logged-in start, one sequence checks every reply the scanner gives. A gift code opens
 * the web page with a posted body. A second scan of the same code, and a text the app cannot read,
 * each give a toast. A link under the app's root URL opens inside the app without a posted body.
 * Any other link leaves the app as a view intent. The steps share backend state, so the
 * repeat-gift toast only appears because the first scan already claimed the gift.
 */
package com.tv.galsalia.module.saomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tv.galsalia.R;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebJobsTest;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import launcher.Device;
import launcher.WebEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaoMiaoJobsTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so the PNGs written by qr
	 * never outlive the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String qr(String text) throws Exception {
		// The matrix is asked for at 200 by 200, the same size as the image below, so every pixel
		// the loops read has a cell.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Set cells become black (0) and clear cells white (0xFFFFFF), giving dark modules
				// on a light ground.
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File png = folder.newFile();
		ImageIO.write(image, "png", png);
		// The path is returned rather than the image because the device's scan command names a
		// file.
		return png.getPath();
	}

	/** A gift code opens the titled, posted gift page once; a repeat or an unknown text is a message; an address opens. */
	@Test
	public void scannedCodesOpenPagesOrShowTheReply() throws Exception {
		Device device = WebJobsTest.loggedIn();
		String host = device.top().getString(R.string.root_url);
		device.command("tap 扫一扫");
		device.command("scan " + qr("QCTV-GIFT-0315"));
		// Letting 300 ms pass on the device gives the scan's reply time to open the page before
		// the top activity is read.
		device.pass(300);
		Activity gift = device.top();
		assertEquals(WebDefActivity.class, gift.getClass());
		assertEquals("码上有礼", ((TextView) gift.findViewById(R.id.head_view_title)).getText().toString());
		WebEngine page = Shadow.extract(WebJobsTest.web(gift));
		assertNotNull(page.postedBody());
		assertTrue(page.page(), page.page().endsWith("已领取：电影票两张"));

		device.command("back");
		device.command("scan " + qr("QCTV-GIFT-0315"));
		device.pass(300);
		assertEquals("您已领取过该礼品", ShadowToast.getTextOfLatestToast());
		device.pass(2000);
		device.command("scan " + qr("hello"));
		device.pass(300);
		assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());

		device.pass(2000);
		device.command("scan " + qr(host + "api/notice"));
		device.pass(300);
		Activity notice = device.top();
		assertEquals(WebDefActivity.class, notice.getClass());
		assertEquals(host + "api/notice", WebJobsTest.web(notice).getUrl());
		// A null posted body shows the root-URL link was loaded as a plain address, not posted
		// like the gift page above.
		assertNull(((WebEngine) Shadow.extract(WebJobsTest.web(notice))).postedBody());

		device.command("back");
		device.command("scan " + qr("http://www.qctv.example/app"));
		device.pass(300);
		// The newest entry of device.outside is the intent the last scan sent out of the app.
		Intent browser = device.outside.get(device.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.qctv.example/app", browser.getDataString());
	}
}
