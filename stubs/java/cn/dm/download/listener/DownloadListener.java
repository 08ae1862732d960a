package cn.dm.download.listener;

import cn.dm.download.model.DownloadTask;

/**
 * Stand-in for the Domob SDK's DownloadListener (an outside ad service): the stages of an app
 * download and install from the wall.
 */
public interface DownloadListener {
	void onDownloadCancel(DownloadTask task);

	void onDownloadFailed(DownloadTask task);

	void onDownloadPause(DownloadTask task);

	void onDownloadResume(DownloadTask task);

	void onDownloadStart(DownloadTask task);

	void onDownloadSuccess(DownloadTask task);

	void onDownloadWaiting(DownloadTask task);

	void onInstallSuccess(DownloadTask task);

	void onProgressChange(DownloadTask task);

	void onUninstallSuccess(DownloadTask task);
}
