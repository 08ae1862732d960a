package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's dice games, from dice.json: the robots and the outcome class of each
 * dice round (yaosaizi), the shake-god match with its weekly rank, prize pool and last week's
 * prizes (yaoshen), the basketball lottery (issues, bets, draws and prizes) and both games' rules
 * pages. Each outcome is the stand-in's own draw from random; users and coins are backend.accounts'.
 */
public class Dice {
	/** A robot: a seat in the dice games and an opponent in the shake-god match. */
	static class Robot {
		int uid;
		String name;
		int coins;
	}

	/** A player's shake-god week: matches, wins and the current run of wins. */
	static class Record {
		String uid;
		int plays, wins, streak;
	}

	/** A drawn basketball issue: its number, ball, winning bets and each user's bets per ball. */
	static class Draw {
		int issue, ball, winning;
		Map<String, int[]> bets;
	}

	/**
	 * The outcome class of a dice round, told by the length of "w": 4 the user loses, 3 the user
	 * wins, 2 the user ties the best roll, 1 the dice fall as they fall.
	 */
	static final String[] OUTCOMES = { "w", "ww", "www", "wwww" };

	/** Every outcome the stand-in decides is drawn from this. */
	public Random random = new Random();
	private final Backend backend;
	private final JSONObject yaoshen, ball;
	private final Map<Integer, Robot> robots = new LinkedHashMap<Integer, Robot>();
	private int nextSeq = 1;
	/** the stake each dice round took from the user at its start, by seqid */
	private final Map<String, Integer> stakes = new HashMap<String, Integer>();
	/** the cups of each shake-god match not yet reported, by seqid: {uid, aarray, barray} */
	private final Map<String, Object[]> matches = new HashMap<String, Object[]>();
	private final Map<String, Record> thisWeek = new LinkedHashMap<String, Record>();
	private final List<Record> lastWeek = new ArrayList<Record>();
	/** last week's prizes not yet claimed, by mseqid: {uid, coins, rank} */
	private final Map<String, int[]> prizes = new HashMap<String, int[]>();
	private int pool;
	/** the basketball issue open for bets (or just drawn), its draw time (epoch s) and jackpot */
	private int issue, drawn, jackpot;
	public long drawAt;
	private Map<String, int[]> bets = new HashMap<String, int[]>();
	private final List<Draw> draws = new ArrayList<Draw>();
	/** basketball prizes to collect: uid → {coins, issue, ball} */
	private final Map<String, int[]> ballPrizes = new HashMap<String, int[]>();

	Dice(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		JSONObject seed = backend.seed("dice");
		JSONArray list = seed.getJSONArray("robots");
		for (int i = 0; i < list.length(); i++) {
			Robot robot = new Robot();
			robot.uid = list.getJSONObject(i).getInt("uid");
			robot.name = list.getJSONObject(i).getString("name");
			robot.coins = list.getJSONObject(i).getInt("coins");
			robots.put(robot.uid, robot);
		}
		list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject u = list.getJSONObject(i);
			Accounts.User user = backend.accounts.add(u.getString("phone"), u.getString("password"));
			user.nickname = u.getString("nickname");
			user.coins = u.getInt("coins");
		}
		yaoshen = seed.getJSONObject("yaoshen");
		pool = yaoshen.getInt("pool");
		for (Record record : records(yaoshen.getJSONArray("thisWeek"))) {
			thisWeek.put(record.uid, record);
		}
		lastWeek.addAll(ranked(records(yaoshen.getJSONArray("lastWeek"))));
		// last week's prizes go to the users (not the robots) ranked within the shares
		JSONArray shares = yaoshen.getJSONArray("shares");
		for (int i = 0; i < lastWeek.size() && i < shares.length(); i++) {
			String uid = lastWeek.get(i).uid;
			if (!robots.containsKey(Integer.valueOf(uid))) {
				prizes.put("lw" + uid, new int[] { Integer.parseInt(uid), yaoshen.getInt("lastPool") * shares.getInt(i) / 100, i + 1 });
			}
		}
		ball = seed.getJSONObject("basketball");
		issue = ball.getInt("issue");
		jackpot = ball.getInt("jackpot");
		drawAt = now() + ball.getLong("period");

		backend.on("yaosaizi_getplayer", this::getPlayers);
		backend.on("yaosaizi_getrate", this::getRate);
		backend.on("yaosaizi_upload", this::upload);
		backend.on("yaoshen_getplayer", this::match);
		backend.on("yaoshen_upload", this::matchEnd);
		backend.on("yaoshen_getranklist", this::rank);
		backend.on("yaoshen_last_ranklist", this::lastRank);
		backend.on("yaoshen_update_price", this::claim);
		backend.on("yaoshen_getPriceranklist", this::pool);
		backend.on("bb_config", this::ballConfig);
		backend.on("bb_bet", this::bet);
		backend.on("bb_prize", this::collect);
		backend.on("bb_goldtop", this::ballRecords);
		backend.page("yaoshen_jiangchi_rule", this::poolRules);
		backend.html("/api/bb_introductions", "篮球竞猜规则", ball.getString("rules"));
	}

	/** The shake-god pool's rules page: the fee each match adds, the pool now and each rank's share. */
	private Object poolRules(Backend.Request request) throws JSONException {
		StringBuilder text = new StringBuilder("每场摇神争霸收取" + yaoshen.getInt("fee") + "金币，全部加入奖池；本周奖池" + pool + "金币");
		JSONArray shares = yaoshen.getJSONArray("shares");
		for (int i = 0; i < shares.length(); i++) {
			text.append(" · 第").append(i + 1).append("名分得").append(shares.getInt(i)).append("%");
		}
		return "<html><body><h1>奖池规则</h1><p>" + text + "</p></body></html>";
	}

	/** Seeded week records: a robot by uid, a seeded user by phone. */
	private List<Record> records(JSONArray list) throws JSONException {
		List<Record> into = new ArrayList<Record>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject r = list.getJSONObject(i);
			Record record = new Record();
			record.uid = r.has("phone") ? backend.accounts.byPhone(r.getString("phone")).uid : r.getString("uid");
			record.plays = r.getInt("plays");
			record.wins = r.getInt("wins");
			record.streak = r.getInt("streak");
			into.add(record);
		}
		return into;
	}

	private String newSeq() {
		return String.valueOf(nextSeq++);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private JSONObject player(Robot robot) throws JSONException {
		return new JSONObject().put("uid", robot.uid).put("name", robot.name).put("image", "")
				.put("bimage", "").put("coin", robot.coins);
	}

	// ---- dice (yaosaizi) ----

	/** playnum robots, drawn from the seeded ones. */
	private Object getPlayers(Backend.Request request) throws JSONException {
		List<Robot> all = new ArrayList<Robot>(robots.values());
		Collections.shuffle(all, random);
		int n = Math.min((int) Backend.parseLong(request.arg("playnum")), all.size());
		if (n < 1) {
			return Backend.fail("人数错误");
		}
		JSONArray players = new JSONArray();
		for (int i = 0; i < n; i++) {
			players.put(player(all.get(i)));
		}
		return new JSONObject().put("seqid", newSeq()).put("w", "").put("player", players);
	}

	/** A round's seqid and its outcome class. */
	private Object getRate(Backend.Request request) throws JSONException {
		return new JSONObject().put("seqid", newSeq()).put("w", OUTCOMES[random.nextInt(OUTCOMES.length)]);
	}

	/**
	 * A round's start (rc 1) takes the user's stake, "uid;-bet;". Its end (rc 0) lists what each
	 * player gets, "uid;amount;...": a robot's amount as it is; the user's win above its stake is
	 * paid at the rate r, and a surrender (r below 1) hands the stake back at that rate, the robot
	 * getting the rest.
	 */
	private Object upload(Backend.Request request) throws JSONException {
		Accounts.User user = backend.accounts.user(request.uid());
		String seqid = request.arg("seqid");
		double r = Double.parseDouble(request.arg("r"));
		String[] parts = request.arg("msg").split(";");
		boolean start = request.arg("rc").equals("1");
		int stake = start || !stakes.containsKey(seqid) ? 0 : stakes.remove(seqid);
		for (int i = 0; i + 1 < parts.length; i += 2) {
			int amount = (int) Backend.parseLong(parts[i + 1]);
			Robot robot = robots.get((int) Backend.parseLong(parts[i]));
			if (user != null && parts[i].equals(user.uid)) {
				if (start) {
					user.coins += amount;
					stakes.put(seqid, -amount);
				} else {
					user.coins += r < 1 ? (int) (amount * r) : stake + (int) ((amount - stake) * r);
				}
			} else if (robot != null && !start) {
				robot.coins += r < 1 ? (int) Math.ceil(amount * r) : amount;
			}
		}
		if (start) {
			return new JSONObject().put("result", 1);
		}
		JSONObject reply = new JSONObject().put("seqid", newSeq()).put("w", OUTCOMES[random.nextInt(OUTCOMES.length)]);
		return user == null ? reply : reply.put("ucoin", String.valueOf(user.coins));
	}

	// ---- the shake-god match (yaoshen) ----

	/** A match: its fee is taken into the pool, an opponent is drawn and both sides' 11 cups. */
	private Object match(Backend.Request request) throws JSONException {
		Accounts.User user = backend.accounts.user(request.uid());
		int fee = yaoshen.getInt("fee");
		if (user == null) {
			return Backend.fail("请先登录");
		}
		if (user.coins < fee) {
			return Backend.fail("金币不足");
		}
		user.coins -= fee;
		pool += fee;
		List<Robot> all = new ArrayList<Robot>(robots.values());
		JSONArray a = new JSONArray(), b = new JSONArray();
		for (int i = 0; i < 11; i++) {
			a.put(random.nextInt(16) + 3);
			b.put(random.nextInt(16) + 3);
		}
		String seqid = newSeq();
		matches.put(seqid, new Object[] { user.uid, a, b });
		return new JSONObject().put("seqid", seqid).put("nowtime", String.valueOf(now())).put("ucoin", user.coins)
				.put("player", new JSONArray().put(player(all.get(random.nextInt(all.size())))))
				.put("aarray", a).put("barray", b);
	}

	/**
	 * A match's result, vmsg = 8 digits, the user's first cup (2 digits) and the win flag: checked
	 * against the match's cups (more cups won, then the higher total, a full tie the user's) and
	 * counted in this week's rank.
	 */
	private Object matchEnd(Backend.Request request) throws JSONException {
		Object[] match = matches.get(request.arg("seqid"));
		String vmsg = request.arg("vmsg");
		if (match == null || !match[0].equals(request.uid()) || vmsg.length() != 11) {
			return Backend.fail("没有这一局");
		}
		JSONArray a = (JSONArray) match[1], b = (JSONArray) match[2];
		int won = 0, lost = 0, total = 0;
		for (int i = 0; i < 11; i++) {
			won += a.getInt(i) > b.getInt(i) ? 1 : 0;
			lost += a.getInt(i) < b.getInt(i) ? 1 : 0;
			total += a.getInt(i) - b.getInt(i);
		}
		boolean win = won > lost || won == lost && total >= 0;
		if (Integer.parseInt(vmsg.substring(8, 10)) != a.getInt(0) || vmsg.charAt(10) != (win ? '1' : '0')) {
			return Backend.fail("数据校验失败");
		}
		matches.remove(request.arg("seqid"));
		Record record = thisWeek.get(request.uid());
		if (record == null) {
			record = new Record();
			record.uid = request.uid();
			thisWeek.put(record.uid, record);
		}
		record.plays++;
		record.wins += win ? 1 : 0;
		record.streak = win ? record.streak + 1 : 0;
		return new JSONObject().put("result", 1).put("aarray", a).put("barray", b);
	}

	/** The week's rows, best rate first (then more wins). */
	private List<Record> ranked(List<Record> records) {
		List<Record> list = new ArrayList<Record>(records);
		list.sort((x, y) -> x.wins * y.plays != y.wins * x.plays ? y.wins * x.plays - x.wins * y.plays : y.wins - x.wins);
		return list;
	}

	/** A rank row as YSZGodSort reads it; num (shown as the place) and k are the rank. */
	private JSONObject row(Record record, int rank, JSONObject into) throws JSONException {
		Robot robot = robots.get(Integer.valueOf(record.uid));
		Accounts.User user = backend.accounts.user(record.uid);
		String name = robot != null ? robot.name : user.nickname.isEmpty() ? user.phone.substring(7) : user.nickname;
		return into.put("id", Integer.parseInt(record.uid)).put("image", "").put("name", name)
				.put("rate", record.wins * 100 / record.plays + "%").put("vnum", String.valueOf(record.wins))
				.put("num", String.valueOf(rank)).put("k", String.valueOf(rank)).put("vtime", String.valueOf(record.streak));
	}

	private JSONArray rows(List<Record> ranked) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < ranked.size(); i++) {
			rows.put(row(ranked.get(i), i + 1, new JSONObject()));
		}
		return rows;
	}

	/** This week's rank with the user's own row (rate "" when the user has not played) and any prize of last week. */
	private Object rank(Backend.Request request) throws JSONException {
		List<Record> ranked = ranked(new ArrayList<Record>(thisWeek.values()));
		JSONObject reply = new JSONObject().put("awardlist", rows(ranked)).put("msg", "").put("mseqid", "").put("rate", "");
		Record mine = thisWeek.get(request.uid());
		if (mine != null) {
			row(mine, ranked.indexOf(mine) + 1, reply);
		}
		int[] prize = prizes.get("lw" + request.uid());
		if (prize != null) {
			reply.put("msg", "恭喜您获得上周摇神第" + prize[2] + "名，奖励" + prize[1] + "金币！").put("mseqid", "lw" + request.uid());
		}
		return reply;
	}

	private Object lastRank(Backend.Request request) throws JSONException {
		return new JSONObject().put("awardlist", rows(lastWeek));
	}

	/** Claims a prize of last week: its coins go to the user once. */
	private Object claim(Backend.Request request) throws JSONException {
		int[] prize = prizes.get(request.arg("mseqid"));
		Accounts.User user = backend.accounts.user(request.uid());
		if (prize == null || user == null || !user.uid.equals(String.valueOf(prize[0]))) {
			return Backend.fail("没有可领取的奖励");
		}
		prizes.remove(request.arg("mseqid"));
		user.coins += prize[1];
		return new JSONObject().put("result", 1);
	}

	/** The pool (the seeded sum and every match's fee) and each rank's share of it. */
	private Object pool(Backend.Request request) throws JSONException {
		JSONArray shares = yaoshen.getJSONArray("shares"), list = new JSONArray();
		for (int i = 0; i < shares.length(); i++) {
			list.put(new JSONObject().put("name", "第" + (i + 1) + "名").put("coin", String.valueOf(pool * shares.getInt(i) / 100)));
		}
		return new JSONObject().put("price", pool).put("wardlist", list);
	}

	// ---- the basketball lottery ----

	/**
	 * Draws the open issue once its time has come, and opens the next when the draw has been
	 * shown for "show" seconds. The winning bets share the jackpot; with none it grows on.
	 */
	private void advance() throws JSONException {
		if (drawn == 0 && now() >= drawAt) {
			Draw draw = new Draw();
			draw.issue = issue;
			draw.ball = drawn = random.nextInt(16) + 1;
			draw.bets = bets;
			for (int[] mine : bets.values()) {
				draw.winning += mine[drawn];
			}
			for (Map.Entry<String, int[]> e : bets.entrySet()) {
				if (e.getValue()[drawn] > 0) {
					ballPrizes.put(e.getKey(), new int[] { jackpot * e.getValue()[drawn] / draw.winning, issue, drawn });
				}
			}
			jackpot = draw.winning > 0 ? ball.getInt("jackpot") : jackpot;
			draws.add(0, draw);
		}
		if (drawn != 0 && now() >= drawAt + ball.getLong("show")) {
			issue++;
			drawn = 0;
			bets = new HashMap<String, int[]>();
			drawAt = now() + ball.getLong("period");
		}
	}

	private int[] betsOf(String uid) {
		int[] mine = bets.get(uid);
		return mine == null ? new int[17] : mine;
	}

	/** The issue as BasketBallInFo reads it, with the user's bets and prize notice. */
	private JSONObject ballInfo(String uid) throws JSONException {
		int[] mine = betsOf(uid);
		JSONArray record = new JSONArray();
		int count = 0;
		for (int b = 1; b <= 16; b++) {
			count += mine[b];
			if (mine[b] > 0) {
				record.put(new JSONObject().put("ballnum", String.valueOf(b)).put("cishu", String.valueOf(mine[b])));
			}
		}
		int[] prize = ballPrizes.get(uid);
		return new JSONObject().put("yxgz", ball.getString("rules")).put("timenow", String.valueOf(now()))
				.put("kjsj", String.valueOf(drawAt)).put("qishu", String.valueOf(issue))
				.put("zjts", prize == null ? "" : "恭喜您猜中第" + prize[1] + "期开奖号码" + prize[2] + "，获得" + prize[0] + "金币！")
				.put("tzcs", ball.getInt("maxBets")).put("tzjb", ball.getInt("bet")).put("ytcs", count)
				.put("tzjj", String.valueOf(Math.min(jackpot, 99999))).put("tzzt", drawn == 0 ? "1" : "0")
				.put("tzrecord", record).put("dbts", drawn == 0 ? "" : "第" + issue + "期开奖号码：" + drawn)
				.put("is_bet", "").put("beishu", String.valueOf(ball.getInt("perBall"))).put("beishu_msg", "");
	}

	private Object ballConfig(Backend.Request request) throws JSONException {
		advance();
		return ballInfo(request.uid());
	}

	/** A bet on ballnum: "0" placed, "3" refused with beishu_msg, "4" no bets left, "5" too few coins. */
	private Object bet(Backend.Request request) throws JSONException {
		advance();
		Accounts.User user = backend.accounts.user(request.uid());
		int b = (int) Backend.parseLong(request.arg("ballnum"));
		if (user == null || b < 1 || b > 16) {
			return Backend.fail(user == null ? "请先登录" : "号码错误");
		}
		int[] mine = betsOf(user.uid);
		int count = 0;
		for (int n : mine) {
			count += n;
		}
		String status = "0", msg = "";
		if (drawn != 0) {
			status = "3";
			msg = "本期已开奖，请等待下一期";
		} else if (count >= ball.getInt("maxBets")) {
			status = "4";
		} else if (mine[b] >= ball.getInt("perBall")) {
			status = "3";
			msg = "每个号码每期最多投注" + ball.getInt("perBall") + "注";
		} else if (user.coins < ball.getInt("bet")) {
			status = "5";
		} else {
			user.coins -= ball.getInt("bet");
			jackpot += ball.getInt("bet");
			mine[b]++;
			bets.put(user.uid, mine);
		}
		return ballInfo(user.uid).put("is_bet", status).put("beishu_msg", msg);
	}

	private Object collect(Backend.Request request) throws JSONException {
		int[] prize = ballPrizes.remove(request.uid());
		Accounts.User user = backend.accounts.user(request.uid());
		if (prize == null || user == null) {
			return new JSONObject().put("errno", "1");
		}
		user.coins += prize[0];
		return new JSONObject().put("errno", "0");
	}

	/** The drawn issues, newest first: the ball, the winning bets and the numbers the user bet on. */
	private Object ballRecords(Backend.Request request) throws JSONException {
		advance();
		JSONArray list = new JSONArray();
		for (Draw draw : draws) {
			int[] mine = draw.bets.get(request.uid());
			StringBuilder mynum = new StringBuilder();
			for (int b = 1; mine != null && b <= 16; b++) {
				if (mine[b] > 0) {
					mynum.append(mynum.length() > 0 ? "," : "").append(b);
				}
			}
			list.put(new JSONObject().put("issue", String.valueOf(draw.issue)).put("lotterynum", String.valueOf(draw.ball))
					.put("winnum", String.valueOf(draw.winning)).put("mynum", mynum.toString()));
		}
		return list;
	}
}
