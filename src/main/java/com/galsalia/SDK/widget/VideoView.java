/*
 * Plays video by pairing this SurfaceView with a MediaPlayer. setVideoPath replaces any previous
 * player and starts asynchronous preparation. Calls to start and seekTo made before preparation
 * are recorded and applied in preparedListener. Surface callbacks attach and detach the player's
 * display whenever the surface or the player appears first. Private listener fields update local
 * state (prepared flag, video size, buffer percent) before passing events to the caller's
 * listeners. release cancels queued handler work and frees the player.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Locale;

/**
 * 视频播放控件:SurfaceView + MediaPlayer;可用setVideoScale设置显示尺寸,视频尺寸变化时回调MySizeChangeLinstener
 */
public class VideoView extends SurfaceView {
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only between onPrepared and the next error or release; every call into player is
	 * guarded by it.
	 */
	private boolean isPrepared = false;
	/** start()在准备完成前调用时,准备完成后再开始 */
	private boolean startWhenPrepared = false;
	/**
	 * Seek position recorded before preparation; 0 also means none is pending.
	 */
	private int seekWhenPrepared = 0;
	private int videoWidth;
	private int videoHeight;
	private int bufferPercentage;
	/**
	 * Posts only the deferred error report, and release clears it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MySizeChangeLinstener mySizeChangeLinstener;

	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				if (player != null) {
					// Covers the case where the player was created before the surface existed.
					player.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Drops the destroyed surface so a later setVideoPath does not bind it.
				surfaceHolder = null;
				if (player != null) {
					player.setDisplay(null);
				}
			}
		});
	}

	public void setVideoPath(String path) {
		// The old player and any queued error report are released first, and isPrepared resets so
		// calls wait for this player.
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(preparedListener);
		player.setOnVideoSizeChangedListener(sizeChangedListener);
		player.setOnErrorListener(errorListener);
		player.setOnInfoListener(infoListener);
		player.setOnBufferingUpdateListener(bufferingListener);
		try {
			player.setDataSource(getContext(), Uri.parse(path));
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparation completes later in preparedListener; until then start and seekTo are
			// only recorded.
			player.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			// 报告放到下一轮消息,调用者在setVideoPath之后才设置监听
			final MediaPlayer mp = player;
			handler.post(new Runnable() {
				@Override
				public void run() {
					errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			});
		}
	}

	public void start() {
		if (isPrepared) {
			player.start();
		}
		// Recorded in both cases, so a prepare still running after this call will start playback
		// when it completes.
		startWhenPrepared = true;
	}

	public void pause() {
		if (isPrepared && player.isPlaying()) {
			player.pause();
		}
		// Clearing the flag stops a prepare still in progress from starting playback.
		startWhenPrepared = false;
	}

	public boolean isPlaying() {
		return isPrepared && player.isPlaying();
	}

	/** 时长,毫秒;未准备好时为-1 */
	public int getDuration() {
		return isPrepared ? player.getDuration() : -1;
	}

	public int getCurrentPosition() {
		return isPrepared ? player.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		if (isPrepared) {
			player.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public int getBufferPercentage() {
		return player != null ? bufferPercentage : 0;
	}

	public void stopPlayback() {
		// After this a new setVideoPath is needed before anything will play.
		release();
		startWhenPrepared = false;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** 设置控件显示的宽高,像素 */
	public void setVideoScale(int width, int height) {
		// Layout params come from the parent, so the view must already be in a layout.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	/** 毫秒转为"mm:ss",满一小时为"hh:mm:ss" */
	public String getTime(int ms) {
		// 3,725,000 ms is 3725 s, that is 1 h 2 min 5 s, giving "01:02:05"; 125,000 ms gives
		// "02:05".
		int seconds = ms / 1000;
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		mySizeChangeLinstener = l;
	}

	private void release() {
		// Removing all messages also drops an error report posted for the player being released.
		handler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
			player = null;
		}
		isPrepared = false;
		bufferPercentage = 0;
	}

	private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			isPrepared = true;
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			// The caller's listener runs before the recorded seek and start are applied.
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mp);
			}
			if (seekWhenPrepared != 0) {
				mp.seekTo(seekWhenPrepared);
				seekWhenPrepared = 0;
			}
			if (startWhenPrepared) {
				mp.start();
			}
		}
	};

	private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// Sizes are stored first because the size listener takes no arguments and reads them
			// back through the getters.
			videoWidth = width;
			videoHeight = height;
			if (mySizeChangeLinstener != null) {
				mySizeChangeLinstener.doMyThings();
			}
		}
	};

	private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			isPrepared = false;
			startWhenPrepared = false;
			if (onErrorListener != null) {
				onErrorListener.onError(mp, what, extra);
			}
			// Returning true marks the error as handled, so MediaPlayer does not also call an
			// OnCompletionListener.
			return true;
		}
	};

	private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Reports the info as unhandled when no caller listener is set.
			return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
		}
	};

	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercentage = percent;
		}
	};
}
