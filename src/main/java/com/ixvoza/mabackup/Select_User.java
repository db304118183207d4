/*
 * Lists the SMS numbers whose status is "true" in the app's SQLite store, shown by contact name
 * where one exists, and opens the message preview for the tapped entry. onCreate reads the
 * SmsNumber column into arraydfordisplayname and closes the database. It then resolves each number
 * through getusername, which appends either a contact name or the number itself to
 * retireved_arraydfordisplayname. The two lists stay index-aligned: the adapter displays the
 * names, while the click handler sends the raw number at the same position.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.database.SQLiteAdapter;

import java.util.ArrayList;

public class Select_User extends Activity {
	ListView listviewfor_selected_user;
	ImageView imageforbackonselectuserscreen;
	MyDataAdapter adapters;

	SQLiteAdapter db;
	Cursor cursor;
	String name;

	@SuppressWarnings("unchecked")
	public TextView textviwforperson_name;
	ArrayList<String> arraydfordisplayname;
	ArrayList<String> retireved_arraydfordisplayname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_user);

		listviewfor_selected_user = (ListView) findViewById(R.id.listviewfor_selected_user);

		imageforbackonselectuserscreen = (ImageView) findViewById(R.id.imageforbackonselectuserscreen);

		imageforbackonselectuserscreen
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});

		db = new SQLiteAdapter(this);
		db.openToWrite();
		cursor = db.getallSMSnumberWithtrueStatus("true");
		retireved_arraydfordisplayname = new ArrayList<String>();
		int getcount = cursor.getCount();
		arraydfordisplayname = new ArrayList<String>();
		// The cursor starts at the first row and advances once per pass, with the pass count taken
		// from getCount, so each row is read once. An empty result skips the loop.
		cursor.moveToFirst();

		for (int i = 0; i < getcount; i++) {

			String concating_number_sms = cursor.getString(cursor
					.getColumnIndex("SmsNumber"));

			arraydfordisplayname.add("" + concating_number_sms);
			cursor.moveToNext();
		}
		cursor.close();
		// The cursor and database are closed before the contact lookups, which go through the
		// content resolver instead.
		db.close();
		// Lookups run in list order, and each adds exactly one entry, so position i in both lists
		// refers to the same stored number.
		for (int i = 0; i < arraydfordisplayname.size(); i++) {
			getusername("" + arraydfordisplayname.get(i));

		}

		adapters = new MyDataAdapter(this, retireved_arraydfordisplayname);
		listviewfor_selected_user.setAdapter(adapters);
		listviewfor_selected_user
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The stored number, not the displayed name, is sent. The preview screen
						// normalizes it itself.
						Intent mymessageintent = new Intent(Select_User.this,
								MessagePreivewForSinglePerson.class);
						mymessageintent.putExtra("MessagePersonName",
								""+arraydfordisplayname.get(position)); 
						startActivity(mymessageintent);
					}
				});

	}

	public void getusername(String number) {
		Log.i("call", "Call");

		String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,
		        ContactsContract.PhoneLookup._ID };

		// The number is URI-encoded so characters such as '+' or spaces stay inside one path
		// segment of the phone lookup URI.
		@SuppressWarnings("deprecation")
		Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
		        Uri.encode(number));

		Cursor cursor = this.getContentResolver().query(contactUri, projection, null, null,
		        null);
		// When several contacts match, only the first row's name is used.
		if (cursor.moveToFirst()) {
			 name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		
		 	retireved_arraydfordisplayname.add(""+name);
		} else {
			// Keep the list aligned with arraydfordisplayname for item clicks
			retireved_arraydfordisplayname.add(""+number);
		}
		cursor.close();

	}

	/**
	 * Displays retireved_arraydfordisplayname, one freshly inflated row per entry. Item clicks
	 * rely on position because getItem returns null and getItemId returns 0.
	 */
	public class MyDataAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> myArrayList;
		ArrayList<String> user;
		Boolean flagChecker_inadapter;

		public MyDataAdapter(Select_User select_User,
				ArrayList<String> retireved_arraydfordisplayname) {
			this.context = select_User;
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

			convertView = layoutInflater.inflate(
					R.layout.customrowforcontact_in_decryptview, null);
			textviwforperson_name = (TextView) convertView
					.findViewById(R.id.myrowdata);
			textviwforperson_name.setText("" + myArrayList.get(position));

			return convertView;

		}

	}

}
