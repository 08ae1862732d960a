/*
 * Checks the server for a different app version and downloads the update while showing progress in
 * a notification. checkAppEdtion only announces an update by posting OnAppUpdateEvent with the
 * message and download URL. It does not start the download itself. downloadApp builds the
 * notification first and then runs a DownloadTask. The task's callbacks redraw that shared
 * notification under id 0, so each redraw replaces the previous one.
 */
package com.tv.galsalia.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.RemoteViews;

import de.greenrobot.event.EventBus;
import com.galsalia.SDK.http.DownloadTask;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnAppUpdateEvent;
import com.tv.galsalia.net.HomeApi;
import com.tv.galsalia.net.TVHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtil {
	private Activity context;
	private Notification mNotification = null;
	private NotificationManager mNotificationManager = null;

	public AppUpdateUtil(Activity context) {
		this.context = context;
	}

	public void checkAppEdtion(FragmentManager fm) {
		HomeApi.getInstance(context).appUpdateCheck(null, new TVHttpResponseHandler() {

			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					String netVersionName = obj.getString("ver");
					String down_url = obj.getString("durl");
					String msg = obj.getString("msg");
					String localVersionName = Utils.getAppVersionName(context);
					// This is a plain string inequality, not an ordering. A server "1.0" against a
					// local "1.1" still posts the event.
					if (!localVersionName.equals(netVersionName)) {
						EventBus.getDefault().post(new OnAppUpdateEvent(msg, down_url));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A failed request does nothing, so no update event is posted.
			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}

	public void downloadApp(String url, String path) {
		// This must run before the task starts, because the callbacks dereference mNotification
		// and mNotificationManager.
		initNotifiction(context);
		DownloadTask task = new DownloadTask(new DownloadTask.DownloadCallback() {

			@Override
			public void onProgressUpdate(int progress) {
				updateProgress(progress);
			}

			@Override
			public void onFinal() {
				downloadFinal();
			}

			@Override
			public void onDownloadFinish(File f) {
				// The bar is forced to 100 before the downloaded file is handed to Utils.openFile.
				updateProgress(100);
				Utils.openFile(f, context);
			}
		});
		task.execute(url, path);
	}

	/**
	 * Runs from onFinal and resets the bar to 0 with failure text. Notifying with id 0 replaces
	 * the progress notification.
	 */
	private void downloadFinal() {
		mNotification.tickerText = "下载失败！";
		mNotification.when = System.currentTimeMillis();
		mNotification.contentView.setProgressBar(R.id.notification_down_app_progress_bar, 100, 0, false);
		mNotification.contentView.setTextViewText(R.id.notification_down_app_progress, "下载失败!");
		mNotificationManager.notify(0, mNotification);
	}

	/**
	 * Progress is out of 100, so 45 draws the bar at 45/100 and the text "45%".
	 */
	private void updateProgress(int progress) {
		mNotification.contentView.setProgressBar(R.id.notification_down_app_progress_bar, 100, progress, false);
		mNotification.contentView.setTextViewText(R.id.notification_down_app_progress, progress + "%");
		mNotificationManager.notify(0, mNotification);
	}

	private void initNotifiction(Context context) {
		// The parameter is swapped for the application context, which supplies the intent,
		// resources, package name and notification service below.
		context = context.getApplicationContext();
		
		Intent notifictionIntent = new Intent(context, context.getClass());
		notifictionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifictionIntent, 0);
		String text = String.format(context.getResources().getString(R.string.notification_app_downing),
				context.getResources().getString(R.string.app_name));
		mNotification = new Notification(R.drawable.a_icon_launcher, text, System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_down_app);
		contentView.setProgressBar(R.id.notification_down_app_progress_bar, 100, 0, false);
		contentView.setTextViewText(R.id.notification_down_app_title, text);
		contentView.setTextViewText(R.id.notification_down_app_progress, "0%");
		mNotification.contentView = contentView;
		mNotification.contentIntent = contentIntent;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
