/*
 * Shows a full-screen, title-less activity whose only content is a password dialog that cannot be
 * cancelled and stays up until the user types the password saved in default shared preferences
 * under KEY_PASSWORD. onCreate reads that password, opens and closes a database cursor, sets the
 * window flags, then builds and shows the dialog. The button listener compares the input with the
 * stored password and finishes the activity when they match. disconnectCallAndroid is a separate
 * helper that runs a shell command and is not called from onCreate.
 */
package com.ixvoza.mabackup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvoza.database.SQLiteAdapter;

public class DilogOpeneronMessagePhoneRecieved extends Activity {
	public Dialog dialog;
	EditText Enterpasswordfordismiss;
	Button dismiss;
	public static final String KEY_PASSWORD = "PASSWORD";
	String old_password_as_string_data;
	ITelephony telephonyService;
	String Value;
	String stringMessagePersonNameString;
	SQLiteAdapter db;
	Button cancelbutton;
	String receivedstateofphone;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty default stands for an unset password, and blank input is rejected below, so
		// nothing unlocks the dialog until a password has been stored.
		old_password_as_string_data = PreferenceManager
				.getDefaultSharedPreferences(this).getString(KEY_PASSWORD, "");
		db = new SQLiteAdapter(DilogOpeneronMessagePhoneRecieved.this);
		db.openToWrite();
		Cursor cursor = db.getallsmsnumber();
		cursor.moveToFirst();
		cursor.moveToNext();
		cursor.close();
		db.close();
		// requestWindowFeature has to run before any content is attached to the activity window,
		// so it comes before the dialog is built.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		dialog = new Dialog(DilogOpeneronMessagePhoneRecieved.this);
		dialog.setContentView(R.layout.dilogopernerphonesms);
		dialog.setTitle("Your Password ?");
		// Because the dialog cannot be cancelled, back or a touch outside it cannot close it; only
		// the matching-password branch below dismisses it.
		dialog.setCancelable(false);
		Button enterpasswordbutton = (Button) dialog.findViewById(R.id.enterpassword_buttion);
		Enterpasswordfordismiss = (EditText) dialog
				.findViewById(R.id.Enterpasswordfordismiss);
		enterpasswordbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Value = Enterpasswordfordismiss.getText().toString();
				// Non-blank input that does not match the stored password falls through both
				// branches and leaves the dialog open with no message.
				if (Value.trim().equals("")) {

					Toast.makeText(DilogOpeneronMessagePhoneRecieved.this,
							"Incrorect password", Toast.LENGTH_LONG).show();
				}
				else if (Value.equals(""+old_password_as_string_data)) {
					dialog.dismiss();
					// The activity is finished as well as the dialog, so the user returns to
					// whatever was underneath.
					finish();

				}
			}
		});
		dialog.show();

	}

	// Asks the phone service to end the current call.
	public int disconnectCallAndroid() {
		Runtime runtime = Runtime.getRuntime();
		int nResp = 0;
		try {
			runtime
					.exec("service call phone 5 \n");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The method always returns 0; a failing exec is only printed.
		return nResp;
	}

	protected void onPause() {

		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
