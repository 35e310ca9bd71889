/*
 * Robolectric tests that drive the app screen by screen. Each step performs a click, runs the main
 * looper, and opens the next started intent through StartApp.open. Tests that need the tester
 * create a BreathTester. It answers the app's scan, connection and commands by posting to the same
 * main looper, so looper time paces each run.
 */
package wellelin.ble.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apf.skyfine.ble.R;

import device.BreathTester;
import host.StartApp;
import wellelin.ble.*;
import wellelin.ble.alert.AlertActivity;
import wellelin.ble.data.*;
import wellelin.ble.memo.MemoActivity;
import wellelin.ble.object.AlcoRecord;
import wellelin.ble.setup.SetupActivity;
import wellelin.ble.util.*;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * setup runs create, start and resume, so init code and layouts are ready when this returns.
	 */
	private static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		// Turns the intent the screen last started into a live activity; the caller's expected
		// type decides the cast.
		return (T) StartApp.open(shadowOf(from).getNextStartedActivity());
	}

	private static <T extends Activity> T click(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// A zero-second idle runs the work the click already posted before the next started intent
		// is read.
		idle(0);
		return next(from);
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock, running every post that falls due within that many
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences(DataCol.pref, 0);
	}

	@Test
	public void splashWritesDefaultsOnceThenOpensMain() throws Exception {
		Activity first = start(SplashActivity.class);
		assertEquals("%", prefs(first).getString(DataCol.unit, null));
		String[] limits = {"0.05", "0.5", "0.25", "50"};
		for (int i = 0; i < 4; i++) {
			assertEquals(limits[i], prefs(first).getString(DataCol.limit[i], null));
		}
		// A second splash start must keep this position, which shows that defaults are written
		// only when missing.
		prefs(first).edit().putInt(DataCol.position, 3).commit();
		start(SplashActivity.class);
		assertEquals(3, prefs(first).getInt(DataCol.position, 0));
		assertNull(shadowOf(first).peekNextStartedActivity());
		// Real time passes here, rather than looper time, before MainActivity is expected.
		Thread.sleep(6000);
		assertTrue(next(first) instanceof MainActivity);
	}

	@Test
	public void mainButtonsOpenTheirScreens() throws Exception {
		MainActivity main = start(MainActivity.class);
		assertEquals(main.getString(R.string.main_title), text(main, R.id.tb_tv));
		assertTrue(click(main, R.id.m_test_btn) instanceof BleControlActivity);
		assertTrue(click(main, R.id.m_memo_btn) instanceof MemoActivity);
		assertTrue(click(main, R.id.m_setup_btn) instanceof SetupActivity);
	}

	@Test
	public void alertShowsItsMessageThenOpensMain() throws Exception {
		Intent intent = new Intent().putExtra("message", Alert.FLOW_ERROR.toString());
		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
		assertEquals(alert.getString(R.string.blow_error), text(alert, R.id.tb_tv));
		ImageView image = alert.findViewById(R.id.a_iv);
		assertEquals(R.drawable.blow_error, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Five seconds of looper time lets the alert screen's delayed move to MainActivity run.
		idle(5);
		assertTrue(next(alert) instanceof MainActivity);
	}

	@Test
	public void memoListsSavedTestsNewestFirst() throws Exception {
		MainActivity main = start(MainActivity.class);
		DataAccess.getInstance().getsqlhelper(main);
		DataAccess.getInstance().addData("2026-12-01", "08:00:00", "0.01%", 1);
		DataAccess.getInstance().addData("2026-12-02", "09:00:00", "0.08%", 0);
		ListView list = click(main, R.id.m_memo_btn).findViewById(R.id.memo_lv);
		assertEquals(2, list.getCount());
		// Rows are expected newest first, in the memo_item format.
		assertEquals("2026-12-02 09:00:00, 0.08%, over the limit", list.getItemAtPosition(0));
		assertEquals("2026-12-01 08:00:00, 0.01%, passed", list.getItemAtPosition(1));
	}

	@Test
	public void setupSavesUnitAndLimitButNotAnEmptyLimit() throws Exception {
		start(SplashActivity.class);
		Activity setup = click(start(MainActivity.class), R.id.m_setup_btn);
		((Spinner) setup.findViewById(R.id.s_unit_sp)).setSelection(2);
		// Runs the selection listener, which fills the field with position 2's default limit.
		idle(0);
		EditText limit = setup.findViewById(R.id.s_limit_et);
		assertEquals("0.25", limit.getText().toString());
		limit.setText("");
		setup.findViewById(R.id.s_save_btn).performClick();
		// The empty save writes nothing, so the position is still the 0 stored before it.
		assertEquals(0, prefs(setup).getInt(DataCol.position, -1));
		assertEquals(setup.getString(R.string.empty_limit),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		limit.setText("0.3");
		setup.findViewById(R.id.s_save_btn).performClick();
		assertEquals(2, prefs(setup).getInt(DataCol.position, 0));
		assertEquals("mg/L", prefs(setup).getString(DataCol.unit, null));
		assertEquals("0.3", prefs(setup).getString(DataCol.limit[2], null));
	}

	private static Activity runTest() throws Exception {
		start(SplashActivity.class);
		Activity test = click(start(MainActivity.class), R.id.m_test_btn);
		// One second of looper time is enough for the 100 ms advertisements, the connection and
		// every posted reply to play out.
		idle(1);
		return next(test);
	}

	private static void assertAlert(Activity screen, Alert alert) {
		assertEquals(alert.toString(), ((AlertActivity) screen).getIntent().getStringExtra("message"));
	}

	@Test
	public void testSavesTheResultInTheSavedUnitAndOpensShare() throws Exception {
		// Position 1 with the unit ‰ turns the 0.06 % reading into 0.6‰, which is above that
		// unit's 0.5 limit.
		prefs(start(SplashActivity.class)).edit().putInt(DataCol.position, 1).putString(DataCol.unit, "‰").commit();
		BreathTester tester = new BreathTester();
		tester.reading = "0.06";
		tester.lowBattery = true;
		Activity share = runTest();
		AlcoRecord record = DataAccess.getInstance().queryData().get(0);
		assertEquals("0.6‰", record.getResult());
		assertEquals(0, record.getPass());
		// The 4.0 hours is 0.06 / 0.015, computed from the raw percent rather than the converted
		// value.
		assertEquals("0.6‰, over the limit\nSober in about 4.0 hours", text(share, R.id.sh_message_tv));
		assertEquals(share.getString(R.string.low_battery), text(share, R.id.sh_notice_tv));
	}

	@Test
	public void bluetoothOffAFaultOrALostLinkOpenTheirAlerts() throws Exception {
		// No BreathTester has enabled the adapter yet, so init alerts at once, well inside
		// runTest's one second and before the 10 s scan timeout.
		assertAlert(runTest(), Alert.WIRELESS_ERROR);
		BreathTester tester = new BreathTester();
		tester.fault = CmdTable.ABT_ERR_T;
		// ABT_ERR_T replaces every reply from ABT_T_OK up to ABT_EXIT, so handle opens the
		// temperature alert.
		assertAlert(runTest(), Alert.TEMPERATURE_ERROR);
		tester.fault = null;
		tester.loseLink = true;
		// loseLink keeps the first four replies and then drops the link, which the connection
		// callback turns into a wireless alert.
		assertAlert(runTest(), Alert.WIRELESS_ERROR);
	}

	@Test
	public void parseCommandFollowsTheTableRules() {
		assertEquals(StateAction.ABT_RESULT, BleControlActivity.parseCommand("$abt_RESULT_0.032"));
		assertEquals(StateAction.ABT_S, BleControlActivity.parseCommand("$abt_S_3"));
		assertEquals(StateAction.ABT_ERR_F, BleControlActivity.parseCommand(CmdTable.ABT_ERR_F));
		// A string that matches no entry but starts with ABT_ERR falls to the generic ABT_ERR
		// code.
		assertEquals(StateAction.ABT_ERR, BleControlActivity.parseCommand("$abt_ERR_X"));
		assertEquals(StateAction.ABT_T_OK, BleControlActivity.parseCommand(CmdTable.ABT_T_OK));
		assertEquals(CmdTable.ERROR_COMMAND, BleControlActivity.parseCommand("$abt_NOISE"));
	}

	@Test
	public void shareSendsBySmsAndNeedsTheInternetForFacebook() {
		// The Constants flags are static, so they are set explicitly here to fix which notice
		// shows.
		Constants.lowBattery = false;
		Constants.recalibration = true;
		Intent intent = new Intent().putExtra("share", "My test");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		assertEquals(share.getString(R.string.recalibrate), text(share, R.id.sh_notice_tv));
		share.findViewById(R.id.sh_sms_btn).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("My test", sms.getStringExtra("sms_body"));

		// With no active network, Util.checkInternet fails, so no intent is started and the
		// internet_error dialog is shown instead.
		shadowOf(share.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		share.findViewById(R.id.sh_facebook_btn).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
		assertEquals(share.getString(R.string.internet_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
