package cn.dm.download;

import android.content.Context;
import android.content.Intent;

import cn.dm.download.listener.DownloadListener;
import cn.dm.download.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Domob SDK's DownloadManager (an outside ad service): downloads the wall's
 * apps. There is no wall here, so nothing is downloaded and the listeners are never called;
 * startApp launches an installed app.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void registerListener(DownloadListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public void startApp(Context context, DownloadTask task) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
