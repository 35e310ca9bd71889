/*
 * Stand-in for the breath-alcohol tester, a Bluetooth LE device that can't be had here. It plays
 * the tester on Robolectric's Bluetooth shadows: it advertises to the app's scan, serves the ISSC
 * service on the app's connection and answers each command as the tester does.
 */
package device;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static org.robolectric.Shadows.shadowOf;
import static wellelin.ble.util.CmdTable.*;

import android.bluetooth.*;
import android.os.Handler;
import android.os.Looper;
import java.util.*;
import org.robolectric.shadows.ShadowBluetoothGatt;
import wellelin.ble.util.BleAttributes;

public class BreathTester {
	private static final String ADDRESS = "00:11:22:33:44:55";
	// What a test or run sets: the reading in %, and how the run goes.
	public String reading = "0.032";
	public boolean lowBattery, loseLink;
	// ABT_ERR_T, ABT_ERR_F, ABT_ERR_B or ABT_ERR, sent in place of the step where it happens.
	public String fault;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic tx;
	private BluetoothGattCallback app;

	public BreathTester() {
		shadowOf(adapter).setEnabled(true);
		shadowOf(device).setGattConnectionInterceptor(this::serve);
		advertise();
	}

	// Advertises every 100 ms, as the tester does while it is on.
	private void advertise() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			scan.onLeScan(device, -60, new byte[0]);
		}
		main.postDelayed(this::advertise, 100);
	}

	private void serve(BluetoothGatt gatt) {
		this.gatt = gatt;
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleAttributes.ISSC_PROPRITARY_SERVICE), 0);
		tx = new BluetoothGattCharacteristic(UUID.fromString(BleAttributes.ISSC_TRANS_TX), PROPERTY_NOTIFY, 0);
		tx.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
		service.addCharacteristic(tx);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleAttributes.ISSC_TRANS_RX),
				PROPERTY_WRITE, PERMISSION_WRITE));
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(tx);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new BluetoothGattCallback() {
			public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
				app.onConnectionStateChange(g, status, state);
			}

			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
				app.onDescriptorWrite(g, d, status);
			}

			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicWrite(g, c, status);
				answer(new String(c.getValue()));
			}
		});
		main.post(() -> shadow.notifyConnection(ADDRESS));
	}

	private void answer(String command) {
		if (command.equals(APP_HANDS_SHAKE)) {
			send(Arrays.asList(ABT_HANDS_SHAKE, ABT_COMMAND));
		} else if (command.equals(APP_TEST)) {
			send(run());
		} else if (command.equals(APP_EXIT)) {
			send(Arrays.asList(ABT_EXIT));
		}
	}

	private List<String> run() {
		List<String> run = new ArrayList<>(Arrays.asList(ABT_TEST, lowBattery ? ABT_BAT_LOW : ABT_BAT_OK, ABT_T_OK,
				ABT_COUNTING_DOWN, ABT_S + 3, ABT_S + 2, ABT_S + 1, ABT_WAIT_FOR_BLOW, ABT_CHECKING_FLOW, ABT_B_OK,
				ABT_CALCULATING, ABT_RESULT + reading, ABT_EXIT));
		if (fault != null) {
			int at = run.indexOf(fault.equals(ABT_ERR_T) ? ABT_T_OK : fault.equals(ABT_ERR) ? ABT_CALCULATING : ABT_B_OK);
			run.subList(at, run.size() - 1).clear();
			run.add(at, fault);
		}
		if (loseLink) {
			run.subList(4, run.size()).clear();
			run.add(null); // the link drops during the count-down
		}
		return run;
	}

	// Each answer arrives as a notification of TX.
	private void send(List<String> answers) {
		for (String answer : answers) {
			main.post(() -> {
				if (shadowOf(gatt).isClosed()) {
					return;
				} else if (answer == null) {
					shadowOf(gatt).notifyDisconnection(ADDRESS);
				} else {
					tx.setValue(answer.getBytes());
					app.onCharacteristicChanged(gatt, tx, answer.getBytes());
				}
			});
		}
	}
}
