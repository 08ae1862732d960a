package cn.dm.android.model;

/**
 * Stand-in for the Domob SDK's ConfigResponse (an outside ad service): a reply's raw content.
 */
public class ConfigResponse {
	public String content;

	public ConfigResponse(String content) {
		this.content = content;
	}
}
