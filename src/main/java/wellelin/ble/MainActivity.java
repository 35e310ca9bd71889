/*
 * Home screen with three buttons that open the test, memo and setup screens, and it clears two
 * global flags in Constants each time it is created. It inherits the screen-size bookkeeping and
 * title handling from TitleActivity, whose onPostCreate runs after this onCreate has set the
 * layout.
 */
package wellelin.ble;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import apf.skyfine.ble.R;

import wellelin.ble.memo.MemoActivity;
import wellelin.ble.setup.SetupActivity;
import wellelin.ble.test.BleControlActivity;
import wellelin.ble.util.Constants;
import wellelin.ble.util.Util;
import wellelin.ble.util.UtilLog;

public class MainActivity extends TitleActivity implements View.OnClickListener {
    private final String TAG = "MainActivity";
    //Button
    private Button testbtn;
    private Button memobtn;
    private Button setupbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UtilLog.d(TAG, "onCreate----------------------------------------");
        init();

    }

    private void init() {
        //----Button----
        testbtn = findViewById(R.id.m_test_btn);
        testbtn.setOnClickListener(this);
        memobtn = findViewById(R.id.m_memo_btn);
        memobtn.setOnClickListener(this);
        setupbtn = findViewById(R.id.m_setup_btn);
        setupbtn.setOnClickListener(this);

        //----globe variable----
        Constants.lowBattery = false;
        Constants.recalibration = false;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; a click from any other view does nothing.
        if (v.getId() == testbtn.getId()) {
            Util.startActivity(this, BleControlActivity.class);
        } else if (v.getId() == memobtn.getId()) {
            Util.startActivityWithoutFinish(this, MemoActivity.class);
        } else if (v.getId() == setupbtn.getId()) {
            Util.startActivityWithoutFinish(this, SetupActivity.class);
        }

    }
}
