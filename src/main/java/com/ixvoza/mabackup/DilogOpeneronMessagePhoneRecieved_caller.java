/*
 * Shows the same password dialog, but this activity is opened with a "phonenumber" extra and, on a
 * correct password, hands off to the call screen. onCreate keeps the stored password and the
 * number in fields, opens and closes a database cursor, then shows a dialog that cannot be
 * cancelled. A match disables the ServiceforBlockingmessageAndPhone component through the package
 * manager, dismisses the dialog and starts CallerAcivity with the number; this activity itself
 * keeps running.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvoza.database.SQLiteAdapter;

public class DilogOpeneronMessagePhoneRecieved_caller extends Activity {
	Dialog dialog;
	EditText Enterpasswordfordismiss;
	Button dismiss;
	public static final String KEY_PASSWORD = "PASSWORD";
	public static final String KEY_APP_IS_INITIALIZED = "APP_INITIALIZED";
	String old_password_as_string_data;
	String Value;
	String stringMessagePersonNameString;
	SQLiteAdapter db;
	boolean myvalue;
	ServiceforBlockingmessageAndPhone serviceforBlockingmessageAndPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		old_password_as_string_data = PreferenceManager
				.getDefaultSharedPreferences(this).getString(KEY_PASSWORD, "");
		db = new SQLiteAdapter(DilogOpeneronMessagePhoneRecieved_caller.this);

		// This is null if the launching intent has no such extra, and it is passed on unchanged.
		stringMessagePersonNameString = getIntent().getStringExtra(
				"phonenumber");
		db.openToWrite();
		Cursor cursor = db.getallsmsnumber();
		cursor.moveToFirst();
		cursor.moveToNext();
		cursor.close();
		db.close();
		dialog = new Dialog(DilogOpeneronMessagePhoneRecieved_caller.this);
		dialog.setContentView(R.layout.dilogopernerphonesms);
		dialog.setTitle("Your Password ?");
		dialog.setCancelable(false);
		Button enterpasswordbutton = (Button) dialog.findViewById(R.id.enterpassword_buttion);
		Enterpasswordfordismiss = (EditText) dialog
				.findViewById(R.id.Enterpasswordfordismiss);

		enterpasswordbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Value = Enterpasswordfordismiss.getText().toString();
				// Blank input is rejected before the comparison, so an unset password, which
				// defaults to empty, can never match.
				if (Value.trim().equals("")) {
					Toast.makeText(DilogOpeneronMessagePhoneRecieved_caller.this,
							"Incrorect password", Toast.LENGTH_LONG).show();
				}

				else if (Value.equals(""+old_password_as_string_data)) {
			 PackageManager packageManager = getPackageManager();
				ComponentName componentName = new ComponentName(
						DilogOpeneronMessagePhoneRecieved_caller.this,
						ServiceforBlockingmessageAndPhone.class);
				// The disabled state lasts across restarts until something enables the component
				// again; DONT_KILL_APP keeps this process alive while the change is applied.
				packageManager.setComponentEnabledSetting(
						componentName,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				dialog.dismiss();
				Intent phoneCallIntent = new Intent(DilogOpeneronMessagePhoneRecieved_caller.this,
						CallerAcivity.class);
				// The number is passed on under a new key, "stringMessagePersonNameString" instead
				// of "phonenumber", and that is the key the caller activity must read.
				phoneCallIntent.putExtra("stringMessagePersonNameString",
						stringMessagePersonNameString);
				startActivity(phoneCallIntent);

				}

			}

		});

		dialog.show();
	}

}
