package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's programmes and videos (lookvideo_*: the grid, a programme's list by
 * latest or most played in pages, its past issues, play counts and votes), the web pages the app
 * opens (simple HTML at their api/ paths) and the QR scan (ewm_scan), from videos.json.
 */
public class Videos {
	/** Videos a list page holds. */
	static final int PAGE = 3;

	private final Backend backend;
	private final JSONObject seed;
	private final Map<String, JSONObject> videos = new LinkedHashMap<String, JSONObject>();
	/** the gift codes: code → gift name; and who has taken each gift: uid → gift names */
	private final Map<String, String> gifts = new HashMap<String, String>();
	private final Map<String, List<String>> taken = new HashMap<String, List<String>>();
	/** times each user opened each page */
	private final Map<String, Integer> visits = new HashMap<String, Integer>();

	Videos(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		seed = backend.seed("videos");
		JSONArray list = seed.getJSONArray("videos");
		for (int i = 0; i < list.length(); i++) {
			videos.put(list.getJSONObject(i).getString("vid"), list.getJSONObject(i));
		}
		list = seed.getJSONArray("gifts");
		for (int i = 0; i < list.length(); i++) {
			gifts.put(list.getJSONObject(i).getString("code"), list.getJSONObject(i).getString("name"));
		}
		backend.on("lookvideo_getindex", this::getIndex);
		backend.on("lookvideo_getlist", this::getList);
		backend.on("lookvideo_gettermlist", this::getTermList);
		backend.on("lookvideo_clickvideo", this::click);
		backend.on("lookvideo_upvideo", this::vote);
		backend.on("ewm_scan", this::scan);
		JSONObject pages = seed.getJSONObject("pages");
		for (Iterator<String> names = pages.keys(); names.hasNext();) {
			String name = names.next();
			String title = pages.getString(name);
			backend.page(name, request -> page(title, request));
		}
	}

	/** The video with this vid, or null. */
	public JSONObject video(String vid) {
		return videos.get(vid);
	}

	private JSONObject programme(String idx) throws JSONException {
		JSONArray programmes = seed.getJSONArray("programmes");
		for (int i = 0; i < programmes.length(); i++) {
			if (programmes.getJSONObject(i).getString("idx").equals(idx)) {
				return programmes.getJSONObject(i);
			}
		}
		return null;
	}

	/** The programme grid: each programme with a picture of its own colour. */
	private Object getIndex(Backend.Request request) throws JSONException, IOException {
		JSONArray prolist = new JSONArray();
		JSONArray programmes = seed.getJSONArray("programmes");
		for (int i = 0; i < programmes.length(); i++) {
			JSONObject p = programmes.getJSONObject(i);
			prolist.put(new JSONObject().put("idx", p.getString("idx")).put("name", p.getString("name"))
					.put("image", backend.picture("programme" + p.getString("idx"))).put("url", p.getString("url")));
		}
		return new JSONObject().put("prolist", prolist);
	}

	/** A programme's videos (tid "0": every issue), newest or most played first, PAGE at a time. */
	private Object getList(Backend.Request request) throws JSONException {
		JSONObject programme = programme(request.arg("pid"));
		if (programme == null) {
			return Backend.fail("节目不存在");
		}
		String tid = request.arg("tid");
		String title = programme.getString("name");
		JSONArray terms = programme.getJSONArray("terms");
		for (int i = 0; i < terms.length(); i++) {
			if (terms.getJSONObject(i).getString("tid").equals(tid)) {
				title = terms.getJSONObject(i).getString("name");
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject v : videos.values()) {
			if (v.getString("pid").equals(request.arg("pid")) && (tid.isEmpty() || tid.equals("0") || v.getString("tid").equals(tid))) {
				found.add(v);
			}
		}
		final boolean mostPlayed = request.arg("sort").equals("1");
		found.sort((a, b) -> mostPlayed ? b.optInt("plays") - a.optInt("plays")
				: b.optString("date").compareTo(a.optString("date")));
		int page = (int) Backend.parseLong(request.arg("p"));
		JSONArray list = new JSONArray();
		for (int i = page * PAGE; i < found.size() && i < (page + 1) * PAGE; i++) {
			JSONObject v = found.get(i);
			list.put(new JSONObject().put("vid", v.getString("vid")).put("vtitle", v.getString("vtitle"))
					.put("detail", v.getString("detail")).put("vimage", "")
					.put("vurl", backend.baseUrl + "video/" + v.getString("vid") + ".mp4")
					.put("vplaycount", String.valueOf(v.getInt("plays")))
					.put("goodcount", String.valueOf(v.getInt("likes")))
					// the app shows and counts the dislikes under vtime
					.put("vtime", String.valueOf(v.getInt("dislikes"))));
		}
		return new JSONObject().put("videolist", list).put("p", String.valueOf(page + 1)).put("title", title);
	}

	private Object getTermList(Backend.Request request) throws JSONException {
		JSONObject programme = programme(request.arg("pid"));
		if (programme == null) {
			return Backend.fail("节目不存在");
		}
		return new JSONObject().put("termlist", programme.getJSONArray("terms"));
	}

	private Object click(Backend.Request request) throws JSONException {
		JSONObject v = videos.get(request.arg("vid"));
		if (v == null) {
			return Backend.fail("视频不存在");
		}
		v.put("plays", v.getInt("plays") + 1);
		return new JSONObject().put("result", 1);
	}

	/** vtype "0" likes the video, "1" dislikes it. */
	private Object vote(Backend.Request request) throws JSONException {
		JSONObject v = videos.get(request.arg("vid"));
		String key = request.arg("vtype").equals("0") ? "likes" : request.arg("vtype").equals("1") ? "dislikes" : null;
		if (v == null || key == null) {
			return Backend.fail("视频不存在");
		}
		v.put(key, v.getInt(key) + 1);
		return new JSONObject().put("result", 1).put("goodcount", String.valueOf(v.getInt("likes")))
				.put("vtime", String.valueOf(v.getInt("dislikes")));
	}

	/**
	 * A scanned text: a gift code opens the gift page ("1"), once per user; an address of this
	 * server opens in the app ("0"), any other address in the phone's browser ("2"); anything else
	 * is a message ("3").
	 */
	private Object scan(Backend.Request request) throws JSONException {
		String text = request.arg("url").trim();
		JSONObject reply = new JSONObject();
		String gift = gifts.get(text);
		if (gift != null) {
			List<String> mine = taken.computeIfAbsent(request.uid(), uid -> new ArrayList<String>());
			if (mine.contains(gift)) {
				return reply.put("s", "3").put("url", "您已领取过该礼品");
			}
			mine.add(gift);
			return reply.put("s", "1").put("url", backend.baseUrl + "api/gift");
		}
		if (text.startsWith(backend.baseUrl)) {
			return reply.put("s", "0").put("url", text);
		}
		if (text.startsWith("http://") || text.startsWith("https://")) {
			return reply.put("s", "2").put("url", text);
		}
		return reply.put("s", "3").put("url", "无法识别的二维码");
	}

	/** A page: its title, who opens it and how often, and on the gift page the user's gifts. */
	private Object page(String title, Backend.Request request) {
		Accounts.User user = backend.accounts.user(request.uid());
		String who = user == null ? "游客" : user.nickname.isEmpty() ? user.phone : user.nickname;
		int n = visits.merge(title + "/" + request.uid(), 1, Integer::sum);
		StringBuilder body = new StringBuilder(title).append(" · ").append(who).append("，您好 · 第").append(n).append("次打开");
		if (title.equals(seed.optJSONObject("pages").optString("gift"))) {
			body.append(" · 已领取：").append(String.join("、", taken.getOrDefault(request.uid(), new ArrayList<String>())));
		}
		return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
	}
}
