/*
 * Robolectric tests of the home screen's category routing, the call and SMS contact pickers, and
 * the settings password change. setUp stores an activated state and fills a contacts provider in
 * which Anna has two numbers. Each picker is opened with the intent the home screen itself
 * produces. Table seeding, search filtering, tick-and-save and alarm scheduling are then checked
 * end to end through SQLiteAdapter.
 */
package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvoza.database.SQLiteAdapter;

import host.ContactsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAndPickersTest {
	private ContactsProvider contacts;

	@Before
	public void setUp() {
		Device.activate();
		contacts = Device.contacts();
		contacts.add("Anna", "09876543210", "+91 91234 56789");
		contacts.add("Andrew", "919812345678");
		contacts.add("Bob", "9800000000");
	}

	/** Taps a category on the home screen and submits, as the user does. */
	private static Intent submit(CallSmsBlock home, int category) throws InterruptedException {
		home.findViewById(category).performClick();
		home.findViewById(R.id.submit_btn_on_call_button).performClick();
		// Waits through Device.nextStarted rather than reading the queue at once, because the
		// start may follow background work.
		return Device.nextStarted(home);
	}

	/**
	 * Keys are the name and then the number, taken from columns 3 and 1, and column 2 holds the
	 * ticked flag as text. A TreeMap sorts the keys, so the string form is stable, for example
	 * "Anna 09876543210=false".
	 */
	private static Map<String, String> flags(boolean sms) {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToRead();
		Cursor c = sms ? db.getallsmsnumber() : db.getallCallnumber();
		Map<String, String> flags = new TreeMap<String, String>();
		while (c.moveToNext()) {
			flags.put(c.getString(3) + " " + c.getString(1), c.getString(2));
		}
		db.close();
		return flags;
	}

	private static ListAdapter shownRows(Activity picker) {
		return ((ListView) picker.findViewById(R.id.listviewcontactpicker)).getAdapter();
	}

	/**
	 * Idles the main looper 40 times at 25 ms, about one second, so filtered results reach the
	 * list before its rows are counted.
	 */
	private static void search(Activity picker, String text) throws InterruptedException {
		((EditText) picker.findViewById(R.id.inputSearch)).setText(text);
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The row view is built fresh, so a tick only counts if the click handler writes it through to
	 * the adapter's data.
	 */
	private static void tick(Activity picker, int row) {
		ListView list = (ListView) picker.findViewById(R.id.listviewcontactpicker);
		list.getAdapter().getView(row, null, list).findViewById(R.id.checkboxfordatabase).performClick();
	}

	@Test
	public void homeRoutesEachCategory() throws Exception {
		CallSmsBlock home = Robolectric.buildActivity(CallSmsBlock.class).setup().get();
		// With no category chosen, submit only shows a toast.
		home.findViewById(R.id.submit_btn_on_call_button).performClick();
		assertEquals("You have not selected category yet!\n\tSelect Category first.",
				ShadowToast.getTextOfLatestToast());

		Intent phone = submit(home, R.id.forphone);
		assertEquals(ContactViewerActivity.class.getName(), phone.getComponent().getClassName());
		List<HashMap<String, String>> list = (List<HashMap<String, String>>) phone.getSerializableExtra("ArrayofHashMap");
		// Anna's two numbers become two entries in contact order, with the +91 form kept exactly
		// as typed.
		assertEquals("[{number=09876543210, name=Anna}, {number=+91 91234 56789, name=Anna},"
				+ " {number=919812345678, name=Andrew}, {number=9800000000, name=Bob}]", list.toString());
		// The picker is started for a result with request code 11.
		assertEquals(11, shadowOf(home).getNextStartedActivityForResult().requestCode);

		Intent sms = submit(home, R.id.forsms);
		assertEquals(ContactViewerForsms.class.getName(), sms.getComponent().getClassName());
		assertEquals(list, sms.getSerializableExtra("ArrayofHashMap"));

		assertEquals(SettingPage.class.getName(), submit(home, R.id.settingbutton).getComponent().getClassName());
		ShadowToast.reset();
		// After the settings page has opened, another click on the settings button followed by
		// submit must toast again instead of routing.
		home.findViewById(R.id.settingbutton).performClick();
		home.findViewById(R.id.submit_btn_on_call_button).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have not selected category yet!"));
	}

	/** Opens a picker as the home screen does, with the list it loads from the contacts. */
	private static Activity openPicker(int category, Class<? extends Activity> picker) throws InterruptedException {
		Intent open = submit(Robolectric.buildActivity(CallSmsBlock.class).setup().get(), category);
		return Robolectric.buildActivity(picker, open).setup().get();
	}

	/**
	 * Both pickers share this check. The first open seeds the table with every contact number
	 * unticked. "an" matches both Anna rows and Andrew, and the three ticks survive clearing the
	 * search. Saving stores them, finishes with RESULT_OK and schedules one repeating alarm for
	 * the given service.
	 */
	private void pickerSeedsFiltersAndSaves(int category, Class<? extends Activity> pickerClass, int save,
			Class<?> service) throws Exception {
		boolean sms = pickerClass == ContactViewerForsms.class;
		Activity picker = openPicker(category, pickerClass);
		assertEquals("{Andrew 919812345678=false, Anna +91 91234 56789=false, Anna 09876543210=false,"
				+ " Bob 9800000000=false}", flags(sms).toString());
		assertEquals(4, shownRows(picker).getCount());

		// Matching ignores case: "ann" finds both Anna rows, "an" adds Andrew, and "anx" and Bob
		// never match.
		search(picker, "anx");
		assertEquals(0, shownRows(picker).getCount());
		search(picker, "ann");
		assertEquals(2, shownRows(picker).getCount());
		search(picker, "an");
		assertEquals(3, shownRows(picker).getCount());
		for (int row = 0; row < 3; row++) {
			tick(picker, row);
		}
		search(picker, "");
		assertEquals(4, shownRows(picker).getCount());
		picker.findViewById(save).performClick();
		assertEquals("{Andrew 919812345678=true, Anna +91 91234 56789=true, Anna 09876543210=true,"
				+ " Bob 9800000000=false}", flags(sms).toString());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) picker.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 15 * 60 * 1000 ms is 900000 ms, a fifteen-minute repeat.
		assertEquals(15 * 60 * 1000, alarm.interval);
		assertEquals(service.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Reopening after a new contact and a ticked row written straight to the table must keep
		// the earlier ticks. It must also add Cara unticked and keep Zed, although Zed is no
		// contact.
		contacts.add("Cara", "9811111111");
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
		if (sms) {
			db.insertintosmscloum("9700000000", "true", "Zed");
		} else {
			db.insertwithcheckbox("9700000000", "true", "Zed");
		}
		db.close();
		picker = openPicker(category, pickerClass);
		assertEquals("{Andrew 919812345678=true, Anna +91 91234 56789=true, Anna 09876543210=true,"
				+ " Bob 9800000000=false, Cara 9811111111=false, Zed 9700000000=true}", flags(sms).toString());
		ListView list = (ListView) picker.findViewById(R.id.listviewcontactpicker);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.checkboxfordatabase);
			shown.add(box.getText() + "=" + box.isChecked());
		}
		// The expected order follows insertion into the table: the first seeded rows, then Zed
		// added directly, then Cara seeded on reopen.
		assertEquals("[Anna=true, Anna=true, Andrew=true, Bob=false, Zed=true, Cara=false]", shown.toString());
	}

	@Test
	public void callPickerSeedsFiltersSavesAndAddsNewContacts() throws Exception {
		pickerSeedsFiltersAndSaves(R.id.forphone, ContactViewerActivity.class, R.id.buttonforselectcontacts,
				ServiceforBlockingmessageAndPhone.class);
	}

	@Test
	public void smsPickerSeedsFiltersSavesAndAddsNewContacts() throws Exception {
		pickerSeedsFiltersAndSaves(R.id.forsms, ContactViewerForsms.class, R.id.buttonfor_decrypt,
				ServiceforBlockingMessageOnly.class);
		// The SMS picker's encrypt button opens the list of blocked senders.
		Activity picker = openPicker(R.id.forsms, ContactViewerForsms.class);
		picker.findViewById(R.id.buttonfor_encrypt).performClick();
		assertEquals(Select_User.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickersOpenedAgainWithAnEmptyTableStillSearchAndSave() throws Exception {
		// With both initialised flags already set and an empty list passed in, the pickers start
		// from an empty table, and search and save must still work.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(ContactViewerActivity.KEY_TOTAL_INTITALIZED, true)
				.putBoolean(ContactViewerForsms.KEY_TOTAL_INTITALIZED_SMS, true).commit();
		Intent open = new Intent().putExtra("ArrayofHashMap", new ArrayList<HashMap<String, String>>());
		Activity[] pickers = { Robolectric.buildActivity(ContactViewerActivity.class, open).setup().get(),
				Robolectric.buildActivity(ContactViewerForsms.class, open).setup().get() };
		int[] saves = { R.id.buttonforselectcontacts, R.id.buttonfor_decrypt };
		for (int i = 0; i < pickers.length; i++) {
			search(pickers[i], "a");
			pickers[i].findViewById(saves[i]).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(pickers[i]).getResultCode());
		}
	}

	@Test
	public void settingsChangeThePasswordOnlyWithTheOldOne() {
		// The old-password field starts empty, so saving at once must toast and keep the page
		// open. A wrong old password is refused even with a new one typed. Only the stored
		// password saves the new one and finishes.
		SettingPage page = Robolectric.buildActivity(SettingPage.class).setup().get();
		EditText old = (EditText) page.findViewById(R.id.edit_text_old_password);
		assertEquals("", old.getText().toString());
		page.findViewById(R.id.submit_btn_save_password).performClick();
		assertEquals("You have not entered password", ShadowToast.getTextOfLatestToast());
		assertTrue(!page.isFinishing());

		((EditText) page.findViewById(R.id.edit_text_new_password)).setText("n3w");
		old.setText("wrong");
		page.findViewById(R.id.submit_btn_save_password).performClick();
		assertEquals("Incorrect old password", ShadowToast.getTextOfLatestToast());
		assertTrue(!page.isFinishing());
		old.setText(Device.PASSWORD);
		page.findViewById(R.id.submit_btn_save_password).performClick();
		assertTrue(page.isFinishing());
		assertEquals("n3w", PreferenceManager.getDefaultSharedPreferences(page)
				.getString(SettingPage.KEY_PASSWORD, ""));
	}
}
