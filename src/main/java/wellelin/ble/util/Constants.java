/*
 * Static flags and screen size shared app-wide; the size fields start null.
 */
package wellelin.ble.util;

public class Constants {

	public static boolean lowBattery = false;
	public static boolean recalibration = false;
	
	public static Integer screenWidth;
	public static Integer screenHeight;


}
