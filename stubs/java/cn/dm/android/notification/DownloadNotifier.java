package cn.dm.android.notification;

import android.content.Context;

import cn.dm.download.model.DownloadTask;

/**
 * Stand-in for the Domob SDK's DownloadNotifier (an outside ad service): the notifications of the
 * wall's app downloads. The stand-in DownloadManager downloads nothing, so there is nothing to
 * show.
 */
public class DownloadNotifier {

	public DownloadNotifier(Context context) {
	}

	public void showStart(DownloadTask task) {
	}

	public void showProgress(DownloadTask task) {
	}

	public void showSuccess(DownloadTask task) {
	}

	public void cancel(int id) {
	}
}
