/*
 * Edits settings kept in the DataCol.pref preferences. The spinner starts at the saved position
 * and the field shows the stored limit for that unit. Each new selection reloads the field with
 * that unit's stored limit, dropping any unsaved typing. Saving refuses an empty limit with a
 * dialog; otherwise it writes the position, the unit label and that unit's limit together and
 * closes the screen.
 */
package wellelin.ble.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import apf.skyfine.ble.R;

import wellelin.ble.TitleActivity;
import wellelin.ble.data.DataCol;
import wellelin.ble.util.Util;
import wellelin.ble.util.UtilLog;

/**
 * Picks the unit and edits its limit; the test reads both from DataCol.pref.
 */
public class SetupActivity extends TitleActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private final String TAG = "SetupActivity";
    SharedPreferences sp;
    private Spinner unitsp;
    private EditText limitet;
    private Button savebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        UtilLog.d(TAG, "onCreate----------------------------------------");
        init();
    }

    private void init() {
        sp = getSharedPreferences(DataCol.pref, Context.MODE_PRIVATE);
        limitet = findViewById(R.id.s_limit_et);
        unitsp = findViewById(R.id.s_unit_sp);
        // The selection is set before the listener is attached, so the field is filled directly
        // from the chosen position just below.
        unitsp.setSelection(sp.getInt(DataCol.position, 0));
        limitet.setText(sp.getString(DataCol.limit[unitsp.getSelectedItemPosition()], ""));
        unitsp.setOnItemSelectedListener(this);
        savebtn = findViewById(R.id.s_save_btn);
        savebtn.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Limits are kept per unit under DataCol.limit[position]; with the splash defaults,
        // position 2 shows its stored "0.25".
        limitet.setText(sp.getString(DataCol.limit[position], ""));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        String limit = limitet.getText().toString().trim();
        // Checked after trimming, so text made only of blanks also counts as empty and nothing is
        // saved.
        if (limit.isEmpty()) {
            Util.genDialog(this, getString(R.string.empty_limit)).show();
            return;
        }
        int position = unitsp.getSelectedItemPosition();
        SharedPreferences.Editor e = sp.edit();
        e.putInt(DataCol.position, position);
        e.putString(DataCol.unit, unitsp.getSelectedItem().toString());
        e.putString(DataCol.limit[position], limit);
        // commit writes synchronously before finish, so the next reader of these preferences sees
        // the new values.
        e.commit();
        finish();
    }
}
