package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's viewer reports ("bao"): categories, cities, reports with their pictures
 * and voice clips, comments and votes, seeded from reports.json (whose reporters become users).
 * Pictures and audio are served under files/; each picture also as its "big" twin.
 */
public class Reports {
	static final int PAGE = 5;

	/** A report; f is its review state (0 not published: fc says why, 1 published, 2 published with the editor's note fc). */
	public static class Report {
		public String id, uid, uname, uimg = "", time, text = "", audio = "", fc = "", re = "", location = "";
		public int type, city, f = 1, up, down, gold;
		public final List<String> imgs = new ArrayList<String>();
		public final List<Comment> comments = new ArrayList<Comment>();
		long seq;
	}

	/** A comment; to is the uid it is addressed to (the report's author, or the author replied to). */
	public static class Comment {
		public String id, report, uid, uname, uimg = "", time, text, to;
		long seq;
	}

	private final Backend backend;
	private final JSONObject seed;
	private final List<Report> reports = new ArrayList<Report>();
	/** per uid, the seq of the last comment addressed to it that it has seen */
	private final Map<String, Long> lastRead = new HashMap<String, Long>();
	private long seq;

	Reports(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		seed = backend.seed("reports");
		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			backend.accounts.add(u.getString("phone"), u.getString("password")).nickname = u.getString("nickname");
		}
		JSONArray seeded = seed.getJSONArray("reports");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject s = seeded.getJSONObject(i);
			Report r = add(backend.accounts.byPhone(s.getString("phone")), s.getInt("type"), s.getInt("city"), s.getString("time"));
			r.text = s.optString("c");
			r.up = s.optInt("u");
			r.down = s.optInt("d");
			r.gold = s.optInt("dly");
			r.f = s.optInt("f", 1);
			r.fc = s.optString("fc");
			r.re = s.optString("re");
			JSONArray imgs = s.optJSONArray("img");
			for (int j = 0; imgs != null && j < imgs.length(); j++) {
				addPicture(r, picture(Color.decode(imgs.getString(j)), 160, 120));
			}
			if (s.has("a")) {
				r.audio = backend.serve("r" + r.id + ".amr", silence(s.getInt("a")));
			}
			JSONArray comments = s.optJSONArray("comments");
			for (int j = 0; comments != null && j < comments.length(); j++) {
				JSONObject c = comments.getJSONObject(j);
				Accounts.User author = backend.accounts.byPhone(c.getString("phone"));
				addComment(r, author.uid, author.nickname, "", c.getString("c"), r.uid).time = c.getString("time");
			}
		}
		backend.on("bao_index", this::index);
		backend.on("bao_my", this::mine);
		backend.on("bao_my_comment", this::myComments);
		backend.on("bao_details", this::details);
		backend.on("bao_zan_cai", this::vote);
		backend.on("bao_commnet", this::comment);
		backend.on("bao_search", this::search);
		backend.on("bao_upload", this::upload);
	}

	/** The report with this id, or null. */
	public Report report(String id) {
		for (Report r : reports) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}

	private Report add(Accounts.User user, int type, int city, String time) {
		Report r = new Report();
		r.seq = ++seq;
		r.id = String.valueOf(100 + reports.size());
		r.uid = user.uid;
		r.uname = user.nickname;
		r.uimg = user.userimage;
		r.type = type;
		r.city = city;
		r.time = time;
		reports.add(r);
		return r;
	}

	private void addPicture(Report r, byte[] jpeg) {
		String name = "r" + r.id + "_" + (r.imgs.size() + 1);
		backend.serve(name + "big.jpg", jpeg);
		r.imgs.add(backend.serve(name + ".jpg", jpeg));
	}

	private Comment addComment(Report r, String uid, String uname, String uimg, String text, String to) {
		Comment c = new Comment();
		c.seq = ++seq;
		c.id = String.valueOf(1000 + c.seq);
		c.report = r.id;
		c.uid = uid;
		c.uname = uname;
		c.uimg = uimg;
		c.text = text;
		c.to = to;
		c.time = now();
		r.comments.add(c);
		return c;
	}

	private Object index(Backend.Request request) throws JSONException {
		String t = request.arg("t"), c = request.arg("c");
		List<Report> list = new ArrayList<Report>();
		for (Report r : reports) {
			if (r.f != 0 && (t.isEmpty() || t.equals(r.type + "")) && (c.isEmpty() || c.equals(r.city + ""))) {
				list.add(r);
			}
		}
		// "nh" 1: the most liked first; 0: the newest first
		list.sort(request.arg("nh").equals("1") ? Comparator.comparingInt((Report r) -> -r.up) : Comparator.comparingLong((Report r) -> -r.seq));
		JSONObject reply = page(list, request.arg("p"));
		reply.put("city", seed.getJSONArray("cities")).put("type", seed.getJSONArray("types"));
		// read with getString: a JSON string
		return reply.put("unread", String.valueOf(unread(request.uid())));
	}

	private int unread(String uid) {
		int n = 0;
		for (Report r : reports) {
			for (Comment c : r.comments) {
				if (uid.equals(c.to) && !uid.equals(c.uid) && c.seq > lastRead.getOrDefault(uid, 0L)) {
					n++;
				}
			}
		}
		return n;
	}

	private Object mine(Backend.Request request) throws JSONException {
		List<Report> list = new ArrayList<Report>();
		for (Report r : reports) {
			if (r.uid.equals(request.uid())) {
				list.add(0, r);
			}
		}
		return page(list, request.arg("p"));
	}

	/** The comments the user wrote or that are addressed to the user, newest first; the first page marks them read. */
	private Object myComments(Backend.Request request) throws JSONException {
		String uid = request.uid();
		List<Comment> list = new ArrayList<Comment>();
		for (Report r : reports) {
			for (Comment c : r.comments) {
				if (uid.equals(c.uid) || uid.equals(c.to)) {
					list.add(c);
				}
			}
		}
		list.sort(Comparator.comparingLong((Comment c) -> -c.seq));
		if (Backend.parseLong(request.arg("p")) == 0) {
			lastRead.put(uid, seq);
		}
		int from = (int) Backend.parseLong(request.arg("p")), to = Math.min(list.size(), from + PAGE);
		JSONArray n = new JSONArray();
		for (int i = from; i < to; i++) {
			Comment c = list.get(i);
			// here id is the report's, pid the comment's own
			n.put(item(c).put("id", c.report).put("pid", c.id));
		}
		return new JSONObject().put("p", String.valueOf(Math.max(from, to))).put("n", n);
	}

	private Object details(Backend.Request request) throws JSONException {
		Report r = report(request.arg("id"));
		if (r == null) {
			return Backend.fail("爆料不存在");
		}
		int from = (int) Backend.parseLong(request.arg("pa")), to = Math.min(r.comments.size(), from + PAGE);
		JSONArray n = new JSONArray();
		for (int i = from; i < to; i++) {
			n.put(item(r.comments.get(i)));
		}
		return new JSONObject().put("p", String.valueOf(Math.max(from, to))).put("a", r.audio)
				.put("co", r.comments.size() + "").put("c", r.text).put("d", r.down + "").put("u", r.up + "")
				.put("img", new JSONArray(r.imgs)).put("time", r.time).put("uid", r.uid).put("uimg", r.uimg)
				.put("uname", r.uname).put("dly", r.gold + "").put("n", n);
	}

	private Object vote(Backend.Request request) throws JSONException {
		Report r = report(request.arg("id"));
		if (r == null) {
			return Backend.fail("爆料不存在");
		}
		if (request.arg("pt").equals("1")) {
			r.up++;
		} else {
			r.down++;
		}
		return new JSONObject().put("result", 1).put("u", r.up).put("d", r.down);
	}

	private Object comment(Backend.Request request) throws JSONException {
		Report r = report(request.arg("id"));
		Accounts.User user = backend.accounts.user(request.uid());
		if (r == null || user == null) {
			return Backend.fail(user == null ? "请先登录" : "爆料不存在");
		}
		if (request.arg("c").trim().isEmpty()) {
			return Backend.fail("评论内容不能为空");
		}
		String name = request.arg("uname").isEmpty() ? user.nickname : request.arg("uname");
		String to = request.arg("pid").isEmpty() ? r.uid : request.arg("r_uid");
		addComment(r, user.uid, name, request.arg("uimg"), request.arg("c"), to);
		return new JSONObject().put("result", 1);
	}

	private Object search(Backend.Request request) throws JSONException {
		String type = request.arg("type"), kw = request.arg("kw");
		List<Report> list = new ArrayList<Report>();
		for (Report r : reports) {
			// "-1": among the user's own reports; "-2": among all
			boolean in = type.equals("-1") ? r.uid.equals(request.uid()) : r.f != 0 && (type.equals("-2") || type.equals(r.type + ""));
			if (in && !kw.isEmpty() && r.text.contains(kw)) {
				list.add(0, r);
			}
		}
		return page(list, request.arg("p"));
	}

	private Object upload(Backend.Request request) throws IOException, JSONException {
		Accounts.User user = backend.accounts.user(request.uid());
		if (user == null) {
			return Backend.fail("请先登录");
		}
		if (request.arg("msg").isEmpty() && request.arg("myaudio").isEmpty()) {
			return Backend.fail("请输入文字或录制语音");
		}
		Report r = add(user, (int) Backend.parseLong(request.arg("type_id")), (int) Backend.parseLong(request.arg("area_id")), now());
		r.uname = request.arg("username");
		r.text = request.arg("msg");
		r.location = request.arg("location");
		r.f = 0;
		r.fc = "等待审核";
		for (int i = 1; i <= 9 && request.args.containsKey("myimg" + i); i++) {
			addPicture(r, Files.readAllBytes(new File(request.arg("myimg" + i)).toPath()));
		}
		if (!request.arg("myaudio").isEmpty()) {
			r.audio = backend.serve("r" + r.id + ".amr", Files.readAllBytes(new File(request.arg("myaudio")).toPath()));
		}
		return new JSONObject().put("result", 1).put("id", r.id);
	}

	/** One page of reports from the offset p: the next offset and the items as BaoInfo reads them. */
	private JSONObject page(List<Report> list, String p) throws JSONException {
		int from = (int) Backend.parseLong(p), to = Math.min(list.size(), from + PAGE);
		JSONArray n = new JSONArray();
		for (int i = from; i < to; i++) {
			Report r = list.get(i);
			n.put(new JSONObject().put("id", r.id).put("title", r.uname).put("time", r.time).put("a", r.audio)
					.put("content", r.text).put("u", r.up + "").put("d", r.down + "").put("userid", r.uid)
					.put("userimg", r.uimg).put("co", r.comments.size() + "").put("img", new JSONArray(r.imgs))
					.put("f", r.f).put("gold", r.gold + "").put("fc", r.fc).put("re", r.re).put("location", r.location));
		}
		return new JSONObject().put("p", String.valueOf(Math.max(from, to))).put("n", n);
	}

	/** A comment as BaoCommet reads it. */
	private static JSONObject item(Comment c) throws JSONException {
		return new JSONObject().put("id", c.id).put("pid", "").put("uid", c.uid).put("uname", c.uname)
				.put("userimg", c.uimg).put("time", c.time).put("c", c.text);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** A plain picture of one colour, as JPEG. */
	static byte[] picture(Color color, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** seconds of silence as AMR-NB (12.2 kbit/s frames of 20 ms) */
	static byte[] silence(int seconds) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("#!AMR\n".getBytes(), 0, 6);
		for (int i = 0; i < seconds * 50; i++) {
			out.write(0x3c);
			out.write(new byte[31], 0, 31);
		}
		return out.toByteArray();
	}
}
