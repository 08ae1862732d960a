package launcher;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device's web engine, as a shadow of WebView (Robolectric's own draws nothing and drops
 * postUrl): a page is fetched from its address, posted with the given body by postUrl, and its
 * text kept for the screen; each load adds the address to the history, as a browser does. Back
 * and forward show the page visited there; reload fetches the page again. The client hears
 * onPageStarted and onPageFinished through Robolectric's shadow.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
	private final Map<String, byte[]> posted = new HashMap<>();
	private final Map<String, String> texts = new HashMap<>();

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		open(url, postData);
	}

	@Override
	@Implementation
	protected void loadUrl(String url, Map<String, String> headers) {
		open(url, null);
	}

	private void open(String url, byte[] body) {
		posted.put(url, body);
		texts.put(url, fetch(url, body));
		// the client hears of each page, the first one too, after the load call has returned, as from a browser
		performSuccessfulPageLoadClientCallbacks();
		super.loadUrl(url, null);
		pushEntryToHistory(url);
	}

	@Override
	@Implementation
	protected void reload() {
		super.reload();
		texts.put(getUrl(), fetch(getUrl(), posted.get(getUrl())));
	}

	/** What the page shown says: the text of its body. */
	public String page() {
		String text = texts.get(getUrl());
		return text == null ? "" : text;
	}

	/** The body the page shown was posted with, or null. */
	public byte[] postedBody() {
		return posted.get(getUrl());
	}

	private static String fetch(String url, byte[] body) {
		try {
			InputStream in;
			if (url.startsWith("file:///android_asset/")) {
				in = RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length()));
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
				if (body != null) {
					http.setDoOutput(true);
					http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = http.getOutputStream()) {
						out.write(body);
					}
				}
				in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
			} else {
				return "";
			}
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			in.transferTo(html);
			in.close();
			String text = html.toString(StandardCharsets.UTF_8);
			int start = text.indexOf("<body");
			if (start >= 0) {
				text = text.substring(start);
			}
			return text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		} catch (Exception e) {
			return "(" + e + ")";
		}
	}
}
