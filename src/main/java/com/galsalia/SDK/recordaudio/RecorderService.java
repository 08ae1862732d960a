package com.galsalia.SDK.recordaudio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.galsalia.SDK.utils.SDLog;

import java.io.IOException;

/**
 * 录音服务:startRecording开始把麦克风录到指定文件,stopRecording结束
 */
public class RecorderService extends Service {
	private static final String ACTION = "action";
	private static final int ACTION_START = 1;
	private static final int ACTION_STOP = 2;
	private static final String EXTRA_FORMAT = "format";
	private static final String EXTRA_PATH = "path";
	private static final String EXTRA_HIGH_QUALITY = "high_quality";
	private static final String EXTRA_MAX_FILE_SIZE = "max_file_size";

	private MediaRecorder recorder;

	/** maxFileSize小于等于0时不限大小 */
	public static void startRecording(Context context, int outputFormat, String path,
			boolean highQuality, long maxFileSize) {
		Intent intent = new Intent(context, RecorderService.class);
		intent.putExtra(ACTION, ACTION_START);
		intent.putExtra(EXTRA_FORMAT, outputFormat);
		intent.putExtra(EXTRA_PATH, path);
		intent.putExtra(EXTRA_HIGH_QUALITY, highQuality);
		intent.putExtra(EXTRA_MAX_FILE_SIZE, maxFileSize);
		context.startService(intent);
	}

	public static void stopRecording(Context context) {
		Intent intent = new Intent(context, RecorderService.class);
		intent.putExtra(ACTION, ACTION_STOP);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra(ACTION, 0) == ACTION_START) {
			start(intent.getIntExtra(EXTRA_FORMAT, MediaRecorder.OutputFormat.AMR_NB),
					intent.getStringExtra(EXTRA_PATH),
					intent.getBooleanExtra(EXTRA_HIGH_QUALITY, false),
					intent.getLongExtra(EXTRA_MAX_FILE_SIZE, -1L));
		} else {
			stop();
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void start(int outputFormat, String path, boolean highQuality, long maxFileSize) {
		stop();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(outputFormat);
		recorder.setAudioEncoder(highQuality && outputFormat != MediaRecorder.OutputFormat.AMR_NB
				? MediaRecorder.AudioEncoder.AMR_WB
				: MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		if (maxFileSize > 0) {
			recorder.setMaxFileSize(maxFileSize);
		}
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			SDLog.e("RecorderService", "start recording failed: " + e);
			recorder.release();
			recorder = null;
		}
	}

	private void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				SDLog.e("RecorderService", "stop recording failed: " + e);
			}
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
