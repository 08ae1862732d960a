package com.google.zxing.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the QR camera library's ViewfinderView (see CameraView): the overlay over the
 * camera picture, a mask colour with the scan frame and the scan line in the middle.
 */
public class ViewfinderView extends View {
	private int maskColor;
	private Bitmap frame;
	private Bitmap line;

	public ViewfinderView(Context context) {
		super(context);
	}

	public void drawResultBitmap(Bitmap frame, Bitmap line) {
		this.frame = frame;
		this.line = line;
		invalidate();
	}

	public void drawColor(int maskColor) {
		this.maskColor = maskColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(maskColor);
		if (frame != null) {
			canvas.drawBitmap(frame, (getWidth() - frame.getWidth()) / 2f, (getHeight() - frame.getHeight()) / 2f, null);
		}
		if (line != null) {
			canvas.drawBitmap(line, (getWidth() - line.getWidth()) / 2f, (getHeight() - line.getHeight()) / 2f, null);
		}
	}
}
