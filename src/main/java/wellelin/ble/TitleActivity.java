/*
 * Base screen for the title-bar activities. On create it records the display size in Constants.
 * After the subclass has set its layout, it binds the shared title text and back arrow and then
 * picks the title by the concrete subclass. Subclasses must call setContentView in their own
 * onCreate, because onPostCreate looks up the bar's views in that layout.
 */
package wellelin.ble;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import apf.skyfine.ble.R;

import wellelin.ble.memo.MemoActivity;
import wellelin.ble.setup.SetupActivity;
import wellelin.ble.test.ShareActivity;
import wellelin.ble.util.Constants;
import wellelin.ble.util.ResizeTextView;
import wellelin.ble.util.UtilLog;

public class TitleActivity extends Activity {
    private final String TAG = "TitleActivity";
    //---Title bar---
    protected ResizeTextView titletv;
    protected ImageView backiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //----globle variable----
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.screenHeight = dm.heightPixels;
        Constants.screenWidth = dm.widthPixels;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        UtilLog.d(TAG, "====onPostCreate====");
        titletv = findViewById(R.id.tb_tv);
        // The title takes three quarters of the screen width; for example, 1080 px wide gives 810
        // px.
        titletv.getLayoutParams().width = Constants.screenWidth * 3 / 4;
        titletv.setMaxTextSize(50);
        backiv = findViewById(R.id.bb_back_iv);
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Subclasses are matched with instanceof in this order, and one not listed keeps the title
     * from its layout. Only the setup and memo screens make the back arrow visible.
     */
    private void init() {
        UtilLog.d(TAG, "init()");
        if (this instanceof MainActivity) {
            titletv.setText(R.string.main_title);
        } else if (this instanceof SetupActivity) {
            titletv.setText(R.string.setup_title);
            backiv.setVisibility(View.VISIBLE);
        } else if (this instanceof MemoActivity) {
            titletv.setText(R.string.memo_title);
            backiv.setVisibility(View.VISIBLE);
        } else if (this instanceof ShareActivity) {
            titletv.setText(R.string.sober_estimation);
        }
    }

}
