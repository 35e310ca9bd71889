/*
 * Full-screen alert that shows an image and a title for the alert named in the intent's "message"
 * extra, then returns to the home screen after five seconds. Setup runs on every resume rather
 * than on create, so the display size, views and timer are refreshed each time the screen comes
 * back, and onPause cancels the timer.
 */
package wellelin.ble.alert;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import apf.skyfine.ble.R;

import wellelin.ble.MainActivity;
import wellelin.ble.util.Alert;
import wellelin.ble.util.Constants;
import wellelin.ble.util.ResizeTextView;
import wellelin.ble.util.Util;
import wellelin.ble.util.UtilLog;

public class AlertActivity extends Activity {
    private String TAG = "AlertActivity";
    ImageView aiv;
    ResizeTextView titletv;
    /**
     * Holds the running countdown; countdown() replaces it and onPause cancels it.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        UtilLog.d(TAG, "====onCreate====");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilLog.d(TAG, "====onResume====");
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer starts again from the top when init() runs on the next resume.
        if (timer != null) timer.cancel();
    }

    private void init() {
        //----globle variable----
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.screenHeight = dm.heightPixels;
        Constants.screenWidth = dm.widthPixels;

        aiv = findViewById(R.id.a_iv);
        titletv = findViewById(R.id.tb_tv);
        // Half the screen width here, narrower than the three-quarter title in TitleActivity; for
        // example, 1080 px gives 540 px.
        titletv.getLayoutParams().width = Constants.screenWidth / 2;
        titletv.setMaxTextSize(50);
        // The extra is compared with the toString() text of Alert values. Text that matches no
        // listed case keeps the image and title from the layout and starts no timer, so the screen
        // stays open.
        String alert = this.getIntent().getStringExtra("message");

        if (alert.contentEquals(Alert.WIRELESS_ERROR.toString())) {
            aiv.setImageResource(R.drawable.wireless_error);
            titletv.setText(R.string.wireless_error);
            countdown(5000);
        } else if (alert.contentEquals(Alert.BLOW_ERROR.toString()) ||
                alert.contentEquals(Alert.FLOW_ERROR.toString())) {
            aiv.setImageResource(R.drawable.blow_error);
            titletv.setText(R.string.blow_error);
            countdown(5000);

        } else if (alert.contentEquals(Alert.CALIBRATION_ERROR.toString())) {
            aiv.setImageResource(R.drawable.calibration_error);
            titletv.setText(R.string.calibration_error);
            countdown(5000);
        } else if (alert.contentEquals(Alert.TEMPERATURE_ERROR.toString())) {
            aiv.setImageResource(R.drawable.temperature);
            titletv.setText(R.string.temperature_error);
            countdown(5000);
        } else if (alert.contentEquals(Alert.CALIBRATION_FINISHED.toString())) {
            aiv.setImageResource(R.drawable.calibration_finished);
            titletv.setText(R.string.calibration_finished);
            countdown(5000);
        }

    }

    private void countdown(long time) {
        // It ticks every 1000 ms, but onTick is empty, so only onFinish acts: after the given
        // time, 5000 ms in every case here, it starts MainActivity.
        timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Util.startActivity(AlertActivity.this, MainActivity.class);
            }
        }.start();
    }
}
