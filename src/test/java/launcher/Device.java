package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
	/** The picture the user picks the next time the app opens the gallery (command pick). */
	private File gallery;
	/** The field last typed into: the keyboard's action key acts on it (command enter). */
	private TextView typed;
	/** The phone's address book: name and number. */
	public static final String[][] CONTACTS = { { "老观众", "138 0000 0001" }, { "小李", "13912345678" } };

	/** The contacts app's provider: the address book's phone numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] contact : CONTACTS) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : contact[0];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Starts the app and waits until the start page has passed on. */
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (URL dir : Collections.list(Device.class.getClassLoader().getResources("com/tv/galsalia"))) {
			newProcess(new File(dir.toURI()), "com.tv.galsalia");
		}
		Backend.start(app.getString(com.tv.galsalia.R.string.root_url));
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(app.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Class<?> startPage = Class.forName(START_PAGE);
		open(new Intent(app, startPage), -1);
		for (int waited = 0; waited < 15000 && !stack.isEmpty() && top().getClass() == startPage; waited += 100) {
			pass(100);
		}
	}

	/**
	 * The app starts in a new process: a singleton (an instance in a static field of its own class)
	 * still holding the Application of an earlier run in this JVM is dropped.
	 */
	private void newProcess(File dir, String pkg) throws Exception {
		for (File file : dir.listFiles()) {
			String name = file.getName();
			if (file.isDirectory()) {
				newProcess(file, pkg + "." + name);
			} else if (name.endsWith(".class")) {
				Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, Device.class.getClassLoader());
				for (Field field : type.getDeclaredFields()) {
					if (field.getType() == type && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						Object single = field.get(null);
						for (Field held : type.getDeclaredFields()) {
							held.setAccessible(true);
							boolean context = Context.class.isAssignableFrom(held.getType()) && !Modifier.isStatic(held.getModifiers());
							if (single != null && context && held.get(single) != null && held.get(single) != app) {
								field.set(null, null);
							}
						}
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
			typed = edit;
			break;
		case "enter":
			int action = typed.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			typed.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
			break;
		case "swipe":
			swipe(find(words[1], View.class), words[2]);
			break;
		case "pick":
			gallery = new File(line.substring(5).trim());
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
		case "wait":
			pass(Integer.parseInt(words[1]));
			break;
		case "screen":
			break;
		default:
			throw new IllegalArgumentException("commands: tap <text or id>, type <id> <text>, enter, swipe <text or id> up|down|left|right, back, shake, scan <png>, pick <png>, wait <ms>, screen");
		}
		settle();
	}

	/** A click as a finger gives it: on the view, its clickable parent, or its list row. */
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
		view.performClick();
	}

	/** A finger drawn along the view: up, down, left or right. */
	private void swipe(View view, String way) {
		long t = SystemClock.uptimeMillis();
		boolean across = way.equals("left") || way.equals("right");
		float size = across ? view.getWidth() : view.getHeight();
		float from = way.equals("down") || way.equals("right") ? size / 10 : size * 9 / 10, to = size - from;
		for (int i = 0; i <= 11; i++) {
			float at = from + (to - from) * Math.min(i, 10) / 10;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, across ? at : 50, across ? 50 : at, 0));
		}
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
			settle();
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
			if (requestCode >= 0 && gallery != null && Intent.ACTION_PICK.equals(intent.getAction())) {
				shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
				gallery = null;
			} else if (requestCode >= 0) {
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
