/*
 * Runs one breath test against a BLE tester. init scans for the ISSC service with a 10 s timeout,
 * and the first hit connects. Service discovery then enables notifications on TX, and the
 * descriptor-write callback starts the handshake. Every GATT event is funnelled through the
 * main-thread handler into handle, which answers ABT_COMMAND with APP_TEST, updates the status
 * views and ends on result or alert. result and alert both set ended; once it is set, alerts are
 * dropped, scan hits are ignored and onDestroy skips APP_EXIT.
 */
package wellelin.ble.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import apf.skyfine.ble.R;

import wellelin.ble.TitleActivity;
import wellelin.ble.alert.AlertActivity;
import wellelin.ble.data.DataAccess;
import wellelin.ble.data.DataCol;
import wellelin.ble.util.Alert;
import wellelin.ble.util.BleAttributes;
import wellelin.ble.util.CmdTable;
import wellelin.ble.util.Constants;
import wellelin.ble.util.StateAction;
import wellelin.ble.util.Util;
import wellelin.ble.util.UtilLog;

/**
 * Finds the tester, runs one test over its text protocol and ends on the share screen with the
 * result saved, or on the alert screen for a fault or a lost link.
 */
public class BleControlActivity extends TitleActivity {
    private final String TAG = "BleControlActivity";
    /**
     * The standard Client Characteristic Configuration descriptor, written on TX to switch its
     * notifications on.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // The tester reads blood alcohol in %; factors to each unit, in DataCol.limit order.
    private static final double[] FACTOR = {1, 10, 5, 1000};
    // Blood alcohol falls by about 0.015 % an hour.
    private static final double SOBER_RATE = 0.015;
    // The tester's strings at their StateAction codes, which run from 0 to 20.
    private static final String[] COMMANDS = {CmdTable.ABT_HANDS_SHAKE, CmdTable.ABT_COMMAND,
            CmdTable.ABT_TEST, CmdTable.ABT_CALIBRATION_NEEDED, CmdTable.ABT_S,
            CmdTable.ABT_RECALIBRATION_NEEDED, CmdTable.ABT_BAT_LOW, CmdTable.ABT_BAT_OK,
            CmdTable.ABT_ERR_T, CmdTable.ABT_T_OK, CmdTable.ABT_COUNTING_DOWN, CmdTable.ABT_ERR_B,
            CmdTable.ABT_WAIT_FOR_BLOW, CmdTable.ABT_CHECKING_FLOW, CmdTable.ABT_ERR_F,
            CmdTable.ABT_B_OK, CmdTable.ABT_CALCULATING, CmdTable.ABT_ERR,
            CmdTable.ABT_CALIBRATION_FINISHED, CmdTable.ABT_RESULT, CmdTable.ABT_EXIT};
    private TextView statustv;
    private TextView counttv;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    /**
     * RX is the characteristic the app writes commands to; it stays null until services are
     * discovered, which makes write a no-op before then.
     */
    private BluetoothGattCharacteristic rx;
    // Set once the test has ended on the share or the alert screen.
    private boolean ended;

    /**
     * GATT callbacks can come off the main thread, so they post here and handle runs on the main
     * looper, where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg.what, (String) msg.obj);
        }
    };

    /**
     * Posted 10 s after the scan starts and removed by connect; if it fires, no tester advertised
     * the service in time.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            adapter.stopLeScan(scanCallback);
            alert(Alert.WIRELESS_ERROR);
        }
    };

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results arrive on the main thread.
            connect(device);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A connection goes on to service discovery; a drop at any stage becomes a wireless
            // alert, which is ignored once the test has ended.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // alert reads and sets ended and starts an activity, so it is run on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alert(Alert.WIRELESS_ERROR);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(UUID.fromString(BleAttributes.ISSC_PROPRITARY_SERVICE));
            // TX carries the tester's replies as notifications, and RX takes the app's commands.
            BluetoothGattCharacteristic tx = service.getCharacteristic(UUID.fromString(BleAttributes.ISSC_TRANS_TX));
            rx = service.getCharacteristic(UUID.fromString(BleAttributes.ISSC_TRANS_RX));
            g.setCharacteristicNotification(tx, true);
            BluetoothGattDescriptor descriptor = tx.getDescriptor(CLIENT_CONFIG);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The tester sends notifications once this CCC write enables them; onDescriptorWrite
            // then reports the write done.
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // TX's descriptor is the only one written, so its completion means the link is ready
            // and the handshake can begin on the main thread.
            handler.sendEmptyMessage(CmdTable.SOCKET_STATE_CONNECTED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The bytes are read as ASCII and trimmed before matching; the raw string rides along
            // as msg.obj so handle can cut the payloads from ABT_S and ABT_RESULT.
            String cmd = new String(characteristic.getValue(), StandardCharsets.US_ASCII).trim();
            handler.obtainMessage(parseCommand(cmd), cmd).sendToTarget();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_control);
        UtilLog.d(TAG, "onCreate----------------------------------------");
        DataAccess.getInstance().getsqlhelper(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages and the scan timeout first keeps them from running against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        // If no result or alert ended the test, APP_EXIT tells the tester to stop; this must come
        // before close, since write needs gatt.
        if (!ended) {
            write(CmdTable.APP_EXIT);
        }
        // Set before close so that a disconnect reported afterwards cannot open an alert.
        ended = true;
        close();
        super.onDestroy();
    }

    private void init() {
        statustv = findViewById(R.id.b_status_tv);
        counttv = findViewById(R.id.b_count_tv);
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        // No Bluetooth service, no adapter, or Bluetooth switched off all end at once on the
        // wireless alert, without scanning.
        if (adapter == null || !adapter.isEnabled()) {
            alert(Alert.WIRELESS_ERROR);
            return;
        }
        statustv.setText(R.string.scanning);
        adapter.startLeScan(new UUID[]{UUID.fromString(BleAttributes.ISSC_PROPRITARY_SERVICE)}, scanCallback);
        handler.postDelayed(scanTimeout, 10000);
    }

    private void connect(BluetoothDevice device) {
        // The first scan hit wins; later hits while connecting, or any hit after the test ended,
        // are ignored.
        if (gatt != null || ended) {
            return;
        }
        handler.removeCallbacks(scanTimeout);
        adapter.stopLeScan(scanCallback);
        statustv.setText(R.string.hands_shake);
        // autoConnect false asks for a direct connection instead of waiting for the device in the
        // background.
        gatt = device.connectGatt(this, false, gattCallback);
    }

    /**
     * Turns a string from the tester into its StateAction code, or CmdTable.ERROR_COMMAND.
     */
    static int parseCommand(String cmd) {
        // ABT_RESULT and ABT_S carry data after them.
        if (cmd.startsWith(CmdTable.ABT_RESULT)) {
            // For example, "$abt_RESULT_0.032" maps here by its prefix, as the tests check.
            return StateAction.ABT_RESULT;
        } else if (cmd.startsWith(CmdTable.ABT_S)) {
            return StateAction.ABT_S;
        }
        // Otherwise only an exact match counts, and the match returns its index, which is its
        // StateAction code.
        for (int i = 0; i < COMMANDS.length; i++) {
            if (cmd.equals(COMMANDS[i])) {
                return i;
            }
        }
        // Every error begins with ABT_ERR, so the generic one comes after the specific ones.
        return cmd.startsWith(CmdTable.ABT_ERR) ? StateAction.ABT_ERR : CmdTable.ERROR_COMMAND;
    }

    private void handle(int what, String cmd) {
        // Codes with no case here, such as ABT_BAT_OK, ABT_T_OK and ABT_B_OK, are passed over
        // without action.
        switch (what) {
            case CmdTable.SOCKET_STATE_CONNECTED:
                // Opens the exchange once notifications are on; the tester's later ABT_COMMAND is
                // answered below with APP_TEST.
                write(CmdTable.APP_HANDS_SHAKE);
                break;
            case StateAction.ABT_COMMAND:
                write(CmdTable.APP_TEST);
                break;
            case StateAction.ABT_HANDS_SHAKE:
                statustv.setText(R.string.hands_shake);
                break;
            case StateAction.ABT_TEST:
                statustv.setText(R.string.testing);
                break;
            case StateAction.ABT_CALIBRATION_NEEDED:
                statustv.setText(R.string.calibrating);
                break;
            case StateAction.ABT_COUNTING_DOWN:
                statustv.setText(R.string.counting_down);
                break;
            case StateAction.ABT_WAIT_FOR_BLOW:
                statustv.setText(R.string.blow);
                break;
            case StateAction.ABT_CHECKING_FLOW:
                statustv.setText(R.string.checking_flow);
                break;
            case StateAction.ABT_CALCULATING:
                statustv.setText(R.string.calculating);
                break;
            case StateAction.ABT_S:
                // Shows the count-down number that follows the prefix, so ABT_S + "3" shows 3.
                counttv.setText(cmd.substring(CmdTable.ABT_S.length()));
                break;
            case StateAction.ABT_BAT_LOW:
                // These flags are static and are read later by ShareActivity for its notices.
                Constants.lowBattery = true;
                break;
            case StateAction.ABT_RECALIBRATION_NEEDED:
                Constants.recalibration = true;
                break;
            case StateAction.ABT_ERR_T:
                alert(Alert.TEMPERATURE_ERROR);
                break;
            case StateAction.ABT_ERR_F:
                alert(Alert.FLOW_ERROR);
                break;
            case StateAction.ABT_ERR_B:
                alert(Alert.BLOW_ERROR);
                break;
            case StateAction.ABT_ERR:
                // A generic ABT_ERR, including any unmatched ABT_ERR variant, is shown as a
                // calibration error.
                alert(Alert.CALIBRATION_ERROR);
                break;
            case StateAction.ABT_CALIBRATION_FINISHED:
                alert(Alert.CALIBRATION_FINISHED);
                break;
            case StateAction.ABT_RESULT:
                result(cmd.substring(CmdTable.ABT_RESULT.length()));
                break;
            case StateAction.ABT_EXIT:
                // The tester has left its run, so the link is closed here; ended is not touched.
                close();
                break;
            case CmdTable.ERROR_COMMAND:
                UtilLog.d(TAG, "unknown command " + cmd);
                break;
        }
    }

    /**
     * Saves the reading in the saved unit, judged by that unit's limit, and opens the share screen.
     */
    private void result(String reading) {
        // Set first so that a disconnect following the result cannot open an alert over the share
        // screen.
        ended = true;
        SharedPreferences sp = getSharedPreferences(DataCol.pref, Context.MODE_PRIVATE);
        int position = sp.getInt(DataCol.position, 0);
        double percent = Double.parseDouble(reading);
        // For example, a 0.06 % reading with position 1 gives 0.06 * 10 = 0.6, shown as "0.6"
        // followed by the saved unit.
        double value = percent * FACTOR[position];
        String result = new DecimalFormat("0.###").format(value) + sp.getString(DataCol.unit, "");
        // To pass, the value must be strictly below the limit stored for the same position, so 0.6
        // against 0.5 gives 0; with no stored limit, the default "0" makes every non-negative
        // value fail.
        int pass = value < Double.parseDouble(sp.getString(DataCol.limit[position], "0")) ? 1 : 0;
        Date now = new Date();
        // Date and time are stored as separate strings taken from one Date, so both describe the
        // same instant.
        DataAccess.getInstance().addData(new SimpleDateFormat("yyyy-MM-dd").format(now),
                new SimpleDateFormat("HH:mm:ss").format(now), result, pass);
        String passed = getString(pass == 1 ? R.string.passed : R.string.over_limit);
        // The hours-to-sober figure uses the raw percent, not the converted value: 0.06 / 0.015 =
        // 4.0.
        Util.startShareActivity(this, getString(R.string.result_message, result, passed,
                percent / SOBER_RATE), getString(R.string.share_text, result, passed));
    }

    private void alert(Alert alert) {
        // Once a result or an alert has ended the test, further alerts are dropped, so a
        // disconnect after ABT_ERR_T opens no second alert.
        if (ended) {
            return;
        }
        ended = true;
        Util.startActivityWithString(this, AlertActivity.class, alert);
    }

    private void write(String cmd) {
        // Does nothing before RX is found or after close, as with onDestroy's APP_EXIT when no
        // link was ever made.
        if (gatt != null && rx != null) {
            rx.setValue(cmd.getBytes(StandardCharsets.US_ASCII));
            gatt.writeCharacteristic(rx);
        }
    }

    private void close() {
        if (gatt != null) {
            gatt.close();
            // Nulled so that write treats the link as gone.
            gatt = null;
        }
    }
}
