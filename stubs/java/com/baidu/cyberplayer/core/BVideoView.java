package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Baidu's video player view BVideoView (an outside player SDK with its own decoder):
 * a plain view that decodes and shows nothing. It plays the video's clock only: start() reports
 * prepared (on the main looper) and plays; a video has a fixed length of 60 s, since nothing is
 * read to learn its real one, and its position (in seconds, as the player's is) advances once a
 * second until it reaches that length and completion is reported. A live stream (an rtmp:// or
 * rtsp:// path) has duration 0 and never completes. stopPlayback() of a started (or preparing)
 * video reports completion, as the player does. An empty path reports an error, not prepared.
 */
public class BVideoView extends View {
	/** The length given to every (non-live) video, in seconds. */
	private static final int LENGTH = 60;

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPrepared;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;
	private volatile String path;
	/** Counts the loads of a path, so that a prepare posted for an earlier load is dropped. */
	private volatile int load;
	private volatile boolean preparing;
	private volatile boolean started;
	private volatile boolean playing;
	private volatile int duration = -1;
	private volatile int position;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			position++;
			if (position >= duration) {
				position = duration;
				playing = false;
				started = false;
				if (onCompletion != null) {
					onCompletion.onCompletion();
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The keys would authorise the player SDK; there is nothing to authorise here. */
	public static void setAKSK(String ak, String sk) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPrepared = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletion = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onError = listener;
	}

	/** No buffering happens, so no info (701/702) is ever reported. */
	public void setOnInfoListener(OnInfoListener listener) {
	}

	public void showCacheInfo(boolean show) {
	}

	public void setVideoPath(String path) {
		this.path = path;
		load++;
		handler.removeCallbacks(tick);
		preparing = false;
		started = false;
		playing = false;
		duration = -1;
		position = 0;
	}

	public void start() {
		final String source = path;
		final int thisLoad = load;
		preparing = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (thisLoad != load) {
					return;
				}
				preparing = false;
				if (source == null || source.length() == 0) {
					if (onError != null) {
						onError.onError(1, 0);
					}
					return;
				}
				boolean live = source.startsWith("rtmp://") || source.startsWith("rtsp://");
				duration = live ? 0 : LENGTH;
				position = live ? 0 : Math.min(position, duration);
				started = true;
				playing = true;
				if (onPrepared != null) {
					onPrepared.onPrepared();
				}
				if (!live) {
					handler.postDelayed(tick, 1000);
				}
			}
		});
	}

	public boolean isPlaying() {
		return playing;
	}

	public void pause() {
		playing = false;
		handler.removeCallbacks(tick);
	}

	public void resume() {
		if (started && !playing) {
			playing = true;
			if (duration > 0) {
				handler.postDelayed(tick, 1000);
			}
		}
	}

	/** In seconds; before it is prepared a video has a position of 0 or the one it was sought to. */
	public void seekTo(int seconds) {
		position = duration > 0 ? Math.max(0, Math.min(seconds, duration)) : Math.max(0, seconds);
	}

	public void stopPlayback() {
		boolean active = preparing || started;
		setVideoPath(path);
		if (active) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onCompletion != null) {
						onCompletion.onCompletion();
					}
				}
			});
		}
	}

	/** In seconds; -1 until prepared, 0 for a live stream. */
	public int getDuration() {
		return duration;
	}

	/** In seconds. */
	public int getCurrentPosition() {
		return position;
	}
}
