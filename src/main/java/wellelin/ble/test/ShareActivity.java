/*
 * Shows the result text from the "message" extra with notices built from the static Constants
 * flags, and sends the "share" extra through one of three buttons. SMS opens a messaging app
 * directly. The other two actions must first pass Util.checkInternet, then send plain text to one
 * named app package.
 */
package wellelin.ble.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import apf.skyfine.ble.R;

import wellelin.ble.TitleActivity;
import wellelin.ble.util.Action;
import wellelin.ble.util.Constants;
import wellelin.ble.util.Util;
import wellelin.ble.util.UtilLog;

/**
 * Shows the "message" extra with the tester's notices and shares the "share" extra.
 */
public class ShareActivity extends TitleActivity implements View.OnClickListener {
    private final String TAG = "ShareActivity";
    private TextView messagetv;
    private TextView noticetv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        UtilLog.d(TAG, "onCreate----------------------------------------");
        init();
    }

    private void init() {
        messagetv = findViewById(R.id.sh_message_tv);
        messagetv.setText(getIntent().getStringExtra("message"));
        noticetv = findViewById(R.id.sh_notice_tv);
        // The low-battery notice comes first on its own line; trim drops that newline when it is
        // the only notice, and with no notices the view is left blank.
        String notice = "";
        if (Constants.lowBattery) {
            notice += getString(R.string.low_battery) + "\n";
        }
        if (Constants.recalibration) {
            notice += getString(R.string.recalibrate);
        }
        noticetv.setText(notice.trim());
        findViewById(R.id.sh_facebook_btn).setOnClickListener(this);
        findViewById(R.id.sh_twitter_btn).setOnClickListener(this);
        findViewById(R.id.sh_sms_btn).setOnClickListener(this);
    }

    /**
     * Clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sh_facebook_btn) {
            share(Action.FACEBOOK);
        } else if (v.getId() == R.id.sh_twitter_btn) {
            share(Action.TWITTER);
        } else if (v.getId() == R.id.sh_sms_btn) {
            share(Action.SMS);
        }
    }

    /**
     * Facebook and Twitter need the internet; SMS goes to the messaging app without that check.
     */
    public void share(Action action) {
        // The text is read from the intent on each click, so every channel sends the same extra.
        String text = getIntent().getStringExtra("share");
        Intent intent;
        if (action == Action.SMS) {
            // ACTION_SENDTO with an smsto: URI and no number leaves the recipient to the user, and
            // the text goes in sms_body.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            // Without a connection nothing is started; the tests show checkInternet then displays
            // the internet_error dialog.
            if (!Util.checkInternet(this)) {
                return;
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // setPackage limits ACTION_SEND to that one app rather than offering a chooser.
            intent.setPackage(action == Action.FACEBOOK ? "com.facebook.katana" : "com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        startActivity(intent);
    }
}
