/*
 * Detects shakes from accelerometer readings and reports each one to an OnShakeListener,
 * optionally vibrating as well. Callers start receiving events with registerSensorListener and
 * stop with unregisterSensorListener. After a detection, the isShake flag blocks further reports
 * until a background thread clears it listerTime milliseconds later.
 */
package com.galsalia.SDK.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeTools implements SensorEventListener {

	private SensorManager mSensorManager;
	private Vibrator vibrator;
	private boolean isRegister = false;
	private boolean isShake = false;
	private boolean isVibrator = true;
	private OnShakeListener listener;
	/**
	 * Lock-out in milliseconds after a detected shake. A change only affects re-arm threads
	 * started afterwards.
	 */
	private int listerTime = 1500;

	public ShakeTools(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setVibrator(boolean isVibrator) {
		this.isVibrator = isVibrator;
	}

	public void setListenerTime(int time) {
		listerTime = time;
	}

	public void registerSensorListener() {
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
		        SensorManager.SENSOR_DELAY_GAME);
		isRegister = true;
	}

	public void unregisterSensorListener() {
		mSensorManager.unregisterListener(this);
		isRegister = false;
	}

	public boolean isRegister() {
		return isRegister;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Any axis beyond 12 m/s² counts. A phone at rest reads about 9.8 on its vertical axis
			// from gravity alone, so it stays below the threshold. Example: readings (3, 13, 8)
			// trigger a shake, while (3, 11, 9) do not.
			if ((Math.abs(values[0]) > 12 || Math.abs(values[1]) > 12 || Math.abs(values[2]) > 12) && !isShake) {
				isShake = true;
				if (vibrator != null && isVibrator) {
					vibrator.vibrate(500);
				}
				if (listener != null) {
					listener.OnShake();
				}
				// re-arm shake detection after the listening delay
				new Thread() {
					public void run() {
						try {
							sleep(listerTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Clearing the flag from the background thread re-enables detection.
						// Readings that arrive during the wait are dropped.
						isShake = false;
					}
				}.start();
			}
		}
	}

	public void setOnShakeListener(OnShakeListener l) {
		this.listener = l;
	}

	public interface OnShakeListener {
		public void OnShake();
	}
}
