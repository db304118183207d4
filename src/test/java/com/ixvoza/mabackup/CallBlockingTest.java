/*
 * Robolectric tests of call blocking. Incoming calls from ticked numbers open a password dialog.
 * Outgoing calls to them are cancelled until the password is given, and the blocking component is
 * turned off for the call and back on afterwards. setUp stores an activated state, seeds the call
 * table with four ticked numbers in different spellings and one unticked number, starts the
 * blocking service twice and registers its binder. The number tests expect the blocker to match
 * spellings with a leading 0, a 91 prefix or spaces against the +91 form.
 */
package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.database.SQLiteAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {
	private Application app;
	private ComponentName blocker;

	@Before
	public void setUp() {
		Device.activate();
		app = RuntimeEnvironment.getApplication();
		// Component of the blocking service, used both to route bind requests and to read its
		// enabled state as calls are let through.
		blocker = new ComponentName(app, ServiceforBlockingmessageAndPhone.class);
		SQLiteAdapter db = new SQLiteAdapter(app).openToWrite();
		db.insertwithcheckbox("09876543210", "true", "Anna");
		db.insertwithcheckbox("919812345678", "true", "Andrew");
		db.insertwithcheckbox("+91 98111 11111", "true", "Cara");
		db.insertwithcheckbox("9123456789", "true", "Dev");
		db.insertwithcheckbox("9800000000", "false", "Bob");
		// Started twice, so the tests run against a service that has already received a repeated
		// start command.
		ServiceforBlockingmessageAndPhone service = Robolectric.buildService(ServiceforBlockingmessageAndPhone.class)
				.create().startCommand(0, 1).startCommand(0, 2).get();
		// Without this registration, a bindService call from the app would get no binder under
		// Robolectric.
		shadowOf(app).setComponentNameAndServiceForBindService(blocker, service.onBind(null));
	}

	/**
	 * Reads the application's started-activity queue, where starts from the service and the
	 * receivers land; each call removes the intent it returns.
	 */
	private String nextActivity() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Types into the password dialog the activity shows and presses its button. */
	private static void enterPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.Enterpasswordfordismiss)).setText(password);
		dialog.findViewById(R.id.enterpassword_buttion).performClick();
	}

	@Test
	public void ringingFromATickedNumberOpensThePasswordDialog() {
		// The first phone-state broadcast must start the blocking service and make exactly one
		// binding. A second broadcast is sent before any call rings.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServiceforBlockingmessageAndPhone.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each caller is in +91 form. The first four match seeded rows written as 09876543210,
		// 919812345678, +91 98111 11111 and 9123456789. The last belongs to Bob, whose row is
		// unticked, so only that caller must open nothing.
		for (String caller : new String[] { "+919876543210", "+919812345678", "+919811111111", "+919123456789", "+919800000000" }) {
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, caller);
			// Half a second of looper time lets a delayed dialog start run. The second
			// nextActivity check then proves that one ring opens at most one dialog.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(caller, caller.endsWith("0000000") ? null : DilogOpeneronMessagePhoneRecieved.class.getName(),
					nextActivity());
			assertNull(caller, nextActivity());
		}
	}

	@Test
	public void incomingDialogClosesOnlyOnThePassword() {
		DilogOpeneronMessagePhoneRecieved activity = Robolectric.buildActivity(DilogOpeneronMessagePhoneRecieved.class)
				.setup().get();
		// A blank or wrong password keeps the dialog showing; only the stored password closes it
		// and finishes the activity.
		enterPassword(" ");
		assertEquals("Incrorect password", ShadowToast.getTextOfLatestToast());
		enterPassword("wrong");
		assertTrue(activity.dialog.isShowing());
		enterPassword(Device.PASSWORD);
		assertFalse(activity.dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	private String dial(String number) {
		// The result is held in an array so the anonymous receiver can write to it; "unset" shows
		// whether the final receiver ran at all.
		final String[] result = { "unset" };
		// The broadcast is ordered and carries the number as its initial result data. The final
		// receiver reads null when the blocker cancelled the call by clearing that result.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
				null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						result[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	@Test
	public void outgoingCallToATickedNumberIsCancelledUntilThePassword() {
		// Six spellings of ticked numbers, with and without 0, 91, +91 and spaces, must each be
		// cancelled. Each must open exactly one caller dialog that carries the dialled number
		// unchanged.
		for (String number : new String[] { "09876543210", "9876543210", "+919876543210", "919812345678", "+919811111111", "9811111111" }) {
			assertNull(number, dial(number));
			Intent caller = shadowOf(app).getNextStartedActivity();
			assertEquals(DilogOpeneronMessagePhoneRecieved_caller.class.getName(), caller.getComponent().getClassName());
			assertEquals(number, caller.getStringExtra("phonenumber"));
			assertNull(number, nextActivity());
		}
		// An unticked number keeps its result data, so the call goes through and no dialog opens.
		assertEquals("9800000000", dial("9800000000"));
		assertNull(nextActivity());
	}

	@Test
	public void callerDialogLetsTheCallThroughAndTheBlockerComesBackAfterIt() {
		DilogOpeneronMessagePhoneRecieved_caller dialog = Robolectric.buildActivity(
				DilogOpeneronMessagePhoneRecieved_caller.class,
				new Intent(app, DilogOpeneronMessagePhoneRecieved_caller.class).putExtra("phonenumber", "+919876543210"))
				.setup().get();
		// An empty password starts nothing. The right password disables the blocking component
		// before CallerAcivity starts, so the call it places is not cancelled again.
		enterPassword("");
		assertEquals("Incrorect password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dialog).getNextStartedActivity());
		enterPassword(Device.PASSWORD);
		PackageManager packages = app.getPackageManager();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(blocker));
		Intent place = shadowOf(dialog).getNextStartedActivity();
		assertEquals(CallerAcivity.class.getName(), place.getComponent().getClassName());

		CallerAcivity caller = Robolectric.buildActivity(CallerAcivity.class, place).setup().get();
		Intent call = shadowOf(caller).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The +91 prefix from the dialog's extra is dropped from the number that is dialled:
		// +919876543210 becomes tel:9876543210.
		assertEquals("tel:9876543210", call.getDataString());
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, the blocker is expected to be enabled again.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(blocker));

		// once the call has ended the listener is gone: later idle states leave the blocker alone
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Re-enabling after this manual disable would show that a listener outlived the call.
		packages.setComponentEnabledSetting(blocker, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(blocker));
	}

	@Test
	public void twoListsShowOneRowPerEntry() {
		// The two extras are parallel lists, so entry i pairs number i with name i; two entries
		// give two rows, and row 1 shows Bob.
		Intent intent = new Intent(app, TwolistShowingcontact.class)
				.putStringArrayListExtra("receivedarrayformobilenumber", new ArrayList<String>(Arrays.asList("0981", "0982")))
				.putStringArrayListExtra("receivedarrayforpersonname", new ArrayList<String>(Arrays.asList("Anna", "Bob")));
		TwolistShowingcontact activity = Robolectric.buildActivity(TwolistShowingcontact.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listviewcontactpicker);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bob", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.myrowdata)).getText());
	}
}
