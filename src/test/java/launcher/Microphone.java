package launcher;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's microphone (registered in robolectric.properties): a recorder writes what it
 * heard, silence, to its output file, as AMR-NB frames of 20 ms, one for each 20 ms recorded.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes());
			for (long ms = started; ms < SystemClock.uptimeMillis(); ms += 20) {
				out.write(0x3c);
				out.write(new byte[31]);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
