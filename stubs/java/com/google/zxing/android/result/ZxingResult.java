package com.google.zxing.android.result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.android.view.ViewfinderView;

/**
 * Stand-in for the QR camera library's ZxingResult (see CameraView): the screen that hosts the
 * camera; the camera calls handleDecode with each code it reads and drawViewfinder when scanning
 * (re)starts.
 */
public interface ZxingResult {
	void drawViewfinder();

	Handler getHandler();

	ViewfinderView getViewfinderView();

	void handleDecode(Result result, Bitmap barcode);

	void setResult_zxing(int resultCode, Intent data);

	void startActivity_zxing(Intent intent);
}
