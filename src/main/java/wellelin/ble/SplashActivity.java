/*
 * Launch screen that writes default settings on first run, then waits five seconds and hands over
 * to the home screen. The position key in the shared preferences file marks that all six defaults
 * have been written, so they are written together.
 */
package wellelin.ble;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import apf.skyfine.ble.R;

import wellelin.ble.data.DataCol;
import wellelin.ble.util.Util;
import wellelin.ble.util.UtilLog;

public class SplashActivity extends Activity {
    private final String TAG = "SplashActivity";
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void init() {
        sp = getSharedPreferences(DataCol.pref, Context.MODE_PRIVATE);
        // Only position is checked; if it exists, the unit and limit keys are not checked again.
        if (!sp.contains(DataCol.position)) {
            SharedPreferences.Editor e = sp.edit();
            e.putInt(DataCol.position, getResources().getInteger(R.integer.default_position));
            e.putString(DataCol.unit, getResources().getString(R.string.default_unit));
            // The four keys in DataCol.limit pair by index with the percentage, oo, mgl and
            // mg100ml limit strings.
            e.putString(DataCol.limit[0], getResources().getString(R.string.percentage_limit));
            e.putString(DataCol.limit[1], getResources().getString(R.string.oo_limit));
            e.putString(DataCol.limit[2], getResources().getString(R.string.mgl_limit));
            e.putString(DataCol.limit[3], getResources().getString(R.string.mg100ml_limit));
            // commit writes synchronously, so the defaults are saved before the waiting thread
            // starts.
            e.commit();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The sleep runs on a background thread so the splash layout can still draw;
                    // if it is interrupted, the error is logged and no navigation happens.
                    Thread.sleep(5000);
                    Util.startActivity(SplashActivity.this, MainActivity.class);
                    finish();

                } catch (InterruptedException e) {
                    UtilLog.e(TAG, "init()", e);
                }
            }
        }).start();
    }
}
