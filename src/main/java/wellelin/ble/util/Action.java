/*
 * Declares three enum constants with no fields or behavior.
 */
package wellelin.ble.util;

public enum Action {
	FACEBOOK,TWITTER, SMS
}
