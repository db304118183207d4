/*
 * Tests SQLiteAdapter's call and SMS tables on a Robolectric database. Inserts return row ids, and
 * 0 for a row identical in number, flag and name. Flag updates pick rows by name. Status queries
 * match the flag text exactly, and deletes remove every row with exactly that number.
 */
package com.ixvoza.mabackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ixvoza.database.SQLiteAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteAdapterTest {

	/**
	 * Joins one column of every row with spaces and trims the trailing space.
	 */
	private static String numbers(Cursor c, String column) {
		StringBuilder numbers = new StringBuilder();
		while (c.moveToNext()) {
			numbers.append(c.getString(c.getColumnIndex(column))).append(' ');
		}
		return numbers.toString().trim();
	}

	@Test
	public void insertsSkipExactDuplicatesOnly() {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
		// Only an exact repeat of all three values is skipped. Changing the flag or the name gives
		// a new row id, so the call table ends with 3 rows.
		assertEquals(1, db.insertwithcheckbox("0981", "false", "Anna"));
		assertEquals(0, db.insertwithcheckbox("0981", "false", "Anna"));
		assertEquals(2, db.insertwithcheckbox("0981", "true", "Anna"));
		assertEquals(3, db.insertwithcheckbox("0981", "false", "Ann"));
		// The SMS table keeps its own ids, which start again at 1.
		assertEquals(1, db.insertintosmscloum("0981", "false", "Anna"));
		assertEquals(0, db.insertintosmscloum("0981", "false", "Anna"));
		assertEquals(2, db.insertintosmscloum("0982", "false", "Anna"));
		assertEquals(3, db.getallCallnumber().getCount());
		assertEquals(2, db.getallsmsnumber().getCount());
	}

	@Test
	public void flagsAreSetByNameAndSelectedByText() {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
		db.insertwithcheckbox("0981", "false", "Anna");
		db.insertwithcheckbox("0982", "false", "Anna");
		db.insertwithcheckbox("0983", "false", "Bob");
		db.insertintosmscloum("0984", "false", "Anna");
		db.insertintosmscloum("0985", "false", "Cara");

		// The second argument does not affect which rows change: every row named Anna flips, while
		// Bob's row stays false.
		db.updatefalsewithtrueincalltableTrue("Anna", "ignored");
		db.updatefalsewithtrueinsmstableTrue("Cara", "ignored");
		assertEquals("0981 0982", numbers(db.getallCallnumberWithtrueStatus("true"), SQLiteAdapter.KEY_CALL_NUMBER));
		assertEquals("0983", numbers(db.getallCallnumberWithtrueStatus("false"), SQLiteAdapter.KEY_CALL_NUMBER));
		assertEquals("0985", numbers(db.getallSMSnumberWithtrueStatus("true"), SQLiteAdapter.KEY_SMS_NUMBER));
		// The stored flag is the text "true", and the lookup is case-sensitive.
		assertEquals("", numbers(db.getallCallnumberWithtrueStatus("TRUE"), SQLiteAdapter.KEY_CALL_NUMBER));

		db.updatefalsewithtrueincalltableFalse("Anna", "ignored");
		db.updatefalsewithtrueinsmstableFalse("Cara", "ignored");
		assertEquals("", numbers(db.getallCallnumberWithtrueStatus("true"), SQLiteAdapter.KEY_CALL_NUMBER));
		assertEquals("", numbers(db.getallSMSnumberWithtrueStatus("true"), SQLiteAdapter.KEY_SMS_NUMBER));
	}

	@Test
	public void deletesRemoveEveryRowOfExactlyThatNumber() {
		SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
		db.insertwithcheckbox("0981", "false", "Anna");
		db.insertwithcheckbox("0981", "true", "Anna");
		db.insertwithcheckbox("+91981", "true", "Anna");
		db.insertintosmscloum("0981", "false", "Anna");
		// Both 0981 rows go, giving a count of 2; the +91981 row differs in text and stays.
		assertEquals(2, db.delettheserowcallnumber("0981"));
		assertEquals(0, db.delettheserowcallnumber("0981"));
		assertEquals("+91981", numbers(db.getallCallnumber(), SQLiteAdapter.KEY_CALL_NUMBER));
		assertEquals(1, db.delettheserow("0981"));
		assertTrue(db.getallsmsnumber().getCount() == 0);
	}
}
