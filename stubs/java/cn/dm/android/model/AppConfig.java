package cn.dm.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Domob SDK's AppConfig (an outside ad service): the offer-wall configuration,
 * a JSON object whose "report_url" names where reports go.
 */
public class AppConfig {
	private String rawContent;
	private String reportUrl;

	/** null when the content is not a JSON object. */
	public static AppConfig parse(String content) {
		try {
			JSONObject json = new JSONObject(content);
			AppConfig config = new AppConfig();
			config.rawContent = content;
			config.reportUrl = json.optString("report_url");
			return config;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getRawContent() {
		return rawContent;
	}

	public String getReportUrl() {
		return reportUrl;
	}
}
