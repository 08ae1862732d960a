package cn.dm.android.model;

/**
 * Stand-in for the Domob SDK's ErrorInfo (an outside ad service): why a request failed.
 */
public class ErrorInfo {
	private final int code;
	private final String text;

	public ErrorInfo(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
