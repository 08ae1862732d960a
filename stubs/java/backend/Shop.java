package backend;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's coin shop, from shop.json: the stores and their products with stock and
 * coin prices (shopmain_list, storemain_list, a product's detail at coinchange_detail) and the
 * exchange (shopmain_change), which checks the user's session, the request's sign, the stock and
 * the user's coins, takes both, and writes the user's coin-exchange records (Accounts). Each
 * product's and store's picture and web page are served under img/ and files/.
 */
public class Shop {
	/** products a list page holds */
	static final int PAGE = 6;
	/** the sign secret, as ShopListApi.getShopChange signs with it */
	static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

	private final Backend backend;
	public final Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();
	/** the products by pid; "stock" is what is left */
	public final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	private int exchanges;

	Shop(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		JSONObject seed = backend.seed("shop");
		JSONArray list = seed.getJSONArray("stores");
		for (int i = 0; i < list.length(); i++) {
			JSONObject store = list.getJSONObject(i);
			stores.put(store.getString("id"), store);
			serve("store" + store.getString("id"), store.getString("name"), store.getString("intro"));
		}
		list = seed.getJSONArray("products");
		for (int i = 0; i < list.length(); i++) {
			JSONObject product = list.getJSONObject(i);
			products.put(product.getString("pid"), product);
			serve("goods" + product.getString("pid"), product.getString("name"), product.getString("show"));
		}
		backend.on("shopmain_list", this::shopList);
		backend.on("storemain_list", this::storeList);
		backend.on("shopmain_change", this::change);
		// the same call gives a user's exchange record (Accounts) when the pid is no product
		backend.on("coinchange_detail", this::detail);
	}

	/** A picture (img/<name>.png) and a web page (files/<name>.html) for a store or a product. */
	private void serve(String name, String title, String text) throws IOException {
		backend.picture(name);
		backend.html("/files/" + name + ".html", title, text);
	}

	/** A product as the lists show it; its page address is relative to mainurl. */
	private JSONObject item(JSONObject product) throws JSONException {
		String pid = product.getString("pid");
		return new JSONObject().put("pid", pid).put("name", product.getString("name"))
				.put("coin", product.getString("coin")).put("image", backend.baseUrl + "img/goods" + pid + ".png")
				.put("adimg", "").put("url", "files/goods" + pid + ".html");
	}

	/** Page p of the products ("p" in the reply is the page to ask for next), the stores on the first page. */
	private JSONObject page(List<JSONObject> all, String p) throws JSONException {
		int page = (int) Backend.parseLong(p);
		JSONArray product = new JSONArray();
		for (int i = page * PAGE; i < all.size() && i < (page + 1) * PAGE; i++) {
			product.put(item(all.get(i)));
		}
		return new JSONObject().put("mainurl", backend.baseUrl).put("product", product)
				.put("p", product.length() > 0 ? page + 1 : page);
	}

	private Object shopList(Backend.Request request) throws JSONException {
		JSONObject reply = page(new ArrayList<JSONObject>(products.values()), request.arg("p"));
		if (Backend.parseLong(request.arg("p")) == 0) {
			JSONArray shop = new JSONArray();
			for (JSONObject store : stores.values()) {
				String id = store.getString("id");
				shop.put(new JSONObject().put("id", id).put("name", store.getString("name"))
						.put("img", backend.baseUrl + "img/store" + id + ".png").put("url", "files/store" + id + ".html"));
			}
			reply.put("shop", shop);
		}
		return reply;
	}

	/** A store's products, a page at a time, and the store's header. */
	private Object storeList(Backend.Request request) throws JSONException {
		String id = request.arg("id");
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject product : products.values()) {
			if (product.getString("store").equals(id)) {
				own.add(product);
			}
		}
		JSONObject reply = page(own, request.arg("p"));
		JSONObject store = stores.get(id);
		if (store != null) {
			reply.put("shop", new JSONObject().put("phone", store.getString("phone")).put("area", store.getString("area"))
					.put("img", backend.baseUrl + "img/store" + id + ".png")
					.put("shopurl", backend.baseUrl + "files/store" + id + ".html").put("url", "files/store" + id + ".html"));
		}
		return reply;
	}

	private Object detail(Backend.Request request) throws JSONException {
		JSONObject product = products.get(request.arg("pid"));
		if (product == null) {
			return backend.accounts.exchangeDetail(request);
		}
		String pid = product.getString("pid");
		return new JSONObject().put("result", 1).put("name", product.getString("name"))
				.put("image", backend.baseUrl + "img/goods" + pid + ".png").put("coin", product.getString("coin"))
				.put("stock", product.getString("stock")).put("show", product.getString("show"))
				.put("url", backend.baseUrl + "files/goods" + pid + ".html");
	}

	/** A refused exchange: here "0" is success, so anything else is a refusal. */
	private static JSONObject refuse(String msg) throws JSONException {
		return new JSONObject().put("result", "1").put("msg", msg);
	}

	/** Exchanges cnum of the product for the user's coins: one coin-exchange record (with its code) an item. */
	private Object change(Backend.Request request) throws JSONException, NoSuchAlgorithmException {
		Accounts.User user = backend.accounts.session(request);
		JSONObject product = products.get(request.arg("pid"));
		int cnum = (int) Backend.parseLong(request.arg("cnum"));
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("uid=" + request.uid() + "pid=" + request.arg("pid")
				+ "cnum=" + request.arg("cnum") + "ac=" + SIGN_SECRET).getBytes(StandardCharsets.UTF_8));
		String sign = String.format("%032x", new BigInteger(1, md5));
		if (user == null) {
			return refuse("请先登录");
		} else if (!sign.equals(request.arg("sign"))) {
			return refuse("签名错误");
		} else if (product == null) {
			return refuse("没有这件商品");
		} else if (cnum < 1) {
			return refuse("兑换数量有误");
		}
		int stock = product.getInt("stock");
		int cost = product.getInt("coin") * cnum;
		if (stock < cnum) {
			return refuse(stock == 0 ? "该商品已兑换完" : "库存不足，只剩" + stock + "件");
		} else if (user.coins < cost) {
			return refuse("金币不足，兑换需要" + cost + "金币");
		}
		product.put("stock", stock - cnum);
		user.coins -= cost;
		String pid = product.getString("pid");
		for (int i = 0; i < cnum; i++) {
			backend.accounts.addExchange(user.uid, pid, product.getString("name"), backend.baseUrl + "img/goods" + pid + ".png",
					backend.baseUrl + "files/goods" + pid + ".html", "S" + (++exchanges + 10000));
		}
		return new JSONObject().put("result", "0").put("msg", "兑换成功，兑换码请到金币记录查看")
				.put("count", String.valueOf(stock - cnum));
	}
}
