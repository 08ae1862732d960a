package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.tv.galsalia.net.ApiUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The device the start command and the tests run the app on, under Robolectric: it starts the
 * stand-in backend, opens StartPageActivity as the launcher would, and then delivers what a user
 * does (tap, type, swipe, back, shake, scan, wait) and plays the system's activity stack (starts,
 * finishes, results). It prints the screen as the visible views' classes, id names and texts.
 */
public class Device {
	static final String START_PAGE = "com.tv.galsalia.module.startpage.StartPageActivity";

	/** The device of the test before in this JVM. */
	private static Device last;
	/** The open activities, the top last, each with the request code it was started for. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private Application app;
	/** The intents that went to other apps (browser, SMS, installer, ...), in order. */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts the app and waits until the start page has passed on. */
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// an earlier test's screens (their requests, timers and threads) end, as its process would
		if (last != null) {
			last.shutDown();
		}
		last = this;
		dropApiSingletons();
		// frames come as the device's clock advances (see playFrames), so an endless animation can't hold the looper
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
		Backend.start(app.getString(com.tv.galsalia.R.string.root_url));
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(app.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Class<?> startPage = Class.forName(START_PAGE);
		open(new Intent(app, startPage), -1);
		for (int waited = 0; waited < 15000 && !stack.isEmpty() && top().getClass() == startPage; waited += 100) {
			pass(100);
		}
	}

	/** Closes the screens (pause, stop, destroy) as the end of the process would. */
	private void shutDown() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				if (i == stack.size() - 1) {
					stack.get(i).pause().stop();
				}
				stack.get(i).destroy();
			} catch (RuntimeException e) {
				// a screen left half-way by a failed test
			}
		}
		stack.clear();
	}

	/**
	 * Drops the app's Api singletons (com.tv.galsalia.net): they would keep the Application, and so
	 * the stored user, of an earlier test in this JVM, where a device has one Application a process.
	 */
	private static void dropApiSingletons() throws Exception {
		File net = new File(ApiUtil.class.getResource("ApiUtil.class").toURI()).getParentFile();
		for (String name : net.list((dir, file) -> file.endsWith(".class"))) {
			Class<?> type = Class.forName("com.tv.galsalia.net." + name.replace(".class", ""));
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Carries out one command line of the start command. */
	public void command(String line) throws Exception {
		String[] words = line.split("\\s+", 3);
		switch (words[0]) {
		case "tap":
			tap(find(line.substring(4).trim(), View.class));
			break;
		case "type":
			EditText edit = find(words[1], EditText.class);
			edit.requestFocus();
			edit.setText(words.length > 2 ? words[2] : "");
			break;
		case "back":
			View root = roots().get(roots().size() - 1);
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "shake":
			SensorManager manager = (SensorManager) app.getSystemService(app.SENSOR_SERVICE);
			Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 25f, 3f, 9.8f })
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			break;
		case "swipe":
			ViewPager pager = find(words[1], ViewPager.class);
			pager.setCurrentItem(pager.getCurrentItem() + (words[2].equals("left") ? 1 : -1), false);
			break;
		case "scan":
			scan(new File(line.substring(5).trim()));
			break;
		case "wait":
			pass(Integer.parseInt(words[1]));
			break;
		case "screen":
			break;
		default:
			throw new IllegalArgumentException("commands: tap <text or id>, type <id> <text>, swipe <id> left|right, back, shake, scan <png>, wait <ms>, screen");
		}
		settle(true);
	}

	/** A click as a finger gives it: on the view, its clickable parent, its list row, or the icon beside its label. */
	private void tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
		ViewGroup cell = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
		for (int i = 0; cell != null && i < cell.getChildCount(); i++) {
			if (cell.getChildAt(i).isClickable() && cell.getChildAt(i).getVisibility() == View.VISIBLE) {
				cell.getChildAt(i).performClick();
				return;
			}
		}
		view.performClick();
	}

	/** Hands the picture to the QR camera stand-in on the screen. */
	private void scan(File png) throws Exception {
		for (View view : visibleViews()) {
			if (view.getClass().getName().equals("com.google.zxing.android.view.CameraView")) {
				view.getClass().getMethod("see", File.class).invoke(view, png);
				return;
			}
		}
		throw new IllegalArgumentException("no camera on this screen");
	}

	/** The visible view with this id name, or else with this text, in the topmost window. */
	private <T extends View> T find(String key, Class<T> type) {
		List<View> views = visibleViews();
		for (int pass = 0; pass < 3; pass++) {
			for (int i = views.size() - 1; i >= 0; i--) {
				View v = views.get(i);
				boolean match = pass == 0 ? key.equals(idName(v))
						: v instanceof TextView && (pass == 1 ? key.equals(text(v)) : text(v).contains(key));
				if (match && type.isInstance(v)) {
					return type.cast(v);
				}
			}
		}
		throw new IllegalArgumentException("nothing on the screen is called " + key);
	}

	/** Lets ms of the device's time go by, with real time for the network replies. */
	public void pass(long ms) throws Exception {
		for (long gone = 0; gone < ms; gone += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			settle(false);
		}
	}

	/** Lets the frames asked for play out, up to 10 s of the device's time (an endless animation plays on). */
	private void playFrames() {
		for (int ms = 0; ms < 10000 && ShadowChoreographer.getNextVsyncTimeNanos() != 0; ms += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs what is due (after a command, the frames too) and plays the activity stack: starts, finishes and results. */
	private void settle(boolean frames) {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			if (frames) {
				playFrames();
			}
			if (!stack.isEmpty()) {
				ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
				Intent intent = shadowOf(app).getNextStartedActivity();
				if (forResult != null) {
					open(forResult.intent, forResult.requestCode);
					changed = true;
					continue;
				}
				if (intent != null) {
					open(intent, -1);
					changed = true;
					continue;
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing()) {
					close(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (Exception e) {
			System.out.println("(leaves the app: " + intent + ")");
			outside.add(intent);
			if (requestCode >= 0) {
				shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
			}
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
		if (stack.size() > 1) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
			if (!below.get().isFinishing()) {
				below.stop();
			}
		}
	}

	private void close(int index) {
		ActivityController<? extends Activity> gone = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		boolean wasTop = index == stack.size();
		gone.pause().stop().destroy();
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
			if (requestCode >= 0) {
				ShadowActivity result = shadowOf(gone.get());
				shadowOf(back.get()).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
			}
			back.restart().resume();
		}
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The open activities, the bottom first. */
	public List<Activity> activities() {
		List<Activity> list = new ArrayList<>();
		for (ActivityController<? extends Activity> controller : stack) {
			list.add(controller.get());
		}
		return list;
	}

	/** The top activity's window and the windows opened above it (dialogs, pop-ups). */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		View topDecor = stack.isEmpty() ? null : top().getWindow().peekDecorView();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root == topDecor) {
				roots.clear();
			}
			if (root != null && root.isShown()) {
				roots.add(root);
			}
		}
		return roots;
	}

	private List<View> visibleViews() {
		List<View> views = new ArrayList<>();
		for (View root : roots()) {
			collect(root, views);
		}
		return views;
	}

	private void collect(View view, List<View> into) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		into.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), into);
			}
		}
	}

	/** The screen: the top activity's name, then one visible view a line. */
	public String screen() {
		StringBuilder out = new StringBuilder("== ").append(stack.isEmpty() ? "(no screen)" : top().getClass().getSimpleName()).append('\n');
		for (View root : roots()) {
			print(root, 0, out);
		}
		return out.toString();
	}

	public boolean closed() {
		return stack.isEmpty();
	}

	private void print(View view, int depth, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(view);
		String text = text(view);
		if (id != null || !text.isEmpty()) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < depth; i++) {
				line.append("  ");
			}
			line.append(view.getClass().getSimpleName());
			if (id != null) {
				line.append(" #").append(id);
			}
			if (!text.isEmpty()) {
				line.append(" \"").append(text.replace("\n", "\\n")).append('"');
			}
			if (view instanceof CompoundButton) {
				line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
			}
			out.append(line).append('\n');
			depth++;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), depth, out);
			}
		}
	}

	private String idName(View view) {
		if (view.getId() == View.NO_ID) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private String text(View view) {
		if (!(view instanceof TextView)) {
			return "";
		}
		TextView tv = (TextView) view;
		CharSequence text = tv.getText();
		if ((text == null || text.length() == 0) && view instanceof EditText && tv.getHint() != null) {
			return "(" + tv.getHint() + ")";
		}
		return text == null ? "" : text.toString();
	}
}
