/*
 * Applies pinch zoom, drag and fling to the image through a single Matrix shared by all gestures.
 * onTouchEvent feeds touches to a ScaleGestureDetector and, when no pinch is in progress, to a
 * GestureDetector. Both detectors change the matrix and report scale or translation to an optional
 * listener. A fling becomes a FlingAnimation driven by a posted frame loop that passes elapsed
 * time to the animation. A new touch clears the animation so the loop stops on its next run.
 */
package com.galsalia.SDK.widget.GestureImageview;

import android.content.Context;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动和惯性滑动的ImageView(图片矩阵变换),惯性滑动由FlingAnimation逐帧推进
 */
public class GestureImageView extends ImageView {
	/**
	 * Delay between fling frames, a little over 60 frames per second.
	 */
	private static final long FRAME_MS = 16;

	private final Matrix matrix = new Matrix();
	/**
	 * Running product of all pinch factors, reported to the listener rather than read back from
	 * the matrix.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private GestureImageViewListener gestureImageViewListener;

	private Animation animation;
	private long lastFrameTime;
	/**
	 * Each run passes the milliseconds since the previous frame to the current animation and posts
	 * itself again while update returns true; once animation is null or finished, the field is
	 * cleared and the loop ends.
	 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (animation != null && animation.update(GestureImageView.this, now - lastFrameTime)) {
				lastFrameTime = now;
				postDelayed(this, FRAME_MS);
			} else {
				animation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				scale *= factor;
				// Scaling about the pinch focus keeps the point between the fingers fixed on
				// screen.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				if (gestureImageViewListener != null) {
					gestureImageViewListener.onScale(scale);
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are previous minus current position, so they are negated to
				// make the image follow the finger.
				move(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Each fling starts a fresh animation whose per-frame deltas go through move, the
				// same path as dragging.
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float deltaX, float deltaY) {
						move(deltaX, deltaY);
					}

					@Override
					public void onComplete() {
					}
				});
				play(fling);
				return true;
			}
		});
	}

	public void setGestureImageViewListener(GestureImageViewListener l) {
		gestureImageViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 新的触摸停止正在进行的惯性滑动
			animation = null;
			if (gestureImageViewListener != null) {
				gestureImageViewListener.onTouch(event.getX(), event.getY());
			}
		}
		scaleDetector.onTouchEvent(event);
		// While a pinch is in progress the gesture detector is skipped, so a two-finger zoom is
		// not also taken as a drag or fling.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// The event is always consumed so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Translates after the existing transforms and reports the matrix's resulting total
	 * translation, not the step, to the listener.
	 */
	private void move(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
		if (gestureImageViewListener != null) {
			float[] values = new float[9];
			matrix.getValues(values);
			gestureImageViewListener.onPosition(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
		}
	}

	private void play(Animation a) {
		animation = a;
		lastFrameTime = SystemClock.uptimeMillis();
		// Removing a pending step first keeps only one frame loop queued when flings follow one
		// another.
		removeCallbacks(animationStep);
		postDelayed(animationStep, FRAME_MS);
	}
}
