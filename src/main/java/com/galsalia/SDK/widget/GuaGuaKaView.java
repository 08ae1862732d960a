/*
 * Implements a scratch card. A cover bitmap is stretched to the view size and drawn over the
 * ImageView's own content, and finger strokes paint opaque black into a mask of the same size,
 * which is XOR-composited onto the cover so that scratched areas turn transparent.
 * setBitmapSurface must run first; until it does, touches are refused and nothing extra is drawn.
 * During a drag, the sampled share of black mask pixels is recomputed on each move, and once it
 * passes 0.7 the listener is called and scratching stops. An optional sound plays while
 * scratching, and recycle frees the player and the bitmaps that setBitmapSurface recorded.
 */
package com.galsalia.SDK.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galsalia.SDK.R;
import com.galsalia.SDK.utils.ImageUtils;

import java.util.ArrayList;

/**
 * <p>
 * 刮刮卡，继承了ImageView，可以直接在XML中使用。
 * </p>
 * 
 */
@SuppressLint("DrawAllocation")
public class GuaGuaKaView extends ImageView {
	private Bitmap mImgBitmap = null;
	/**
	 * Sized to the view when the cover is set; null means no cover has been set yet.
	 */
	private RectF mImgDesRect;

	/**
	 * Transparent except where strokes have been drawn; mCanvas is the canvas that draws into it.
	 */
	private Bitmap mEraseMaskBitmap = null;
	private Canvas mCanvas = null;

	private Paint mErasePaint = null;

	private Path mErasePath = null;

	private float mX;
	private float mY;
	/**
	 * Moves shorter than 4 px on both axes are ignored, so small jitter does not extend the path.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	private int paint_width = 40;
	/**
	 * Set once the scratch threshold is reached; after that, every touch is refused.
	 */
	private boolean isKaijiang = false;
	private OnLotteryListener onLotteryListener;
	private boolean isTouch = true;
	private boolean isPlaySound = true;
	private MediaPlayer player;

	private Handler handler = new Handler();

	public GuaGuaKaView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GuaGuaKaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private Context context;

	private ArrayList<Bitmap> list_bm;

	private void init() {
		initErasePaint();
		list_bm = new ArrayList<Bitmap>();
	}

	public void setBitmapSurface(final Bitmap bm) {
		// A width of 0 means the view has not been laid out yet, so the call reposts itself every
		// 100 ms until the view has a size.
		if (getWidth() == 0) {
			// not laid out yet, retry later
			handler.postDelayed(new Runnable() {
				public void run() {
					setBitmapSurface(bm);
				}
			}, 100);
		} else {
			mImgDesRect = new RectF(0, 0, getWidth(), getHeight());
			// Both the source and the scaled copy are recorded so that recycle can free them.
			list_bm.add(bm);
			mImgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			list_bm.add(mImgBitmap);
			Canvas canvas = new Canvas(mImgBitmap);
			canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), mImgDesRect, new Paint());
			// The mask is created only when none exists, so a later cover keeps the earlier mask
			// and its scratches.
			initBmpMask();
			this.setBackgroundResource(0);
			invalidate();
		}
	}

	public void setBitmapSurface(int res) {
		setBitmapSurface(ImageUtils.getSmallBitmap(getResources(), res));
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	public void setPlaySound(boolean isPlaySound) {
		this.isPlaySound = isPlaySound;
	}

	private void initBmpMask() {
		// get the mask of gesture erase area
		if (mImgDesRect != null) {
			int w = (int) mImgDesRect.width();
			int h = (int) mImgDesRect.height();

			if (mEraseMaskBitmap == null) {
				mEraseMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				mEraseMaskBitmap.eraseColor(0);
			}
		}

		if (mEraseMaskBitmap != null) {
			mCanvas = new Canvas(mEraseMaskBitmap);
		}
	}

	private void initErasePaint() {
		mErasePaint = new Paint();
		mErasePaint.setAntiAlias(true);
		mErasePaint.setDither(true);
		mErasePaint.setColor(0xFF000000);// 关键是 这里
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke width equals paint_width, which also sets the sampling step used in
		// getScratchPercentage.
		mErasePaint.setStrokeWidth(paint_width);
		mErasePaint.setXfermode(null);

		mErasePath = new Path();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mImgBitmap != null) {
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, getWidth(), getHeight());
			// The new layer starts transparent, so the XOR cuts only the cover and not the content
			// already drawn by super.onDraw. That content then shows through the holes when the
			// layer is restored.
			int sc = canvas.saveLayer(rect.left, rect.top, rect.right, mImgDesRect.bottom, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

			canvas.drawBitmap(mImgBitmap, new Rect(0, 0, mImgBitmap.getWidth(), mImgBitmap.getHeight()), rect, null);
			canvas.drawBitmap(mEraseMaskBitmap, new Rect(0, 0, mEraseMaskBitmap.getWidth(), mEraseMaskBitmap.getHeight()), rect, paint);

			paint.setXfermode(null);
			canvas.restoreToCount(sc);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isTouch) {
			return true;
		}
		if (mImgDesRect == null) {
			return false; // bitmap has not been initialized yet
		}

		if (isKaijiang) {
			return false;
		}
		int action = event.getAction();
		// mImgDesRect always starts at the origin, so these offsets are 0 and touch coordinates
		// match mask coordinates.
		float x = event.getX() - mImgDesRect.left;
		float y = event.getY() - mImgDesRect.top;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mErasePath.reset();

			mErasePath.moveTo(x, y);

			mX = x;
			mY = y;

			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// Curves to the midpoint, using the previous point as the control point, to keep
				// the stroke smooth; moving from (10,10) to (20,10) adds a curve ending at
				// (15,10). The whole path since ACTION_DOWN is redrawn into the mask each time.
				mErasePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				mCanvas.drawPath(mErasePath, mErasePaint);
				if (isPlaySound) {
					// The sound is started only when it is not already playing, so continuous
					// scratching does not restart it.
					if (player == null || !player.isPlaying()) {
						playSound(R.raw.ggk_xz);
					}
				}
			}
			invalidate();
			// The percentage is computed on every move even when there is no listener; firing
			// needs both the threshold and a listener.
			if (getScratchPercentage() > 0.7f && onLotteryListener != null) {
				isKaijiang = true;
				onLotteryListener.onLottery();
			}
			break;
		case MotionEvent.ACTION_UP:
			mErasePath.lineTo(mX, mY);
			// commit the path to our offscreen
			mCanvas.drawPath(mErasePath, mErasePaint);
			// kill this so we don't double draw
			mErasePath.reset();

			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 计算擦除区域占总view面积的百分比
	 */
	private float getScratchPercentage() {
		int start_heigth = 0;
		int width = mEraseMaskBitmap.getWidth(), heigth = mEraseMaskBitmap.getHeight();
		int i = paint_width / 2, j;
		int point_count = 0;
		int count = 0;
		// Samples a grid every paint_width/2 px, starting one step in. A 200x100 mask gives 9
		// columns by 4 rows, or 36 points, and 27 black points give 0.75. Antialiased stroke edges
		// are not exactly black, so they are not counted. If either side of the mask is 20 px or
		// less, no point is sampled, and 0/0 gives NaN, which never exceeds 0.7.
		for (; i < width; i += paint_width / 2) {
			for (j = paint_width / 2 + start_heigth; j < heigth; j += paint_width / 2) {
				if (mEraseMaskBitmap.getPixel(i, j) == Color.BLACK) {
					count++;
				}
				point_count++;
			}
		}

		return (float) count / (float) (point_count);

	}

	public void setOnLotteryListener(OnLotteryListener l) {
		this.onLotteryListener = l;
	}

	private void playSound(int resid) {
		if (player == null) {
			// Created on first use and reused afterwards; MediaPlayer.create can return null,
			// hence the check that follows.
			player = MediaPlayer.create(context, resid);
		}
		if (player != null) {
			player.start();
		}
	}

	public interface OnLotteryListener {
		void onLottery();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The player is freed on detach, and a later scratch creates a new one.
		releasePlayer();
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Releases the player, clears the image and background, and recycles every bitmap recorded by
	 * setBitmapSurface; those bitmaps cannot be drawn after this.
	 */
	public void recycle() {
		releasePlayer();
		setImageBitmap(null);
		setBackgroundDrawable(null);
		for (int i = 0; list_bm != null && i < list_bm.size(); i++) {
			Bitmap bm = list_bm.get(i);
			if (bm != null) {
				bm.recycle();
			}
		}
	}
}
