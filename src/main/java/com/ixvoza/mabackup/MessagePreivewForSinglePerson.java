/*
 * Shows the decrypted inbox SMS messages from one sender, chosen on the previous screen. onCreate
 * takes the number from the "MessagePersonName" extra, strips its spaces and rewrites it into a
 * "+91" form. It then loads the password saved under KEY_PASSWORD and passes both to
 * decryptmessagesfrom. That method builds an escaped address selection and calls decryptandlist,
 * which derives an AES key with createkey, queries the inbox newest first and decrypts each Base64
 * body into decryptedmessagelist. That same list then backs MyDataAdapter, one row per message
 * that decrypted successfully.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MessagePreivewForSinglePerson extends Activity {
	ListView listviewfor_messages_selected_user;
	ImageView imageforbackonselectuserscreen;
	MyDataAdapter adapters;
	SecretKey key;

	EditText edittextformobilenumber;
	SecretKeySpec sks = null;

	ArrayList<String> arraylistfor_putting_encryptedData;
	byte[] encodedBytes = null;
	byte[] decodedBytes = null;
	int iterationCount = 1000;
	int keyLength = 256;
	int saltLength = (keyLength / 8);
	SecureRandom random;
	String ciphertext, plaintext;
	String password = "123";
	Cursor cursorforencryption;
	StringBuilder smsBuilder;
	final String SMS_URI_INBOX = "content://sms/inbox";
	final String SMS_URI_ALL = "content://sms/";
	String strbody;
	String finalstringfoqueery;
	//Declaring key for password
	public static final String KEY_PASSWORD = "PASSWORD";
	ArrayList<String> arrayfor_plainText;
	ArrayList<String> arrayfor_cipherText;
	
	
	String stringMessagePersonName;
	ArrayList<String> decryptedmessagelist;
	
	TextView textviwforperson_name;
	String address = "address=";
	String mobileno = "'+915550100000'";
	String old_password_as_string_data;
	EditText edittextpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageprievew);

		listviewfor_messages_selected_user = (ListView) findViewById(R.id.listviewfor_messages_selected_user);
		imageforbackonselectuserscreen = (ImageView) findViewById(R.id.imageforbackonselectuserscreen);

		imageforbackonselectuserscreen
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}

				});

		Intent intent = getIntent();
		stringMessagePersonName = intent.getStringExtra("MessagePersonName");

		// Spaces are removed first so the prefix and length checks below see only the digits, e.g.
		// "98765 43210" becomes "9876543210".
		if (stringMessagePersonName.contains(" ")) {
			stringMessagePersonName = stringMessagePersonName.replaceAll(" ",
					"");
		}

		Log.i("stringMessagePersonName", "stringMessagePersonName is"
				+ stringMessagePersonName);

		// Normalize the number to the "+91" form stored in the SMS inbox
		if (stringMessagePersonName.startsWith("91") && stringMessagePersonName.length() > 10) {
			// A number that starts with the "91" country code and is longer than 10 characters
			// loses those two digits and gets "+91" instead: "919876543210" becomes "9876543210",
			// then "+919876543210".
			stringMessagePersonName = stringMessagePersonName.substring(2);
			stringMessagePersonName = "+91".concat(stringMessagePersonName);
		} else if (stringMessagePersonName.startsWith("+91")) {

			stringMessagePersonName = stringMessagePersonName;
		} else if (stringMessagePersonName.startsWith("0")) {
			// A leading trunk zero is dropped before prefixing: "09876543210" becomes
			// "+919876543210".
			stringMessagePersonName = stringMessagePersonName.substring(1);
			stringMessagePersonName = "+91".concat(stringMessagePersonName);
		} else {
			// Every other number gets "+91" prepended. This includes a 10-digit number that
			// happens to start with "91": "9123456789" fails the length test above and becomes
			// "+919123456789".
			stringMessagePersonName = "+91"
					.concat("" + stringMessagePersonName);
		}

		// Created before decryption fills it. The adapter later holds this same list object, so
		// the rows are whatever decryptandlist added.
		decryptedmessagelist = new ArrayList<String>();

//getting old password from shared preferene
old_password_as_string_data = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_PASSWORD, "");
Log.i("old_password_as_string_data", "old_password_as_string_data loaded");
Log.i("old_password_as_string_data", "stringMessagePersonName"+ stringMessagePersonName 	);

// If no password was ever saved, the empty default from getString is passed on as the key text.
decryptmessagesfrom(address, "" + stringMessagePersonName, "" + old_password_as_string_data);

adapters = new MyDataAdapter(this,
decryptedmessagelist);
listviewfor_messages_selected_user.setAdapter(adapters);

	}
public void decryptmessagesfrom(String address2,String mobileno2,String getkeytext){
	// sqlEscapeString wraps the number in single quotes and doubles any quote inside it. The
	// selection becomes address='+919876543210', an exact match on the address column.
	String finalstringforquerry = address2.concat(DatabaseUtils.sqlEscapeString(""+mobileno2));
Log.i("Finalnumber", "projection "+finalstringforquerry);

			decryptandlist("" + finalstringforquerry,"" + getkeytext);
}
	public void decryptandlist(String finalstringforquerry,String getkeytext) {

		// The key must be built before the loop because every row decrypts with the shared sks
		// field. If createkey fails, sks keeps its earlier value, starting from null, and each
		// row's decryption throws inside the per-row catch.
		createkey("" + getkeytext);

		smsBuilder = new StringBuilder();
		finalstringfoqueery = finalstringforquerry;
		Cursor cur;
		try{
			
			Uri uri = Uri.parse(SMS_URI_INBOX);
			String[] projection = new String[]{
	                "_id",
		                "address",
		                "person",
		                "body",
		                "date",
		                "type"
			};
			// The selection string is used as is, with no selection arguments. Ordering by "date
			// desc" puts the newest message first in the list.
			cur = getContentResolver().query(uri, projection, "" + finalstringfoqueery, null,
		            "date desc");
			
			Log.i("smsBuilder", "cursor  is "+cur);
			Log.i("smsBuilder", "cursor  is "+cur.getCount());
		arrayfor_cipherText = new ArrayList<String>();
		for (int index = 0; index < cur.getCount(); index++) {
			cur.moveToPosition(index);
			int address_int = cur.getColumnIndex("address");
			int person_int = cur.getColumnIndex("person");
			int index_Body = cur.getColumnIndex("body");
			int index_Date = cur.getColumnIndex("date");
			int type_Int = cur.getColumnIndex("type");

			strbody = cur.getString(index_Body);

			// Raw bodies are kept in cursor order in a list that is recreated on every call.
			arrayfor_cipherText.add(strbody);

			// Each row has its own try, so a body that is not valid Base64 or does not decrypt
			// under this key is logged and skipped. The rest are still listed, so the display can
			// hold fewer entries than the cursor.
			try {
				// Giving only "AES" leaves the mode and padding to the provider's defaults. These
				// must match whatever produced the stored bodies.
				Cipher c = Cipher.getInstance("AES");
				c.init(Cipher.DECRYPT_MODE, sks);
				decodedBytes = c.doFinal(Base64.decode(strbody,
						Base64.DEFAULT));

				Log.i("ip",
						"base value "
								+ Base64.encodeToString(strbody.getBytes(),
										Base64.DEFAULT));
				plaintext = new String(decodedBytes, "UTF-8");

				decryptedmessagelist.add(""
						+ plaintext);
			} catch (Exception e) {

				Log.i("ip", "" + e.getMessage());
				Log.i("ip", "" + e.getLocalizedMessage());
			}
		}
		cur.close();
		}
		catch(SQLiteException e){
			  Log.d("SQLiteException", e.getMessage());
		}

	}

	/**
	 * Wraps the activity's decrypted message list; getCount follows that list's size. getItem and
	 * getItemId return fixed values, so rows are identified only by position.
	 */
	public class MyDataAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> myArrayList;
		ArrayList<String> user;
		Boolean flagChecker_inadapter;

		public MyDataAdapter(MessagePreivewForSinglePerson messagePreivewForSinglePerson,
				ArrayList<String> retireved_arraydfordisplayname) {
			this.context = messagePreivewForSinglePerson;
			this.myArrayList = retireved_arraydfordisplayname;

		}

		@Override
		public int getCount() {

			return myArrayList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row view is inflated on every call, and the supplied convertView is not
			// reused.
			convertView = layoutInflater.inflate(R.layout.formesssagepreivew,
					null);
			textviwforperson_name = (TextView) convertView
					.findViewById(R.id.myrowdata);
			textviwforperson_name.setText("" + myArrayList.get(position));
			return convertView;

		}

	}

	/**
	 * Seeding a SHA1PRNG instance with the password bytes is meant to make the generated 128-bit
	 * AES key repeatable for the same password. Decryption depends on that repeatability. Any
	 * exception is only logged, leaving sks unchanged.
	 */
	public void createkey(String textforgeneratingkey) {
		{

			try {

				SecureRandom sr = SecureRandom.getInstance("SHA1PRNG",
						"Crypto");

				// The seed is set before the generator produces any output, so the key bytes
				// depend on the password text rather than on fresh randomness.
				sr.setSeed(textforgeneratingkey.getBytes());

				KeyGenerator kg = KeyGenerator.getInstance("AES");

				kg.init(128, sr);

				sks = new SecretKeySpec((kg.generateKey()).getEncoded(), "AES");

			} catch (Exception e) {

				Log.i("Error", "" + e.getMessage());
			}
		}

	}
}
