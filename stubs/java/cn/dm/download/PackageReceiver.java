package cn.dm.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Domob SDK's PackageReceiver (an outside ad service): matches package installs
 * and removals to the wall's downloads. The stand-in DownloadManager has none, so there is
 * nothing to match.
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
