package backend;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's users: phone, password, profile and coins, seeded from accounts.json.
 * It plays the SMS gateway too: a verification code the app asks to send is printed, and
 * remembered for its phone.
 */
public class Accounts {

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
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** the verification code last sent to each phone */
	private final Map<String, String> codes = new HashMap<String, String>();
	private int nextUid = 10001;

	Accounts(Backend backend) throws IOException, JSONException {
		JSONArray seeded = backend.seed("accounts").getJSONArray("users");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject u = seeded.getJSONObject(i);
			User user = add(u.getString("phone"), u.getString("password"));
			user.nickname = u.optString("nickname");
			user.coins = u.optInt("coins");
		}
		backend.on("user_get_code", this::getCode);
		backend.on("user_register", this::register);
		backend.on("user_do_login", this::login);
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

	private Object getCode(Backend.Request request) throws JSONException {
		String phone = request.arg("m");
		codes.put(phone, request.arg("c"));
		System.out.println("(SMS to " + phone + ": your code is " + request.arg("c") + ")");
		return new JSONObject().put("result", 1);
	}

	private Object register(Backend.Request request) throws JSONException {
		String phone = request.arg("m");
		if (byPhone(phone) != null) {
			return Backend.fail("该手机号已注册");
		}
		String code = codes.get(phone);
		if (code == null || !code.equals(request.arg("vcode"))) {
			return Backend.fail("验证码错误");
		}
		codes.remove(phone);
		User user = add(phone, request.arg("p"));
		user.nickname = request.arg("nickname");
		user.gender = request.arg("gender");
		user.birth = request.arg("birth");
		user.carneer = request.arg("carneer");
		// the coins the guest collected come along
		user.coins = (int) Backend.parseLong(request.arg("c"));
		return new JSONObject().put("result", 1).put("uid", user.uid).put("uuid", user.uuid)
				.put("key", request.arg("key")).put("award", "0");
	}

	private Object login(Backend.Request request) throws JSONException {
		User user = byPhone(request.arg("m"));
		if (user == null || !user.password.equals(request.arg("p"))) {
			return Backend.fail("手机号或密码错误");
		}
		return info(user).put("result", 1);
	}

	/** The user's data as the login reply carries it. */
	JSONObject info(User user) throws JSONException {
		return new JSONObject().put("uid", user.uid).put("uuid", user.uuid)
				.put("nickname", user.nickname).put("phone", user.phone).put("gender", user.gender)
				.put("birth", user.birth).put("ucarneer", user.carneer).put("uaddress", user.address)
				.put("userimage", user.userimage).put("coin", user.coins);
	}
}
