package cn.dm.download.model;

/**
 * Stand-in for the Domob SDK's DownloadTask (an outside ad service): one app download from the
 * wall. The stand-in DownloadManager makes none.
 */
public class DownloadTask {
	private int id;
	private String packageName;
	private int errorCode;
	private String errorMessage;
	private int autoStart;
	private String startInfo;

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** 1: start the app once it is installed. */
	public int getAutoStart() {
		return autoStart;
	}

	public String getStartInfo() {
		return startInfo;
	}
}
