package com.google.zxing.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.android.result.ZxingResult;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the QR camera library's CameraView (a device: the camera and its decode thread).
 * There is no camera here: it shows the ViewfinderView in the given container and decodes only
 * the pictures it is shown through see(png), with zxing core, while it is scanning (from
 * onResume or restartPreviewAndDecode until a code is read or it is paused). A code read is
 * handed to the host's handleDecode on the main looper; a picture without one changes nothing.
 */
public class CameraView extends FrameLayout {
	private final ZxingResult host;
	private final ViewfinderView viewfinder;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean scanning;

	public CameraView(Context context, ViewGroup container, ZxingResult host) {
		super(context);
		this.host = host;
		viewfinder = new ViewfinderView(context);
		addView(viewfinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	/** The camera is shown this picture (the start command's "scan <png>"). */
	public void see(File png) {
		if (!scanning) {
			return;
		}
		BufferedImage image;
		try {
			image = ImageIO.read(png);
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			Log.w("CameraView", "cannot read " + png);
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		final Result result;
		try {
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (NotFoundException e) {
			return;
		}
		scanning = false;
		final Bitmap barcode = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		main.post(new Runnable() {
			@Override
			public void run() {
				host.handleDecode(result, barcode);
			}
		});
	}

	/** After a decode the library beeps and vibrates; the stand-in has neither. */
	public void handleDecode() {
	}

	public void restartPreviewAndDecode() {
		scanning = true;
		host.drawViewfinder();
	}

	public void onResume() {
		restartPreviewAndDecode();
	}

	public void onPause() {
		scanning = false;
	}

	public void onDestroy() {
		scanning = false;
	}
}
