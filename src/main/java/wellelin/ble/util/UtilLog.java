/*
 * Static pass-throughs to android.util.Log, for debug messages and for errors with a throwable.
 */
package wellelin.ble.util;

import android.util.Log;

public class UtilLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
