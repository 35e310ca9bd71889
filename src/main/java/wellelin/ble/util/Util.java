/*
 * Helpers that launch activities through Intents and check network access. The launchers that
 * attach extras also finish the caller. checkInternet reports failure by showing a dialog built by
 * genDialog.
 */
package wellelin.ble.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import apf.skyfine.ble.R;

import wellelin.ble.test.ShareActivity;

public class Util {

	private static final String TAG = "Util";

	public static void startActivity(Activity context, Class<? extends Activity> activity) {
		Intent intent = new Intent(context, activity);
		// If the target already runs in this task, CLEAR_TOP closes every activity above it
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startActivityWithString(Activity context, Class<? extends Activity> activity, Alert alert) {
		Intent intent = new Intent(context, activity);
		// The constant's name, e.g. "LOW_BATTERY", travels as the "message" extra; a null alert
		// throws here before anything starts.
		intent.putExtra("message", alert.toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	public static void startShareActivity(Activity activity, String message, String share) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("share", share);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void startActivityWithoutFinish(Activity context, Class<? extends Activity> activity) {
		Intent intent = new Intent(context, activity);
		// Sets no flags and does not finish, so the caller stays beneath the new activity.
		context.startActivity(intent);
	}

	public static boolean checkInternet(Context context) {
		boolean result = false;
		// check network connection
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; a connection still being set up
		// counts as success.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			UtilLog.d(TAG, "checkInternet pass");
			result = true;
		} else {
			UtilLog.d(TAG, "checkInternet fail");
			// Failure shows the dialog as a side effect and still returns false.
			Util.genDialog(context, context.getResources().getString(R.string.internet_error)).show();
		}
		return result;
	}

	public static AlertDialog genDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null listener makes OK simply dismiss the dialog.
		builder.setNegativeButton(android.R.string.ok, null);
		return builder.create();
	}

}
