package cn.dm.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Domob SDK's DimenUtils (an outside ad service): dp to px, and a message to the
 * user as a toast.
 */
public class DimenUtils {

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
