package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Picture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The device the start command and the tests run the app on, under Robolectric: it starts the
 * stand-in backend, opens StartPageActivity as the launcher would, and then delivers what a user
 * does (tap, type, back, shake, scan, wait) and plays the system's activity stack (starts,
 * finishes, results). It prints the screen as the visible views' classes, id names and texts.
 */
public class Device {
	static final String START_PAGE = "com.tv.galsalia.module.startpage.StartPageActivity";

	/** The open activities, the top last, each with the request code it was started for. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private Application app;
	/** The intents that went to other apps (browser, SMS, installer, ...), in order. */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts the app and waits until the start page has passed on. */
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		freshProcess();
		Backend.start(app.getString(com.tv.galsalia.R.string.root_url));
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(app.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Class<?> startPage = Class.forName(START_PAGE);
		open(new Intent(app, startPage), -1);
		for (int waited = 0; waited < 15000 && !stack.isEmpty() && top().getClass() == startPage; waited += 100) {
			pass(100);
		}
	}

	/**
	 * A new process: the app's singletons that keep the context of the last app started in this
	 * JVM (the net Api classes, the option holders) are dropped, as a new process has none.
	 */
	private static void freshProcess() throws Exception {
		for (String pkg : new String[] { "net", "utils", "module/main/tv2/utils" }) {
			List<String> names = new ArrayList<>();
			for (java.net.URL dir : Collections.list(Device.class.getClassLoader().getResources("com/tv/galsalia/" + pkg))) {
				names.addAll(Arrays.asList(new File(dir.toURI()).list()));
			}
			for (String name : names) {
				if (!name.endsWith(".class") || name.contains("$")) {
					continue;
				}
				Class<?> type = Class.forName(("com/tv/galsalia/" + pkg + "/" + name).replace(".class", "").replace('/', '.'),
						false, Device.class.getClassLoader());
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
						field.setAccessible(true);
						field.set(null, null);
					}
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
		case "key":
			int code = words.length > 1 ? KeyEvent.keyCodeFromString("KEYCODE_" + words[1]) : KeyEvent.KEYCODE_BACK;
			View root = roots().get(roots().size() - 1);
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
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
			pager.setCurrentItem(pager.getCurrentItem() + (line.endsWith(" right") ? -1 : 1), false);
			break;
		case "scan":
			scan(new File(line.substring(5).trim()));
			break;
		case "pull":
			String way = words.length < 3 ? "down" : words[2];
			pull(find(words[1], View.class), way.equals("left") ? -1 : way.equals("right") ? 1 : 0,
					way.equals("up") ? -1 : way.equals("down") ? 1 : 0);
			break;
		case "link":
			follow(line.substring(5).trim());
			break;
		case "wait":
			pass(Integer.parseInt(words[1]));
			break;
		case "screen":
			break;
		default:
			throw new IllegalArgumentException("commands: tap <text or id>, type <id> <text>, back, key <VOLUME_UP...>, shake, swipe <pager id> [right], scan <png>, pull <id> down|up|left|right, link <url>, wait <ms>, screen");
		}
		settle();
	}

	/**
	 * A click as a finger gives it: on the view, its clickable parent, its list row, the page a
	 * pager shows, or the clickable view beside a label.
	 */
	private void tap(View view) {
		if (view instanceof ViewPager) { // a finger on a pager touches the page it shows
			ViewGroup pager = (ViewGroup) view;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() <= pager.getScrollX() && pager.getScrollX() < page.getRight()) {
					view = pager.getChildAt(i);
				}
			}
		}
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
		// a label of a cell (a menu item's name) stands for the clickable view beside it
		ViewGroup cell = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
		for (int i = 0; cell != null && i < cell.getChildCount(); i++) {
			if (cell.getChildAt(i).isClickable()) {
				view = cell.getChildAt(i);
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

	/** A finger drags the view 300 px across: from its top down, bottom up, left edge right or right edge left. */
	private void pull(View view, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = dx == 0 ? view.getWidth() / 2f : dx > 0 ? 20 : view.getWidth() - 20;
		float y = dy == 0 ? view.getHeight() / 2f : dy > 0 ? 20 : view.getHeight() - 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 20; d <= 300; d += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x + dx * d, y + dy * d, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x + dx * 300, y + dy * 300, 0));
		// nothing draws the screen here: the view's scroll (a pager's page) ends as its drawing would end it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		view.computeScroll();
		view.computeScroll();
	}

	/** Follows a link in the web page on the screen: the page's client may take it, or the page loads it. */
	private void follow(String url) {
		for (View view : visibleViews()) {
			if (view instanceof WebView) {
				WebViewClient client = shadowOf((WebView) view).getWebViewClient();
				if (client == null || !client.shouldOverrideUrlLoading((WebView) view, url)) {
					((WebView) view).loadUrl(url);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no web page on this screen");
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

	/** Lets ms of the device's time go by, with real time for the network replies, and draws the screen. */
	public void pass(long ms) throws Exception {
		for (long gone = 0; gone < ms; gone += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			settle();
			// a frame: the screen is drawn, which moves the views' scroll animations on
			for (View root : roots()) {
				Picture frame = new Picture();
				root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
				frame.endRecording();
			}
		}
	}

	/** Runs what is due and plays the activity stack: starts, finishes and results. */
	private void settle() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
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
		gone.pause();
		// what the screen posted while pausing runs before it stops, as on a device
		shadowOf(Looper.getMainLooper()).idle();
		gone.stop().destroy();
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
			if (root != null && root == topDecor) {
				// the dialogs the activity opened before its own window showed are above it all the same
				List<View> dialogs = new ArrayList<>();
				for (View earlier : roots) {
					Context owner = earlier.getContext();
					while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
						owner = ((ContextWrapper) owner).getBaseContext();
					}
					if (owner == top()) {
						dialogs.add(earlier);
					}
				}
				roots.clear();
				roots.add(root);
				roots.addAll(dialogs);
				continue;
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
		if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			String url = ((WebView) view).getUrl();
			return url.replaceAll("\\?.*", "") + " | " + ((WebEngine) Shadow.extract(view)).page();
		}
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
