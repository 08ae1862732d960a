/*
 * Plays short sounds through one SoundPool on the music stream, with at most play_num streams at
 * once. load returns a sound ID to pass to play. play returns a stream ID, or zero on failure, and
 * that stream ID is what pause, resume and stop expect.
 */
package com.galsalia.SDK.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayerUtil {

	private SoundPool soundPool;
	private Context context;

	public SoundPlayerUtil(Context context, int play_num) {
		this.context = context;
		soundPool = new SoundPool(play_num, AudioManager.STREAM_MUSIC, 0);
	}

	public int load(int resid) {
		return soundPool.load(context, resid, 1);
	}

	public int play(int id) {
		return soundPool.play(id, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
	}

	/**
	 * A loop of 0 plays once, and -1 repeats forever.
	 */
	public int play(int id, int loop) {
		return soundPool.play(id, (float) 1.0, (float) 1.0, 0, loop, (float) 1.0);
	}

	public void pause(int streamID) {
		soundPool.pause(streamID);
	}

	public void resume(int streamID) {
		soundPool.resume(streamID);
	}

	public void stop(int streamID) {
		soundPool.stop(streamID);
	}

	public void release() {
		soundPool.release();
	}
}
