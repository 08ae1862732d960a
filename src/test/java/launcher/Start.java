package launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): starts the app on the Device, prints the screen, then
 * reads one command a line from standard input and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Device device = new Device();
		device.start();
		System.out.print(device.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				device.command(line);
			} catch (RuntimeException e) {
				System.out.println("! " + e.getMessage());
			}
			System.out.print(device.screen());
			System.out.flush();
			if (device.closed()) {
				System.out.println("(the app has closed)");
				return;
			}
		}
	}
}
