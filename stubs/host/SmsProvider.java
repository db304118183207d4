package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS provider (authority "sms"), which Robolectric lacks. It keeps
 * content://sms/inbox in an in-memory SQLite table with the columns the app reads (_id, address,
 * person, body, date, type), so the app's selections and sort orders run as SQL. Register it with
 * Robolectric.setupContentProvider and put messages in with ContentResolver.insert.
 */
public class SmsProvider extends ContentProvider {
	private static final String INBOX = "inbox";
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table " + INBOX + " (_id integer primary key autoincrement, address text,"
				+ " person integer, body text, date integer, type integer default 1)");
		return true;
	}

	private static void checkInbox(Uri uri) {
		if (!INBOX.equals(uri.getLastPathSegment())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		checkInbox(uri);
		return db.query(INBOX, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkInbox(uri);
		return ContentUris.withAppendedId(uri, db.insert(INBOX, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkInbox(uri);
		return db.update(INBOX, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkInbox(uri);
		return db.delete(INBOX, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
