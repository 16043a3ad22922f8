package allelin.kmall.fromabc.lib.etc;

import android.content.Context;
import android.util.Log;

import allelin.kmall.util.AllelinUtil;

/**
 * Small helpers of the free-call screens.
 */
public class CZUtils {
	private static final String TAG = "CZUtils";

	/**
	 * Opens the store page of the given package (market:// first, the web page otherwise).
	 */
	public static void goMarket(Context context, String packageName) {
		// Same behaviour as AllelinUtil.goMarket.
		AllelinUtil.goMarket(context, packageName);
	}

	/**
	 * Logs at debug level under the tag "CZUtils".
	 */
	public static void writeLog(String msg) {
		Log.d(TAG, msg);
	}
}
