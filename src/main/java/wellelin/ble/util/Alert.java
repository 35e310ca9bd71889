/*
 * Enum of eight alert kinds; Util.startActivityWithString passes the constant's name as the
 * "message" extra.
 */
package wellelin.ble.util;

public enum Alert {
	WIRELESS_ERROR, FLOW_ERROR, CALIBRATION_ERROR, BLOW_ERROR, LOW_BATTERY, RECALIBRATION, TEMPERATURE_ERROR, CALIBRATION_FINISHED
}
