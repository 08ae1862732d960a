package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device the start command and the tests run the app on, under Robolectric: it starts the
 * stand-in backend, opens StartPageActivity as the launcher would, and then delivers what a user
 * does (tap, type, back, key, hold, swipe, shake, scan, pick, away, rotate, wait) and plays the system's
 * activity stack (starts, finishes, results), its services and its media player (which streams
 * the address it is given). It prints the screen as the visible views' classes, id names and texts.
 */
public class Device {
	static final String START_PAGE = "com.tv.galsalia.module.startpage.StartPageActivity";

	/** The device of the test before in this JVM. */
	private static Device last;
	/** The open activities, the top last, each with the request code it was started for. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private Application app;
	private int toastsSeen;
	/** The intents that went to other apps (browser, SMS, installer, ...), in order. */
	public final List<Intent> outside = new ArrayList<>();
	/** The audio addresses the media player streamed, in order. */
	public final List<String> played = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** the picture the user picks (or takes) when the app next asks the album (or the camera) for one */
	private File picked;
	private Bitmap frame;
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

	/** The media store: a file it is asked to scan (a camera's picture, arg its path) it knows by the file's address. */
	public static class Media extends Contacts {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}
	}

	/** Starts the app and waits until the start page has passed on. */
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// an earlier test's screens (their requests, timers and threads) end, as its process would
		if (last != null) {
			last.shutDown();
		}
		last = this;
		freshProcess();
		// frames come as the device's clock advances (see playFrames), so an endless animation can't hold the looper
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
		Backend.start(app.getString(com.tv.galsalia.R.string.root_url));
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(app.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> stream(ReflectionHelpers.getField(source, "dataSource")));
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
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
		// what the closing screens posted (for now or a moment later) dies with the process: it must not run in the next one
		for (int i = 0; i < 20; i++) {
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				break;
			} catch (RuntimeException e) {
				// a dead screen's task
			}
		}
	}

	/**
	 * A new process: the net Api singletons that keep the context, and so the user, of the last
	 * app started in this JVM are dropped, as a new process has none. (The option holders stay:
	 * the Application, already created, has set them up.)
	 */
	private static void freshProcess() throws Exception {
		for (String pkg : new String[] { "net" }) {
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
			typed = edit;
			break;
		case "enter":
			int action = typed.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			typed.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
			break;
		case "back":
			press(KeyEvent.KEYCODE_BACK);
			break;
		case "key":
			press(KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase()));
			break;
		case "hold":
			View button = find(words[1], View.class);
			long down = SystemClock.uptimeMillis();
			touch(button, MotionEvent.ACTION_DOWN, down, 0, 0);
			pass(Integer.parseInt(words[2]));
			touch(button, MotionEvent.ACTION_UP, down, 0, 0);
			break;
		case "swipe":
			swipe(find(words[1], View.class), words[2]);
			break;
		case "pick":
			picked = new File(line.substring(5).trim());
			break;
		case "install":
			PackageInfo installed = new PackageInfo();
			installed.packageName = words[1];
			shadowOf(app.getPackageManager()).installPackage(installed);
			// with its launcher screen, as an installed app has
			ComponentName main = new ComponentName(words[1], words[1] + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
			break;
		case "away":
			// the home key: the screen is left (paused, stopped) for that long, then opened again from the recent apps
			ActivityController<? extends Activity> left = stack.get(stack.size() - 1);
			left.pause().stop();
			pass(Integer.parseInt(words[1]));
			left.restart().resume();
			break;
		case "rotate":
			// the phone is turned: the screen is made again, in the other orientation, from its saved state
			boolean landscape = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
			ActivityController<? extends Activity> turned = stack.get(stack.size() - 1);
			Bundle state = new Bundle();
			turned.pause().saveInstanceState(state).stop().destroy();
			stack.set(stack.size() - 1, Robolectric.buildActivity(turned.get().getClass(), turned.get().getIntent()).setup(state));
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
		case "link":
			follow(line.substring(5).trim());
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
			throw new IllegalArgumentException("commands: tap <text or id>[#n], type <id> <text>, enter, back, key <name>, hold <id> <ms>,"
					+ " swipe <id> up|down|left|right, shake, scan <png>, scratch, pick <picture>, install <package>, link <url>, away <ms>, rotate, wait <ms>, screen");
		}
		settle(true);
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
			if (v.isClickable() && !v.isEnabled()) {
				return; // a disabled view takes the finger and does nothing
			}
			if (v.isClickable() && !v.hasOnClickListeners() && v == view) {
				// a key that listens to the finger itself
				touchAt(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
				touchAt(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
		// a label of something clickable beside it (a menu icon's name)
		ViewGroup item = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
		for (int i = 0; item != null && i < item.getChildCount(); i++) {
			if (item.getChildAt(i).isClickable() && item.getChildAt(i).getVisibility() == View.VISIBLE) {
				if (item.getChildAt(i).isEnabled()) {
					item.getChildAt(i).performClick();
				}
				return;
			}
		}
		if (view.isEnabled()) {
			view.performClick();
		}
	}

	private void press(int keyCode) {
		View root = roots().get(roots().size() - 1);
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** A finger at the view's centre moved by (dx, dy), through its window. */
	private void touch(View view, int action, long downTime, float dx, float dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f + dy, 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drawn across the view (over 0.8 of its size) in the direction it moves. */
	private void swipe(View view, String direction) {
		float dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
		float dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
		float w = view.getWidth() * 0.4f * dx, h = view.getHeight() * 0.4f * dy;
		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, down, -w, -h);
		for (int step = -9; step <= 10; step++) {
			tick(10);
			touch(view, MotionEvent.ACTION_MOVE, down, w * step / 10, h * step / 10);
		}
		touch(view, MotionEvent.ACTION_UP, down, w, h);
		// the finger is lifted: the display draws on until the view has settled (a pager on its page)
		for (int i = 0; i < 30; i++) {
			tick(20);
			draw();
		}
	}

	/** The player streams the address; what it gets is the clip it plays (AMR-NB: 20 ms a 32-byte frame). */
	private ShadowMediaPlayer.MediaInfo stream(String address) {
		try (InputStream in = new URL(address).openStream()) {
			int frames = (in.readAllBytes().length - 6) / 32;
			System.out.println("(plays " + address + ")");
			played.add(address);
			return new ShadowMediaPlayer.MediaInfo(Math.max(frames, 1) * 20, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** A finger on the view at (x, y). */
	private static void touchAt(View view, int action, float x, float y) {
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
		touchAt(card, MotionEvent.ACTION_DOWN, 1, 1);
		for (int y = 1; y < card.getHeight(); y += 15) {
			for (int x = 1; x < card.getWidth(); x += 15) {
				touchAt(card, MotionEvent.ACTION_MOVE, (y / 15) % 2 == 0 ? x : card.getWidth() - x, y);
			}
		}
		touchAt(card, MotionEvent.ACTION_UP, 1, card.getHeight() - 1);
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

	/**
	 * The visible view with this id name, or else with this text, in the topmost window that has
	 * one, above any window that a dialog covers (a finger reaches no further); "key#n" is the
	 * n-th of them from the top of the screen (list rows with the same ids).
	 */
	private <T extends View> T find(String key, Class<T> type) {
		List<View> roots = roots();
		for (int r = roots.size() - 1; r >= 0; r--) {
			List<View> views = new ArrayList<>();
			collect(roots.get(r), views);
			T found = find(key, type, views);
			if (found != null) {
				return found;
			}
			int flags = roots.get(r).getLayoutParams() instanceof WindowManager.LayoutParams
					? ((WindowManager.LayoutParams) roots.get(r).getLayoutParams()).flags : 0;
			if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
				break; // a dialog: the windows under it are out of reach
			}
		}
		throw new IllegalArgumentException("nothing on the screen is called " + key);
	}

	private <T extends View> T find(String key, Class<T> type, List<View> views) {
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
		return null;
	}

	/** Lets ms of the device's time go by, with real time for the network replies, and draws the screen. */
	public void pass(long ms) throws Exception {
		for (long gone = 0; gone < ms; gone += 20) {
			Thread.sleep(20);
			tick(20);
			settle(false);
			draw();
		}
	}

	/** The display draws a frame of each window (scrolls and flings move on as they are drawn). */
	private void draw() {
		for (View root : roots()) {
			if (root.getWidth() > 0 && root.getHeight() > 0 && root.isAttachedToWindow()) {
				if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
					frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				}
				// the frame is drawn now: the views' animations are at this time
				ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				root.draw(new Canvas(frame));
			}
		}
	}

	/** Lets the frames asked for play out, up to 10 s of the device's time (an endless animation plays on). */
	private void playFrames() {
		for (int ms = 0; ms < 10000 && ShadowChoreographer.getNextVsyncTimeNanos() != 0; ms += 20) {
			tick(20);
		}
	}

	/** Lets ms of the device's clock go by, running each task as it falls due (see run). */
	private static void tick(long ms) {
		for (long i = 0; i < ms; i++) {
			SystemClock.sleep(1);
			run();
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

	/** Runs what is due (after a command, the frames too) and plays the activity stack: starts, finishes and results. */
	private void settle(boolean frames) {
		boolean changed = true;
		while (changed) {
			changed = false;
			run();
			if (frames) {
				playFrames();
			}
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				startService(service);
				changed = true;
				continue;
			}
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
			Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (requestCode >= 0 && picked != null && output != null) {
				// the camera saves the picture the user took where the app asked
				try {
					Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException failed) {
					throw new IllegalStateException(failed);
				}
				shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
				picked = null;
			} else if (requestCode >= 0 && picked != null) {
				// the album hands back the picture the user picked
				shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
				picked = null;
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

	/** Runs a started service's command; a service that stops itself is destroyed. */
	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = services.get(name);
		try {
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		service.withIntent(intent).startCommand(0, 1);
		if (shadowOf(service.get()).isStoppedBySelf()) {
			services.remove(name).destroy();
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
			if (!view.isEnabled()) {
				line.append(" (disabled)");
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
