package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. It answers the app's three queries from the contacts added with {@link #add}: all
 * contacts, the phones of one contact ("contact_id = ?"), and a phone lookup by number, matched
 * as Android does with PhoneNumberUtils.compare. Register it with Robolectric.setupContentProvider.
 */
public class ContactsProvider extends ContentProvider {
	private final List<String> names = new ArrayList<String>();
	private final List<String[]> numbers = new ArrayList<String[]>();

	/** Adds a contact and returns its id. */
	public long add(String name, String... phoneNumbers) {
		names.add(name);
		numbers.add(phoneNumbers);
		return names.size();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String kind = uri.getPathSegments().get(0);
		if (kind.equals("contacts")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			for (int i = 0; i < names.size(); i++) {
				cursor.addRow(new Object[] { i + 1, names.get(i), numbers.get(i).length > 0 ? 1 : 0 });
			}
			return cursor;
		}
		if (kind.equals("data")) {
			MatrixCursor cursor = new MatrixCursor(new String[] {
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME });
			int index = Integer.parseInt(selectionArgs[0]) - 1;
			if (index >= 0 && index < names.size()) {
				for (String number : numbers.get(index)) {
					cursor.addRow(new Object[] { index + 1, number, names.get(index) });
				}
			}
			return cursor;
		}
		if (kind.equals("phone_lookup")) {
			MatrixCursor cursor = new MatrixCursor(new String[] {
					ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID });
			String wanted = uri.getLastPathSegment();
			for (int i = 0; i < names.size(); i++) {
				for (String number : numbers.get(i)) {
					if (PhoneNumberUtils.compare(wanted, number)) {
						cursor.addRow(new Object[] { names.get(i), i + 1 });
						break;
					}
				}
			}
			return cursor;
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
