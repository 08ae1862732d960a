/*
 * Feeds CameraView a PNG of a QR code in place of camera frames and checks that the decoded text
 * arrives at the host's handleDecode. The picture is drawn from a ZXing BitMatrix with the Java
 * AWT imaging API and written into a TemporaryFolder, which the rule deletes after the test. The
 * file is handed to see after onResume, and idling the main looper lets the result be delivered
 * before the assertion.
 */
package com.google.zxing.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.android.result.ZxingResult;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class CameraViewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A QR picture shown to the camera reaches the host's handleDecode with its text. */
	@Test
	public void seeDeliversTheDecodedText() throws Exception {
		// The text encoded here is the one asserted at the end; the matrix and the image share the
		// same 200 x 200 size, so each cell maps to exactly one pixel.
		BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1/qr?id=7", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// A set cell becomes a black pixel and a clear one a white pixel.
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = folder.newFile("qr.png");
		ImageIO.write(image, "png", png);

		// An AtomicReference lets the anonymous host store the result through a final local; if
		// nothing is decoded it stays null, and the final get then throws a NullPointerException.
		final AtomicReference<Result> decoded = new AtomicReference<Result>();
		Application app = RuntimeEnvironment.getApplication();
		// The host returns null for the handler and the viewfinder and ignores the other calls;
		// only handleDecode records anything.
		CameraView camera = new CameraView(app, new FrameLayout(app), new ZxingResult() {
			public void drawViewfinder() {
			}

			public Handler getHandler() {
				return null;
			}

			public ViewfinderView getViewfinderView() {
				return null;
			}

			public void handleDecode(Result result, Bitmap barcode) {
				decoded.set(result);
			}

			public void setResult_zxing(int resultCode, Intent data) {
			}

			public void startActivity_zxing(Intent intent) {
			}
		});
		// onResume comes before see, in the order a showing screen would receive them.
		camera.onResume();
		camera.see(png);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("http://127.0.0.1/qr?id=7", decoded.get().getText());
	}
}
