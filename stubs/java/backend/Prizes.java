package backend;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's prizes, from prizes.json: the scratch cards (each card a stock of
 * tickets, some of them winning ones: a play draws one ticket; the cost is taken from the user's
 * coins, and the award added once the user answers the question right), the surprise and king
 * lists, and the unique-number guess (the guesses of the term, its pool and past terms); each
 * card, surprise and king item has a picture of its own colour and a page made from its data.
 */
public class Prizes {

	/** One scratched ticket, until its answer is reported. */
	public static class Play {
		public String uid;
		public JSONObject card;
		public boolean win;
		public boolean reported;
	}

	/** One unique-number guess. */
	public static class Guess {
		public String uid;
		public int number;
		public String time;
	}

	private final Backend backend;
	private final JSONObject seed;
	public final Map<String, JSONObject> cards = new LinkedHashMap<String, JSONObject>();
	/** the tickets drawn, by useqid */
	public final Map<String, Play> plays = new LinkedHashMap<String, Play>();
	/** the guesses of the current term, in order */
	public final List<Guess> guesses = new ArrayList<Guess>();
	private final JSONObject term;
	private final Random random = new Random();

	Prizes(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		seed = backend.seed("prizes");
		JSONArray ggk = seed.getJSONArray("ggk");
		for (int i = 0; i < ggk.length(); i++) {
			JSONObject card = ggk.getJSONObject(i);
			cards.put(card.getString("aid"), card);
			if (!card.getString("intro").isEmpty()) {
				backend.html("/" + card.getString("intro"), card.getString("name"), card.getString("sponsor") + "赞助 · "
						+ card.getString("lssue") + " · 刮一张" + card.getInt("coins") + "金币，中奖得" + card.getInt("awards") + "金币");
			}
		}
		for (String list : new String[] { "surprises", "kings" }) {
			for (int i = 0; i < seed.getJSONArray(list).length(); i++) {
				JSONObject item = seed.getJSONArray(list).getJSONObject(i);
				backend.html("/" + item.getString("url"), item.getString("name"), item.getString("text"));
			}
		}
		term = seed.getJSONObject("unique");
		backend.html("/" + term.getString("infourl"), "第" + term.getString("termnum") + "期唯一数", term.getString("info"));
		StringBuilder past = new StringBuilder("奖池" + term.getInt("awardcoin") + "金币起，每次竞猜加" + term.getInt("joincoin") + "金币");
		for (int i = 0; i < term.getJSONArray("past").length(); i++) {
			JSONObject t = term.getJSONArray("past").getJSONObject(i);
			past.append(" · ").append(t.getString("title")).append(" ").append(t.getString("user")).append("猜中")
					.append(t.getString("number")).append("，得").append(t.getString("coinsnum")).append("金币");
		}
		backend.html("/" + term.getString("prizeurl"), "唯一数奖品", past.toString());
		backend.on("ggk_list", this::ggkList);
		backend.on("ggk_info", this::ggkInfo);
		backend.on("ggk_gua_click", this::guaClick);
		backend.on("sur_list", request -> list(seed.getJSONArray("surprises")));
		backend.on("king_list", request -> list(seed.getJSONArray("kings")));
		backend.on("unique_index", this::uniqueIndex);
		backend.on("unique_dojoin", this::uniqueJoin);
		backend.on("unique_numlist", this::uniqueNumbers);
		backend.on("unique_pool", this::uniquePool);
	}

	/** A card as the list shows it: its stock left is the LeShan row's surplus. */
	private Object ggkList(Backend.Request request) throws JSONException, IOException {
		JSONArray list = new JSONArray();
		for (JSONObject card : cards.values()) {
			String intro = card.getString("intro");
			list.put(new JSONObject().put("aid", card.getString("aid")).put("name", card.getString("name"))
					.put("image", backend.picture("ggk" + card.getString("aid"))).put("adimage", "").put("url", "").put("idx", "")
					.put("ishot", card.getString("ishot")).put("isaward", "1").put("nmsg", "")
					.put("coins", card.getString("coins")).put("consume", card.getString("coins"))
					.put("with_content", intro.isEmpty() ? "" : backend.baseUrl + intro)
					.put("share_content", card.getString("share_content")).put("lssue", card.getString("lssue"))
					.put("sponsor", card.getString("sponsor")).put("surplus", card.getString("tickets"))
					.put("topic_flag", card.getString("topic_flag")).put("typeangle", ""));
		}
		return list;
	}

	/** Draws a ticket of the card for the user, who pays its cost; or says why not (alertmsg). */
	private Object ggkInfo(Backend.Request request) throws JSONException {
		JSONObject card = cards.get(request.arg("aid"));
		Accounts.User user = backend.accounts.user(request.uid());
		JSONObject reply = new JSONObject().put("alertmsg", "").put("topic_flag", "0").put("result", "0");
		int tickets = card == null ? 0 : card.getInt("tickets");
		if (user == null) {
			return reply.put("alertmsg", "请先登录");
		} else if (card == null || tickets == 0) {
			return reply.put("alertmsg", "这张卡已经被刮完了，下次早点来");
		} else if (user.coins < card.getInt("coins")) {
			return reply.put("alertmsg", "您的金币不足" + card.getInt("coins") + "，先去赚金币吧");
		}
		int wins = card.getInt("wins");
		Play play = new Play();
		play.uid = user.uid;
		play.card = card;
		play.win = random.nextInt(tickets) < wins;
		card.put("tickets", tickets - 1).put("wins", play.win ? wins - 1 : wins);
		user.coins -= card.getInt("coins");
		String useqid = String.valueOf(plays.size() + 1);
		plays.put(useqid, play);
		reply.put("useqid", useqid).put("result", play.win ? "1" : "0").put("msg", "").put("ntitle", "")
				.put("awards", card.getString("awards")).put("coins", card.getString("coins"))
				.put("topic_flag", card.getString("topic_flag"));
		if (!play.win) {
			reply.put("nmsg", "这张没有刮中，本卡还有" + card.getInt("wins") + "个奖等你来刮");
		}
		// a quiz card's question comes with every ticket: the app lays out its answers before the card opens
		if (card.getString("topic_flag").equals("1")) {
			JSONArray answers = new JSONArray();
			JSONArray texts = card.getJSONArray("answers");
			for (int i = 0; i < texts.length(); i++) {
				answers.put(new JSONObject().put(String.valueOf(i + 1), texts.getString(i)));
			}
			reply.put("topic", card.getString("topic")).put("answer", answers).put("correct", card.getString("correct"));
		}
		return reply;
	}

	/** The answer after a win: a right one (ans 1) earns the card's award, once. */
	private Object guaClick(Backend.Request request) throws JSONException {
		Play play = plays.get(request.arg("useqid"));
		if (play == null || !play.win || !play.uid.equals(request.uid())) {
			return Backend.fail("没有这次刮卡");
		}
		if (!play.reported && request.arg("ans").equals("1")) {
			backend.accounts.user(play.uid).coins += play.card.getInt("awards");
		}
		play.reported = true;
		return new JSONObject().put("result", 1);
	}

	/** A surprise or king list: pictures of their own colour with their pages on this server. */
	private Object list(JSONArray items) throws JSONException, IOException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String image = backend.picture(item.getString("url").replaceAll("\\W", ""));
			list.put(new JSONObject().put("name", item.getString("name")).put("image", image)
					.put("ishot", item.getString("ishot")).put("url", backend.baseUrl + item.getString("url")));
		}
		return list;
	}

	/** The pool: the term's coins and what each guess adds to it. */
	public int pool() throws JSONException {
		return term.getInt("awardcoin") + guesses.size() * term.getInt("joincoin");
	}

	private List<Guess> guessesOf(String uid) {
		List<Guess> mine = new ArrayList<Guess>();
		for (Guess guess : guesses) {
			if (guess.uid.equals(uid)) {
				mine.add(guess);
			}
		}
		return mine;
	}

	private Object uniqueIndex(Backend.Request request) throws JSONException {
		return new JSONObject().put("termnum", term.getString("termnum")).put("info", term.getString("info"))
				.put("infourl", backend.baseUrl + term.getString("infourl"))
				.put("prizeurl", backend.baseUrl + term.getString("prizeurl"))
				.put("awardcoin", String.valueOf(pool())).put("open", term.getInt("open"))
				.put("warninfo", backend.accounts.user(request.uid()) == null ? "登录后才能参加竞猜" : "")
				.put("warduser", "").put("wardnum", "").put("nexttime", "")
				.put("mines", String.valueOf(guessesOf(request.uid()).size()));
	}

	/** A guess: kept if guessing is open and the number in range; the verdict is whether it is unique so far. */
	private Object uniqueJoin(Backend.Request request) throws JSONException {
		Accounts.User user = backend.accounts.user(request.uid());
		int number = (int) Backend.parseLong(request.arg("num"));
		if (user == null) {
			return Backend.fail("请先登录");
		} else if (term.getInt("open") != 0) {
			return Backend.fail("本期竞猜已结束");
		} else if (number < 1 || number > term.getInt("max")) {
			return Backend.fail("请输入1到" + term.getInt("max") + "之间的数字");
		}
		int same = 0;
		for (Guess guess : guesses) {
			if (guess.number == number) {
				same++;
			}
		}
		Guess guess = new Guess();
		guess.uid = user.uid;
		guess.number = number;
		guess.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		guesses.add(guess);
		return new JSONObject().put("result", 1).put("status", same == 0 ? 1 : 2).put("msg", same == 0
				? "恭喜！" + number + "目前是唯一的数字"
				: "很遗憾，" + number + "已经有" + same + "人猜过了");
	}

	private Object uniqueNumbers(Backend.Request request) throws JSONException {
		JSONArray list = new JSONArray();
		List<Guess> mine = guessesOf(request.uid());
		for (int i = mine.size() - 1; i >= 0; i--) {
			list.put(new JSONObject().put("time", mine.get(i).time).put("number", String.valueOf(mine.get(i).number)));
		}
		return list;
	}

	/** This term's pool (flag 0, no number yet), then the past terms. */
	private Object uniquePool(Backend.Request request) throws JSONException {
		JSONArray list = new JSONArray().put(new JSONObject().put("flag", 0)
				.put("title", "第" + term.getString("termnum") + "期").put("number", "")
				.put("coinsnum", String.valueOf(pool())).put("user", ""));
		JSONArray past = term.getJSONArray("past");
		for (int i = 0; i < past.length(); i++) {
			list.put(new JSONObject(past.getJSONObject(i).toString()).put("flag", 1));
		}
		return list;
	}
}
