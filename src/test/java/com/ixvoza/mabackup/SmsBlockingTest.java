/*
 * Robolectric tests of SMS blocking. A message from a sender matching a ticked row of the SMS
 * table must be replaced in the inbox by a form that no longer shows its text. That message must
 * be readable again through the preview screen while the stored password is unchanged, and it must
 * never appear in the log. setUp installs a crypto provider, stores an activated state, registers
 * a fake SMS provider and opens the table. receive writes each message to the inbox before
 * broadcasting it as raw PDUs.
 */
package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.database.SQLiteAdapter;

import host.CryptoProvider;
import host.SmsProvider;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsBlockingTest {
	private static final Uri INBOX = Uri.parse("content://sms/inbox");
	private Application app;
	private SQLiteAdapter db;

	@Before
	public void setUp() {
		CryptoProvider.install();
		Device.activate();
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		db = new SQLiteAdapter(app).openToWrite();
	}

	/** A GSM SMS-DELIVER PDU from an international number, with a 7-bit body. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String digits = from.substring(1);
		out.write(new byte[] { 0, 4, (byte) digits.length(), (byte) 0x91 }, 0, 4);
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		}
		out.write(new byte[] { 0, 0, 0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0 }, 0, 9);
		out.write(text.length());
		// Each character adds 7 bits above those already held, and every full byte is written out.
		// Two characters make 14 bits, so one byte is written in the loop and the remaining 6 bits
		// are written after it.
		int bits = 0, acc = 0;
		for (char c : text.toCharArray()) {
			acc |= c << bits;
			for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) {
				out.write(acc & 0xff);
			}
		}
		if (bits > 0) {
			out.write(acc);
		}
		return out.toByteArray();
	}

	/** The phone stores the SMS in the inbox, then broadcasts it. */
	private void receive(String from, String text, long date) {
		ContentValues row = new ContentValues();
		row.put("address", from);
		row.put("body", text);
		row.put("date", date);
		app.getContentResolver().insert(INBOX, row);
		broadcast(from, text);
	}

	/** A long message comes in parts: here one PDU a word. */
	private void broadcast(String from, String text) {
		// One PDU a word turns a single inbox row into a multi-part broadcast.
		String[] words = text.split(" ");
		Object[] pdus = new Object[words.length];
		for (int i = 0; i < words.length; i++) {
			pdus[i] = pdu(from, words[i]);
		}
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		// Half a second of looper time lets delayed inbox work run before the test reads the
		// inbox.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private List<String> inbox() {
		Cursor c = app.getContentResolver().query(INBOX, new String[] { "body" }, null, null, "_id");
		List<String> bodies = new ArrayList<String>();
		while (c.moveToNext()) {
			bodies.add(c.getString(0));
		}
		return bodies;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.myrowdata)).getText().toString());
		}
		return rows;
	}

	private List<String> preview(String number) {
		MessagePreivewForSinglePerson preview = Robolectric.buildActivity(MessagePreivewForSinglePerson.class,
				new Intent(app, MessagePreivewForSinglePerson.class).putExtra("MessagePersonName", number)).setup().get();
		return rows((ListView) preview.findViewById(R.id.listviewfor_messages_selected_user));
	}

	@Test
	public void tickedSendersSmsAreEncryptedAndReadBackInThePreview() {
		// This unticked row has the digits of the other sender, so it checks that an unticked row
		// does not block.
		db.insertintosmscloum("0981 111 1111", "false", "Other");
		Robolectric.buildService(ServiceforBlockingMessageOnly.class).create().startCommand(0, 1);
		// Sent before any Anna row exists, so index 0 stays in plain text.
		receive("+919811111111", "Meet at 0", 900);
		// Each pass removes the previous spelling and ticks the next one. Blocking must therefore
		// match the 0, 91, spaced +91 and bare forms of the same +91 sender.
		String[] forms = { "09876543210", "919876543210", "+91 98765 43210", "9876543210" };
		for (int i = 0; i < forms.length; i++) {
			db.delettheserow(i == 0 ? "" : forms[i - 1]);
			db.insertintosmscloum(forms[i], "true", "Anna");
			receive("+919876543210", "Meet at " + i, 1000 + i);
			assertNotEquals("Meet at " + i, inbox().get(i + 1));
		}
		assertEquals("Meet at 0", inbox().get(0));
		receive("+919811111111", "Not blocked", 2000);
		assertEquals("Not blocked", inbox().get(5));

		// The preview lists the newest message first, and finds the same messages whether the
		// number is given bare or as +91 with spaces.
		assertEquals("[Meet at 3, Meet at 2, Meet at 1, Meet at 0]", preview("9876543210").toString());
		assertEquals("[Meet at 3, Meet at 2, Meet at 1, Meet at 0]", preview("+91 98765 43210").toString());
		// No log line may carry the plain text of a blocked message.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("Meet at"));
		}
		db.insertintosmscloum("9123456789", "true", "Dev");
		receive("+919123456789", "Call me", 3000);
		assertNotEquals("Call me", inbox().get(6));
		assertEquals("[Call me]", preview("9123456789").toString());
		// After the stored password changes, the preview must show nothing for the same sender.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SplashScreen.KEY_PASSWORD, "other").commit();
		assertEquals("[]", preview("9876543210").toString());
	}

	@Test
	public void aBlockedSmsTheInboxDoesNotHoldIsLeftAlone() {
		db.insertintosmscloum("9876543210", "true", "Anna");
		Robolectric.buildService(ServiceforBlockingMessageOnly.class).create().startCommand(0, 1);
		// With no matching inbox row to replace, the blocked message must not create one.
		broadcast("+919876543210", "Meet");
		assertEquals("[]", inbox().toString());
	}

	@Test
	public void blockedSendersAreListedByContactNameAndOpenTheirPreview() {
		// Blocked senders are listed by contact name when a contact's number matches in another
		// spelling, and otherwise by number; the unticked Bob is left out.
		Device.contacts().add("Anna", "+91 98765 43210");
		db.insertintosmscloum("09876543210", "true", "Anna");
		db.insertintosmscloum("9811111111", "true", "Unknown");
		db.insertintosmscloum("9800000000", "false", "Bob");
		Select_User select = Robolectric.buildActivity(Select_User.class).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listviewfor_selected_user);
		assertEquals("[Anna, 9811111111]", rows(list).toString());

		// Clicking the second row passes that row's raw number to the preview.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(select).getNextStartedActivity();
		assertEquals(MessagePreivewForSinglePerson.class.getName(), open.getComponent().getClassName());
		assertEquals("9811111111", open.getStringExtra("MessagePersonName"));
	}

	@Test
	public void bootStartsBothBlockingServices() {
		// Boot completion must show a toast and start both blocking services, the call-and-SMS
		// service first.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(" IxvoZa Booting Completed", ShadowToast.getTextOfLatestToast());
		assertEquals(ServiceforBlockingmessageAndPhone.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(ServiceforBlockingMessageOnly.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
