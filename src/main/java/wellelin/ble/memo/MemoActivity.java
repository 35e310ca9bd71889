/*
 * Builds the list screen from DataAccess.queryData: each AlcoRecord becomes one memo_item string
 * of date, time, result and a passed or over-limit label, shown through a plain ArrayAdapter in
 * the order queryData returns them.
 */
package wellelin.ble.memo;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import apf.skyfine.ble.R;

import wellelin.ble.TitleActivity;
import wellelin.ble.data.DataAccess;
import wellelin.ble.object.AlcoRecord;
import wellelin.ble.util.UtilLog;

/**
 * Lists every saved test, newest first.
 */
public class MemoActivity extends TitleActivity {
    private final String TAG = "MemoActivity";
    private ListView memolv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        UtilLog.d(TAG, "onCreate----------------------------------------");
        // DataAccess is handed this context before init reads records through it.
        DataAccess.getInstance().getsqlhelper(this);
        init();
    }

    private void init() {
        memolv = findViewById(R.id.memo_lv);
        List<String> items = new ArrayList<String>();
        for (AlcoRecord r : DataAccess.getInstance().queryData()) {
            // A pass of 1 picks the passed label and any other value picks over_limit, so a record
            // saved with pass 0 reads as over the limit.
            items.add(getString(R.string.memo_item, r.getDate(), r.getTime(), r.getResult(),
                    getString(r.getPass() == 1 ? R.string.passed : R.string.over_limit)));
        }
        memolv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }
}
