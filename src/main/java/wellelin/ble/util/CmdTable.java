package wellelin.ble.util;

/**
 * Text commands exchanged with the device; every string starts with "$app_" or "$abt_".
 */
public class CmdTable {
	// Hand shake command from App to ABT
	public static final String APP_HANDS_SHAKE = "$app_HANDS_SHAKE";
	public static final String APP_TEST = "$app_TEST";
	public static final String APP_EXIT = "$app_EXIT";

	// Hand shake stage
	public static final String ABT_HANDS_SHAKE = "$abt_HANDS_SHAKE";
	/**
	 * Sent by the device once the handshake is done and it is ready for a command.
	 */
	public static final String ABT_COMMAND = "$abt_WAITING_FOR_COMMAND";
	public static final String ABT_TEST = "$abt_TEST";
	public static final String ABT_EXIT = "$abt_EXIT";

	// calibration or recalibration needed?
	public static final String ABT_CALIBRATION_NEEDED = "$abt_CALIBRATION_NEEDED";
	public static final String ABT_RECALIBRATION_NEEDED = "$abt_RECALIBRATION_NEEDED";

	// calculating
	public static final String ABT_CALCULATING = "$abt_CALCULATING";

	// Check Start
	public static final String ABT_COUNTING_DOWN = "$abt_COUNTING_DOWN";
	/**
	 * Trailing underscore marks a prefix: the payload follows in the same message, so match with
	 * startsWith.
	 */
	public static final String ABT_RESULT = "$abt_RESULT_";
	public static final String ABT_CALIBRATION_FINISHED = "$abt_CALIBRATION_FINISHED";

	/**
	 * Also a prefix with data appended, like ABT_RESULT.
	 */
	public static final String ABT_S = "$abt_S_";

	// Error from Blow Sensor
	public static final String ABT_ERR_B = "$abt_ERR_B";

	// Wait For Blow command from ABT
	public static final String ABT_WAIT_FOR_BLOW = "$abt_WAITING_FOR_BLOW";

	// Battery status from ABT
	public static final String ABT_BAT_LOW = "$abt_BAT_LOW";
	/**
	 * Note that "$abt_B_OK" below is the flow status, not battery.
	 */
	public static final String ABT_BAT_OK = "$abt_BAT_OK";

	// Temperature statu's command from ABT
	public static final String ABT_ERR_T = "$abt_ERR_T";
	/**
	 * Matching by startsWith would be ambiguous here, since "$abt_T" also begins "$abt_TEST".
	 */
	public static final String ABT_T_OK = "$abt_T_OK";

	// Checking flow' command from ABT
	public static final String ABT_CHECKING_FLOW = "$abt_CHECKING_FLOW";
	/**
	 * "$abt_ERR" is a prefix of every error string, so check specific errors before the generic
	 * one.
	 */
	public static final String ABT_ERR_F = "$abt_ERR_F";

	// Flow status
	public static final String ABT_B_OK = "$abt_B_OK";

	// encounter unexpected situation
	public static final String ABT_ERR = "$abt_ERR";

	// define message id
	public static final int SOCKET_STATE_CONNECTED = 100;
	/**
	 * Message ids, kept apart from the StateAction values 0 to 20.
	 */
	public static final int ERROR_COMMAND = 101;

}
