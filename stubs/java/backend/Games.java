package backend;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's shake-for-coins calls (yaojinbi), seeded from games.json: the news
 * ticker and ads, the prize check of a shake, and the uploads of a quiz answer and of a guessed
 * word. Each terminal (the app's uterm: the tid of the last reply it had) walks through the prize
 * table, the guest one or the member one as the user is logged in or not. A logged-in user's coins
 * (Accounts) get the money tree and box wins at once, the quiz and guess-the-word results when they
 * are uploaded; a gift won in the box goes into the user's activity-prize records. The ads'
 * pictures and pages are served from their seed.
 */
public class Games {
	/** what a wrong guessed word costs (a wrong quiz answer costs nothing) */
	static final int STAKE = 30;

	/** A quiz or a word to guess that waits for its answer. */
	static class Pending {
		String uid;
		String type;
		int coins;
	}

	private final Backend backend;
	private final JSONObject seed;
	/** the shakes of each terminal, by the tid last given to it */
	private final Map<String, Integer> terminals = new HashMap<String, Integer>();
	/** by seqid */
	private final Map<String, Pending> pending = new HashMap<String, Pending>();
	/** the latest wins, newest first, for the ticker */
	final LinkedList<String> wins = new LinkedList<String>();
	private int serial;

	Games(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		seed = backend.seed("games");
		JSONArray ads = seed.getJSONObject("news").getJSONArray("ad");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			backend.file("/" + ad.getString("img"), Home.png(ad.getString("img").hashCode()));
			backend.html("/" + ad.getString("url"), ad.getString("title"), ad.getString("text"));
		}
		backend.on("yaojinbi_news", this::news);
		backend.on("yaojinbi_ad_check", this::adCheck);
		backend.on("yaojinbi_upload_gold", this::uploadGold);
		backend.on("yaojinbi_upload_guess", this::uploadGuess);
	}

	private Object news(Backend.Request request) throws JSONException {
		JSONObject news = seed.getJSONObject("news");
		JSONArray ads = new JSONArray();
		for (int i = 0; i < news.getJSONArray("ad").length(); i++) {
			JSONObject ad = news.getJSONArray("ad").getJSONObject(i);
			ads.put(new JSONObject().put("img", backend.baseUrl + ad.getString("img"))
					.put("url", backend.baseUrl + ad.getString("url")).put("title", ad.getString("title")));
		}
		return new JSONObject().put("top_msg1", news.getString("top_msg1")).put("top_msg2", String.join(" ", wins))
				.put("top_msg3", news.getString("top_msg3")).put("ad", ads);
	}

	private Object adCheck(Backend.Request request) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(request.arg("t").getBytes(StandardCharsets.UTF_8));
		if (!String.format("%032x", new BigInteger(1, md5)).equals(request.arg("tcode"))) {
			return Backend.fail("校验失败");
		}
		Integer shakes = terminals.remove(request.arg("uterm"));
		int n = shakes == null ? 0 : shakes;
		Accounts.User user = backend.accounts.user(request.uid());
		JSONArray table = seed.getJSONObject("prizes").getJSONArray(user == null ? "guest" : "member");
		JSONObject reply = new JSONObject(table.getJSONObject(n % table.length()).toString());
		serial++;
		terminals.put("T" + serial, n + 1);
		reply.put("tid", "T" + serial).put("seqid", "S" + serial).put("pcount", String.valueOf(n + 1));
		if (!reply.has("s")) {
			reply.put("s", "1");
		}
		String type = reply.optString("awardtype");
		int awards = reply.optInt("awards");
		if (type.equals("0") && reply.optString("result").equals("1")
				|| type.equals("99") && reply.optString("awardflag").equals("2")) {
			if (user != null) {
				user.coins += awards;
			}
			wins.addFirst((user == null ? "游客" : user.phone.substring(0, 3) + "****" + user.phone.substring(7))
					+ "摇中" + awards + "金币");
			if (wins.size() > 3) {
				wins.removeLast();
			}
		} else if (type.equals("99") && reply.optString("awardflag").equals("1") && user != null) {
			// a gift goes into the user's activity-prize records, with its page
			String gift = reply.getString("giftname");
			backend.accounts.addPrize(user.uid, gift, backend.picture("gift" + serial),
					backend.html("/files/gift" + serial + ".html", gift, "摇金币宝箱奖品，凭兑换码G" + serial + "到本台领取"), "G" + serial);
		} else if (type.equals("1") || type.equals("2") || type.equals("3")) {
			Pending p = new Pending();
			p.uid = request.uid();
			p.type = type.equals("1") ? "quiz" : "guess";
			p.coins = type.equals("1") ? awards : reply.optInt("coins");
			pending.put("S" + serial, p);
		}
		return reply;
	}

	/** The answer's pending prize, if it is this user's and of this kind; it is settled then. */
	private Accounts.User settle(Backend.Request request, String type, boolean right) {
		Pending p = pending.get(request.arg("seqid"));
		Accounts.User user = backend.accounts.user(request.uid());
		if (p == null || user == null || !p.type.equals(type) || !p.uid.equals(user.uid)) {
			return null;
		}
		pending.remove(request.arg("seqid"));
		user.coins += right ? p.coins : type.equals("guess") ? -STAKE : 0;
		return user;
	}

	private Object uploadGold(Backend.Request request) throws JSONException {
		int coins = pending.containsKey(request.arg("seqid")) ? pending.get(request.arg("seqid")).coins : 0;
		boolean right = request.arg("flag").equals("1");
		if (settle(request, "quiz", right) == null) {
			return new JSONObject().put("s", "0");
		}
		return new JSONObject().put("s", "1").put("titlemsg", "").put("infomsg", right ? "+" + coins : "0")
				.put("sharemsg", "").put("shareflag", "0");
	}

	private Object uploadGuess(Backend.Request request) throws JSONException {
		int coins = pending.containsKey(request.arg("seqid")) ? pending.get(request.arg("seqid")).coins : 0;
		boolean right = request.arg("answerk").equals("1");
		if (settle(request, "guess", right) == null) {
			return Backend.fail("没有这道题");
		}
		return new JSONObject().put("title", seed.getJSONObject("guess").getString(right ? "right" : "wrong"))
				.put("msg", right ? "获得" + coins + "金币" : "扣除" + STAKE + "金币")
				.put("coin", String.valueOf(right ? coins : STAKE));
	}
}
