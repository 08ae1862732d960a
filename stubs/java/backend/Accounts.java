package backend;

import com.tv.galsalia.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's users: phone, password, profile, head picture and coins, their
 * coin-exchange and activity-prize records (the seeded ones with their pages), the system notices
 * and the coins for a share, seeded from accounts.json.
 * It plays the SMS gateway too: a verification code the app asks to send is printed, and
 * remembered for its phone.
 */
public class Accounts {
	/** the coins an invite code brings to the new user and to the one who invited */
	static final int INVITE_AWARD = 100;
	/** records a page of the record lists */
	static final int PAGE = 5;

	/** A registered user. */
	public static class User {
		public String uid;
		public String uuid;
		public String phone;
		public String password;
		public String nickname = "";
		public String gender = "";
		public String birth = "";
		public String carneer = "";
		public String address = "";
		public String userimage = "";
		public int coins;
		/** coin-exchange and activity-prize records, the newest first */
		public final List<JSONObject> exchanges = new ArrayList<JSONObject>();
		public final List<JSONObject> prizes = new ArrayList<JSONObject>();
	}

	private final Backend backend;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** the verification code last sent to each phone */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** the system notices {id, name, time}, the newest first */
	private final List<JSONObject> notices = new ArrayList<JSONObject>();
	private int nextUid = 10001;
	/** the coins a share earns, and the shares paid: uid, share type and day */
	private final int shareCoins;
	private final Set<String> sharesPaid = new HashSet<String>();

	Accounts(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		JSONObject seed = backend.seed("accounts");
		JSONArray seeded = seed.getJSONArray("users");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject u = seeded.getJSONObject(i);
			User user = add(u.getString("phone"), u.getString("password"));
			user.nickname = u.optString("nickname");
			user.coins = u.optInt("coins");
			addAll(user.exchanges, u.optJSONArray("exchanges"));
			addAll(user.prizes, u.optJSONArray("prizes"));
			// each seeded record's page, made from the record
			List<JSONObject> records = new ArrayList<JSONObject>(user.exchanges);
			records.addAll(user.prizes);
			for (JSONObject record : records) {
				backend.html(java.net.URI.create(record.getString("url")).getPath(), record.getString("name"),
						"兑换码" + record.getString("buyuuid") + " · " + record.getString("change"));
			}
		}
		addAll(notices, seed.getJSONArray("notices"));
		shareCoins = seed.getInt("shareCoins");
		backend.on("user_get_code", this::getCode);
		backend.on("user_register", this::register);
		backend.on("user_do_login", this::login);
		backend.on("user_forget_pswd", this::forgetPassword);
		backend.on("user_update_user", this::update);
		backend.on("coinchange_list", r -> records(r, true));
		backend.on("activechange_list", r -> records(r, false));
		backend.on("myinfo_noticemsg", this::noticeList);
		backend.on("friend_list", this::friends);
		backend.on("share_gold", this::shareGold);
	}

	private static void addAll(List<JSONObject> into, JSONArray array) throws JSONException {
		for (int i = 0; array != null && i < array.length(); i++) {
			into.add(array.getJSONObject(i));
		}
	}

	/** Creates a user with a new numeric uid and session uuid. */
	public User add(String phone, String password) {
		User user = new User();
		user.uid = String.valueOf(nextUid++);
		user.uuid = UUID.randomUUID().toString().replace("-", "");
		user.phone = phone;
		user.password = password;
		users.put(user.uid, user);
		return user;
	}

	/** The user with this uid, or null. */
	public User user(String uid) {
		return users.get(uid);
	}

	public User byPhone(String phone) {
		for (User user : users.values()) {
			if (user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** The coins of the user with this uid; 0 for a guest. */
	public int coins(String uid) {
		User user = user(uid);
		return user == null ? 0 : user.coins;
	}

	/** The code last sent to the phone, or null. */
	public String codeOf(String phone) {
		return codes.get(phone);
	}

	/** The user whose session (uid and uuid) the request carries, or null. */
	User session(Backend.Request request) {
		User user = user(request.uid());
		return user != null && user.uuid.equals(request.arg("uuid")) ? user : null;
	}

	/** A coin-exchange record for the user (the shop's exchanges write them); its use time is open. */
	public void addExchange(String uid, String pid, String name, String image, String url, String buyuuid) throws JSONException {
		user(uid).exchanges.add(0, new JSONObject().put("pid", pid).put("name", name).put("imageurl", image)
				.put("url", url).put("buyuuid", buyuuid).put("change", now()).put("consume", "").put("flag", "0"));
	}

	/** A prize the user won in an activity. */
	public void addPrize(String uid, String name, String image, String url, String buyuuid) throws JSONException {
		user(uid).prizes.add(0, new JSONObject().put("name", name).put("imageurl", image).put("url", url)
				.put("buyuuid", buyuuid).put("change", now()).put("consume", "").put("flag", "0"));
	}

	/** Adds a system notice, newer than all before it. */
	public void addNotice(String name) throws JSONException {
		long id = notices.isEmpty() ? 1 : notices.get(0).getLong("id") + 1;
		notices.add(0, new JSONObject().put("id", id).put("name", name).put("time", now()));
	}

	/** The notices newer than the last one the app has read. */
	public int unreadNotices(long lastRead) throws JSONException {
		int unread = 0;
		for (JSONObject notice : notices) {
			if (notice.getLong("id") > lastRead) {
				unread++;
			}
		}
		return unread;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private Object getCode(Backend.Request request) throws JSONException {
		String phone = request.arg("m");
		codes.put(phone, request.arg("c"));
		System.out.println("(SMS to " + phone + ": your code is " + request.arg("c") + ")");
		return new JSONObject().put("result", 1);
	}

	/** Takes the phone's code if it is the one sent; false if not. */
	private boolean useCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private Object register(Backend.Request request) throws JSONException {
		String phone = request.arg("m");
		if (byPhone(phone) != null) {
			return Backend.fail("该手机号已注册");
		}
		// the invite code is the inviter's uid as Utils.encryptNumberOffen writes it
		User inviter = null;
		for (User user : users.values()) {
			if (Utils.encryptNumberOffen(user.uid, 5).equals(request.arg("icode"))) {
				inviter = user;
			}
		}
		if (inviter == null && !request.arg("icode").isEmpty()) {
			return Backend.fail("邀请码无效");
		}
		if (!useCode(phone, request.arg("vcode"))) {
			return Backend.fail("验证码错误");
		}
		User user = add(phone, request.arg("p"));
		user.nickname = request.arg("nickname");
		user.gender = request.arg("gender");
		user.birth = request.arg("birth");
		user.carneer = request.arg("carneer");
		// the coins the guest collected come along
		user.coins = (int) Backend.parseLong(request.arg("c"));
		int award = 0;
		if (inviter != null) {
			award = INVITE_AWARD;
			user.coins += award;
			inviter.coins += award;
		}
		return new JSONObject().put("result", 1).put("uid", user.uid).put("uuid", user.uuid)
				.put("key", request.arg("key")).put("award", String.valueOf(award));
	}

	private Object login(Backend.Request request) throws JSONException {
		User user = byPhone(request.arg("m"));
		if (user == null || !user.password.equals(request.arg("p"))) {
			return Backend.fail("手机号或密码错误");
		}
		return info(user).put("result", 1);
	}

	private Object forgetPassword(Backend.Request request) throws JSONException {
		User user = byPhone(request.arg("m"));
		if (user == null) {
			return Backend.fail("该手机号未注册");
		}
		if (!useCode(user.phone, request.arg("c"))) {
			return Backend.fail("验证码错误");
		}
		user.password = request.arg("p");
		return new JSONObject().put("result", 1);
	}

	/** One profile field a call (nickname, gender, birth, carneer), or the head picture "myfile". */
	private Object update(Backend.Request request) throws JSONException, java.io.IOException {
		User user = session(request);
		if (user == null) {
			return Backend.fail("请先登录");
		}
		user.nickname = request.args.getOrDefault("nickname", user.nickname);
		user.gender = request.args.getOrDefault("gender", user.gender);
		user.birth = request.args.getOrDefault("birth", user.birth);
		user.carneer = request.args.getOrDefault("carneer", user.carneer);
		String picture = request.arg("myfile");
		if (!picture.isEmpty()) {
			user.userimage = backend.serve("head_" + user.uid + "_" + System.nanoTime() + ".jpg",
					java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(picture)));
		}
		return new JSONObject().put("result", 1).put("userimage", user.userimage);
	}

	/** A page of the user's exchange (or prize) records; "p" is the page to ask for next. */
	private Object records(Backend.Request request, boolean exchanges) throws JSONException {
		User user = session(request);
		if (user == null) {
			return Backend.fail("请先登录");
		}
		List<JSONObject> all = exchanges ? user.exchanges : user.prizes;
		int page = (int) Backend.parseLong(request.arg("p"));
		JSONArray product = new JSONArray();
		for (int i = page * PAGE; i < all.size() && i < (page + 1) * PAGE; i++) {
			product.put(all.get(i));
		}
		return new JSONObject().put("result", 1).put("product", product)
				.put("p", product.length() > 0 ? page + 1 : page);
	}

	/** A user's coin-exchange record by pid: coinchange_detail, through Shop when the pid is no product. */
	Object exchangeDetail(Backend.Request request) throws JSONException {
		User user = session(request);
		for (JSONObject record : user == null ? new ArrayList<JSONObject>() : user.exchanges) {
			if (record.getString("pid").equals(request.arg("pid"))) {
				return new JSONObject().put("result", 1).put("name", record.getString("name"))
						.put("image", record.getString("imageurl")).put("url", record.getString("url"));
			}
		}
		return Backend.fail("没有该兑换记录");
	}

	/** Coins for a share (wbtype) to the logged-in user: once a day for each type. */
	private Object shareGold(Backend.Request request) throws JSONException {
		User user = session(request);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (user == null || !sharesPaid.add(user.uid + "/" + request.arg("wbtype") + "/" + day)) {
			return Backend.fail(user == null ? "请先登录" : "今天已经领过分享金币了");
		}
		user.coins += shareCoins;
		return new JSONObject().put("result", 1).put("coin", shareCoins);
	}

	/** The notices newer than "lastid" (all when it is not sent), and the newest id. */
	private Object noticeList(Backend.Request request) throws JSONException {
		long lastRead = Backend.parseLong(request.arg("lastid"));
		JSONArray list = new JSONArray();
		for (JSONObject notice : notices) {
			if (notice.getLong("id") > lastRead) {
				list.put(new JSONObject().put("name", notice.getString("name")).put("time", notice.getString("time")));
			}
		}
		long lastid = notices.isEmpty() ? lastRead : Math.max(lastRead, notices.get(0).getLong("id"));
		return new JSONObject().put("result", 1).put("msglist", list).put("lastid", String.valueOf(lastid));
	}

	/** The contacts sent ("uk"); those that are users carry their coins, the others none. */
	private Object friends(Backend.Request request) throws JSONException {
		if (session(request) == null) {
			return Backend.fail("请先登录");
		}
		JSONArray contacts = new JSONArray(request.arg("uk"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject contact = contacts.getJSONObject(i);
			JSONObject friend = new JSONObject().put("name", contact.optString("name")).put("phone", contact.optString("phone"));
			User user = byPhone(contact.optString("phone"));
			if (user != null) {
				friend.put("coin", String.valueOf(user.coins));
			}
			list.put(friend);
		}
		return list;
	}

	/** The user's data as the login reply carries it. */
	JSONObject info(User user) throws JSONException {
		return new JSONObject().put("uid", user.uid).put("uuid", user.uuid)
				.put("nickname", user.nickname).put("phone", user.phone).put("gender", user.gender)
				.put("birth", user.birth).put("ucarneer", user.carneer).put("uaddress", user.address)
				.put("userimage", user.userimage).put("coin", user.coins);
	}
}
