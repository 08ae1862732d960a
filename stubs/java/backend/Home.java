package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's start and home screen calls, from home.json: the configuration
 * (get_backend), the update check and its file, the home screen's data (get_index) with the daily
 * sign-in (reward), the coin count, the focus ads' click report, the notice list, and the pictures
 * and banner pages (api/event) these name ("{host}" in the seed is the server's base URL).
 */
public class Home {
	private final Backend backend;
	private final JSONObject seed;

	/** What get_backend says, as a test sets it: the error message, adflag, and whether it names the boot ad. */
	public String message;
	public String adflag;
	public boolean bootAd;
	/** The app version the update check reports (the seed's is the app's own). */
	public String version;
	/** get_backend calls answered */
	public int backendCalls;

	/** each user's last sign-in day and the run of days it ended */
	private final Map<String, LocalDate> signedOn = new HashMap<String, LocalDate>();
	private final Map<String, Integer> signRun = new HashMap<String, Integer>();
	/** focus ad clicks by fid, and the users already paid for a click on it */
	private final Map<String, Integer> clicks = new HashMap<String, Integer>();
	private final Set<String> paidClicks = new HashSet<String>();

	Home(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		String text = Backend.readAll(Backend.class.getResourceAsStream("home.json")).replace("{host}", backend.baseUrl);
		seed = new JSONObject(text);
		// the start command can be given them too: java -Dhome.message=... -Dhome.bootad=true -Dhome.version=...
		message = System.getProperty("home.message", seed.getJSONObject("backend").getString("message"));
		adflag = seed.getJSONObject("backend").getString("adflag");
		bootAd = Boolean.getBoolean("home.bootad");
		version = System.getProperty("home.version", seed.getJSONObject("update").getString("ver"));
		Matcher img = Pattern.compile("/img/(\\w+)\\.png").matcher(text);
		while (img.find()) {
			backend.file(img.group(), png(img.group(1).hashCode()));
		}
		byte[] update = new byte[64 * 1024];
		for (int i = 0; i < update.length; i++) {
			update[i] = (byte) i;
		}
		backend.file("/files/update.apk", update);
		backend.on("get_backend", this::getBackend);
		backend.on("app_update_check", this::updateCheck);
		backend.on("get_index", this::getIndex);
		backend.on("reward", this::reward);
		backend.on("get_coin", this::getCoin);
		backend.on("focus_get_coin", this::focusClick);
		backend.on("newnotice", this::lastWinners);
		backend.page("event", this::event);
	}

	/** A small picture of one colour: the ads' images. */
	static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(48, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 20; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private Object getBackend(Backend.Request request) throws JSONException {
		backendCalls++;
		JSONObject reply = new JSONObject(seed.getJSONObject("backend").toString());
		reply.put("host", backend.baseUrl).put("message", message).put("adflag", adflag);
		if (bootAd) {
			reply.put("adboot", seed.getString("adboot"));
		}
		return reply;
	}

	private Object updateCheck(Backend.Request request) throws JSONException {
		return new JSONObject().put("ver", version).put("msg", seed.getJSONObject("update").getString("msg"))
				.put("durl", backend.baseUrl + "files/update.apk");
	}

	private Object getIndex(Backend.Request request) throws JSONException {
		JSONObject index = seed.getJSONObject("index");
		JSONObject reply = new JSONObject();
		reply.put("info", index.getString("info"));
		reply.put("focus", index.getJSONArray("focus"));
		reply.put("usercoin", backend.accounts.coins(request.uid()));
		// unread system notices: those newer than the last id the app has read
		reply.put("sysmsg", backend.accounts.unreadNotices(Backend.parseLong(request.arg("msgid"))));
		if (backend.accounts.user(request.uid()) != null) {
			JSONObject sign = new JSONObject(seed.getJSONObject("sign").toString());
			boolean signed = LocalDate.now().equals(signedOn.get(request.uid()));
			reply.put("sign", sign.put("status", signed ? "1" : "0").put("days", signDay(request.uid())));
		}
		return reply;
	}

	/** A banner's page (api/event?fid=...): made from the focus ad or menu carousel ad that fid names. */
	private Object event(Backend.Request request) throws JSONException {
		JSONArray banners = new JSONArray(seed.getJSONObject("index").getJSONArray("focus").toString());
		JSONArray funct = seed.getJSONObject("backend").getJSONArray("funct");
		for (int i = 0; i < funct.length(); i++) {
			JSONArray carousel = funct.getJSONObject(i).optJSONArray("carousel");
			for (int j = 0; carousel != null && j < carousel.length(); j++) {
				banners.put(carousel.getJSONObject(j));
			}
		}
		for (int i = 0; i < banners.length(); i++) {
			JSONObject banner = banners.getJSONObject(i);
			if (banner.getString("fid").equals(request.arg("fid"))) {
				return "<html><body><h1>" + banner.optString("summary") + "</h1><p>" + banner.getString("title") + "</p></body></html>";
			}
		}
		return "<html><body><h1>没有这个活动</h1></body></html>";
	}

	/** The last winners' notices: the latest shake wins first, then the seeded ones. */
	private Object lastWinners(Backend.Request request) throws JSONException {
		JSONArray list = new JSONArray();
		for (String win : backend.games.wins) {
			list.put(new JSONObject().put("motif", "摇金币中奖").put("details", win));
		}
		JSONArray seeded = seed.getJSONArray("notices");
		for (int i = 0; i < seeded.length(); i++) {
			list.put(seeded.getJSONObject(i));
		}
		return list;
	}

	/** The day of the run a sign-in today counts as: the day after yesterday's, else the first. */
	private int signDay(String uid) {
		LocalDate last = signedOn.get(uid);
		if (LocalDate.now().equals(last)) {
			return signRun.get(uid);
		}
		return LocalDate.now().minusDays(1).equals(last) ? signRun.get(uid) + 1 : 1;
	}

	private Object reward(Backend.Request request) throws JSONException {
		Accounts.User user = backend.accounts.user(request.uid());
		if (user == null) {
			return Backend.fail("请先登录");
		}
		if (LocalDate.now().equals(signedOn.get(user.uid))) {
			return new JSONObject().put("info", "今天已经签到过了").put("gold", 0);
		}
		int day = signDay(user.uid);
		JSONArray days = seed.getJSONObject("sign").getJSONArray("data");
		int gold = days.getJSONObject(Math.min(day, days.length()) - 1).getInt("gold");
		user.coins += gold;
		signedOn.put(user.uid, LocalDate.now());
		signRun.put(user.uid, day);
		return new JSONObject().put("info", "签到成功,获得" + gold + "金币").put("gold", gold);
	}

	private Object getCoin(Backend.Request request) throws JSONException {
		Accounts.User user = backend.accounts.user(request.uid());
		return user == null ? Backend.fail("请先登录") : new JSONObject().put("coin", user.coins);
	}

	/** The click report: counted; a logged-in user's first click on an ad with is_coin 1 earns its coins. */
	private Object focusClick(Backend.Request request) throws JSONException {
		String fid = request.arg("fid");
		clicks.merge(fid, 1, Integer::sum);
		Accounts.User user = backend.accounts.user(request.uid());
		JSONArray focus = seed.getJSONObject("index").getJSONArray("focus");
		for (int i = 0; i < focus.length(); i++) {
			JSONObject ad = focus.getJSONObject(i);
			if (ad.getString("fid").equals(fid) && "1".equals(request.arg("is_coin")) && user != null
					&& paidClicks.add(user.uid + "/" + fid)) {
				user.coins += ad.getInt("coin");
			}
		}
		return new JSONObject().put("result", 1);
	}

	/** How often the focus ad was clicked. */
	public int clicks(String fid) {
		Integer n = clicks.get(fid);
		return n == null ? 0 : n;
	}
}
