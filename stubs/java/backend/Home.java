package backend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's start and home screen calls: the configuration (get_backend) and the
 * home screen's data (get_index), from home.json.
 */
public class Home {
	private final Backend backend;
	private final JSONObject seed;

	Home(Backend backend) throws IOException, JSONException {
		this.backend = backend;
		seed = backend.seed("home");
		backend.on("get_backend", this::getBackend);
		backend.on("get_index", this::getIndex);
	}

	private Object getBackend(Backend.Request request) throws JSONException {
		JSONObject reply = new JSONObject(seed.getJSONObject("backend").toString());
		reply.put("host", backend.baseUrl);
		return reply;
	}

	private Object getIndex(Backend.Request request) throws JSONException {
		JSONObject index = seed.getJSONObject("index");
		JSONObject reply = new JSONObject();
		reply.put("info", index.getString("info"));
		reply.put("focus", index.getJSONArray("focus"));
		reply.put("usercoin", backend.accounts.coins(request.uid()));
		// unread system notices: those newer than the last id the app has read
		reply.put("sysmsg", backend.accounts.unreadNotices(Backend.parseLong(request.arg("msgid"))));
		return reply;
	}
}
