package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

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
	private int toastsSeen;
	/** The intents that went to other apps (browser, SMS, installer, ...), in order. */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts the app and waits until the start page has passed on. */
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		newProcess();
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
	 * A new process has none of the app's net singletons (com.tv.galsalia.net): under one JVM they
	 * would still hold an earlier test's Application, and so its user.
	 */
	private static void newProcess() throws Exception {
		File dir = new File(Device.class.getClassLoader().getResource("com/tv/galsalia/net/ApiUtil.class").toURI()).getParentFile();
		for (String name : dir.list()) {
			if (name.endsWith(".class")) {
				Class<?> type = Class.forName("com.tv.galsalia.net." + name.substring(0, name.length() - 6));
				for (Field field : type.getDeclaredFields()) {
					if (field.getModifiers() == (Modifier.PRIVATE | Modifier.STATIC) && field.getType() == type) {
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
		case "scan":
			scan(new File(line.substring(5).trim()));
			break;
		case "swipe":
			ViewPager pager = find(words[1], ViewPager.class);
			pager.setCurrentItem(pager.getCurrentItem() + (line.endsWith(" right") ? -1 : 1), false);
			break;
		case "scratch":
			scratch();
			break;
		case "wait":
			pass(Integer.parseInt(words[1]));
			break;
		case "screen":
			break;
		default:
			throw new IllegalArgumentException("commands: tap <text or id>, type <id> <text>, back, shake, swipe <pager id> [right], scan <png>, scratch, wait <ms>, screen");
		}
		settle();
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
			if (v.isClickable() && !v.hasOnClickListeners() && v == view) {
				// a key that listens to the finger itself
				touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
				touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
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

	/** A finger on the view at (x, y). */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger rubs the scratch card in the middle of the screen, row by row, from edge to edge. */
	private void scratch() {
		View card = null;
		int middle = roots().get(0).getWidth() / 2;
		for (View view : visibleViews()) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			if (view.getClass().getSimpleName().equals("GuaGuaKaView") && at[0] <= middle && middle < at[0] + view.getWidth()) {
				card = view;
			}
		}
		if (card == null) {
			throw new IllegalArgumentException("no scratch card on this screen");
		}
		touch(card, MotionEvent.ACTION_DOWN, 1, 1);
		for (int y = 1; y < card.getHeight(); y += 15) {
			for (int x = 1; x < card.getWidth(); x += 15) {
				touch(card, MotionEvent.ACTION_MOVE, (y / 15) % 2 == 0 ? x : card.getWidth() - x, y);
			}
		}
		touch(card, MotionEvent.ACTION_UP, 1, card.getHeight() - 1);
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

	/**
	 * The visible view with this id name, or else with this text, in the topmost window; "key#n"
	 * is the n-th of them from the top of the screen (list rows with the same ids).
	 */
	private <T extends View> T find(String key, Class<T> type) {
		List<View> views = visibleViews();
		if (key.matches(".+#\\d+")) {
			int n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
			key = key.substring(0, key.lastIndexOf('#'));
			for (View v : views) {
				if (type.isInstance(v) && (key.equals(idName(v)) || key.equals(text(v))) && --n == 0) {
					return type.cast(v);
				}
			}
		}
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
		for (long gone = 0; gone < ms; gone++) {
			if (gone % 20 == 0) {
				Thread.sleep(20);
			}
			SystemClock.sleep(1);
			settle();
		}
	}

	/**
	 * Runs what is due, one task at a time: the device's clock goes on while it works (1 ms a
	 * task), so a view that posts itself again until its time is up (a gallery's fling) ends.
	 */
	private static void run() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!main.isIdle()) {
			main.runOneTask();
			SystemClock.sleep(1);
		}
	}

	/** Runs what is due and plays the activity stack: starts, finishes and results. */
	private void settle() {
		boolean changed = true;
		while (changed) {
			changed = false;
			run();
			if (!stack.isEmpty()) {
				ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
				Intent intent = shadowOf(app).getNextStartedActivity();
				if (forResult != null) {
					timed(() -> open(forResult.intent, forResult.requestCode));
					changed = true;
					continue;
				}
				if (intent != null) {
					timed(() -> open(intent, -1));
					changed = true;
					continue;
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing()) {
					int index = i;
					timed(() -> close(index));
					changed = true;
					break;
				}
			}
		}
	}

	/**
	 * The system's own steps (an activity's start or end) take a device time: its clock runs on
	 * meanwhile, so a view that posts itself again until its time is up (a gallery's fling) ends.
	 */
	private static void timed(Runnable step) {
		Thread clock = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(1);
					SystemClock.sleep(1);
				}
			} catch (InterruptedException e) {
			}
		});
		clock.setDaemon(true);
		clock.start();
		try {
			step.run();
		} finally {
			clock.interrupt();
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
		List<View> dialogs = new ArrayList<>();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root == topDecor) {
				// the top activity's dialogs opened while it was starting lie above it too
				for (View earlier : roots) {
					if (owner(earlier.getContext()) == top()) {
						dialogs.add(earlier);
					}
				}
				roots.clear();
			}
			if (root != null && root.isShown()) {
				roots.add(root);
				if (root == topDecor) {
					roots.addAll(dialogs);
				}
			}
		}
		return roots;
	}

	private static Context owner(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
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
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("(toast: ").append(ShadowToast.getTextOfLatestToast()).append(")\n");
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
