package com.ixvoza.mabackup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvoza.database.SQLiteAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen. Three toggle images choose a category, and the submit button acts on the tag held
 * in id.
 */
public class CallSmsBlock extends Activity implements View.OnClickListener {
	Button submit_btn_on_call_button;
	public ArrayList<HashMap<String, String>> contactList;
	SQLiteAdapter db;

	private static final int CONTACT_PICKER_RESULT = 1001;
	public ProgressDialog pDialog;
	ImageView phoneimage, smsimage;
	ImageView settingbutton;
	int id;
	CheckBox chebox_selectall;

	/* FOR SMS DETAIL */
	String personname, mobilenumber;
	ArrayList<String> mobilenumberarray;
	ArrayList<String> personnamearray;
	HashMap<String, String> map;
	/* FOR STORING DETAIL */
	String concating_number_sms, concating_number_phone;

	ArrayList<String> receivedarrayforpersonname;
	ArrayList<String> receivedarrayformobilenumber;
	/**
	 * Request code for the viewer activity, parsed from the second execute argument.
	 */
	Integer intvalue_inasynck_trask;

	// Loads phone contacts in the background, then opens the matching viewer
	public class UploadFile extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.i("inside_pre_execute ", "================= ");

			pDialog = new ProgressDialog(CallSmsBlock.this);
			pDialog.setMessage("Loading Contacts .");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);

			pDialog.show();

			super.onPreExecute();
			Log.d("start", "start");
			Log.i("==PREEXECUTE===========1", "@@@@@   1");
		}

		@Override
		protected Void doInBackground(String... params) {

			Log.i("=======DOIN BACKGROUND======2", "@@@@@   2");
			// params must be the category, then a numeric request code string, e.g. ("forphone",
			// "11"). A non-numeric code throws NumberFormatException on the background thread.
			String category = params[0];
			String intent_number = params[1];
			string_in_asynltask = category;
			intvalue_inasynck_trask = Integer.parseInt(intent_number);
			mobilenumberarray = new ArrayList<String>();
			personnamearray = new ArrayList<String>();
			contactList = new ArrayList<HashMap<String, String>>();
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);

			// With no contacts, contactList stays empty and the viewer still opens in
			// onPostExecute.
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) {
					String id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
					// Only contacts whose HAS_PHONE_NUMBER is above 0 get the second per-contact
					// phone query.
					if (Integer
							.parseInt(cur.getString(cur
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id },
										null);
						pCur.moveToFirst();
						for (int j = 0; j < pCur.getCount(); j++) {
							map = new HashMap<String, String>();
							String phoneNo = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							map.put("number", phoneNo);
							String name = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

							map.put("name", name);
							contactList.add(map);
							pCur.moveToNext();

						}
						pCur.close();

					}

					cur.moveToNext();
				}
			}
			cur.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pDialog.dismiss();
			// The category picks which viewer gets the list. The request code is passed along so
			// onActivityResult can tell the viewers apart: 11 for phone, 12 for SMS.
			if (string_in_asynltask.equals("forphone")) {
				Intent intencallforcontactviewer = new Intent(
						CallSmsBlock.this, ContactViewerActivity.class);
				intencallforcontactviewer.putExtra("ArrayofHashMap",
						contactList);
				intencallforcontactviewer.putExtra("category", ""
						+ string_in_asynltask);
				startActivityForResult(intencallforcontactviewer,
						intvalue_inasynck_trask);

			} else if (string_in_asynltask.equals("forsms")) {
				Intent intencallforcontactviewer = new Intent(
						CallSmsBlock.this, ContactViewerForsms.class);
				intencallforcontactviewer.putExtra("ArrayofHashMap",
						contactList);
				intencallforcontactviewer.putExtra("category", ""
						+ string_in_asynltask);
				startActivityForResult(intencallforcontactviewer,
						intvalue_inasynck_trask);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callsmsblock);
		initializecomponet();

		smsimage.setOnClickListener(this);
		phoneimage.setOnClickListener(this);
		submit_btn_on_call_button.setOnClickListener(this);
		settingbutton.setOnClickListener(this);
		db = new SQLiteAdapter(this);
		db.openToWrite();
		// Opening creates the tables on first use; the activity does not read them itself.
		db.close();
		contactList = new ArrayList<HashMap<String, String>>();
	}

	private void initializecomponet() {

		phoneimage = (ImageView) findViewById(R.id.forphone);
		smsimage = (ImageView) findViewById(R.id.forsms);
		settingbutton = (ImageView) findViewById(R.id.settingbutton);
		phoneimage.setImageResource(R.drawable.addressactive);
		smsimage.setImageResource(R.drawable.smsactive);
		settingbutton.setImageResource(R.drawable.setting_iconactive);
		// Each tag holds the drawable id the image currently shows, so onClick can read its state.
		// The cast in onClick depends on these Integer tags.
		phoneimage.setTag(R.drawable.addressactive);
		smsimage.setTag(R.drawable.smsactive);
		settingbutton.setTag(R.drawable.setting_iconactive);
		submit_btn_on_call_button = (Button) findViewById(R.id.submit_btn_on_call_button);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// id keeps the tag read before the toggle. The first tap on SMS stores smsactive and
		// switches the image to smsheader, so submit then opens the SMS viewer.
		case R.id.forsms:

			id = (Integer) smsimage.getTag();
			if (id == R.drawable.smsactive) {
				smsimage.setImageResource(R.drawable.smsheader);
				smsimage.setTag(R.drawable.smsheader);
			} else if (id == R.drawable.smsheader) {
				smsimage.setImageResource(R.drawable.smsactive);
				smsimage.setTag(R.drawable.smsactive);
			}
			

			break;

		case R.id.forphone:
			id = (Integer) phoneimage.getTag();
			if (id == R.drawable.addressactive) {
				phoneimage.setImageResource(R.drawable.addressheader);
				phoneimage.setTag(R.drawable.addressheader);
			} else if (id == R.drawable.addressheader) {
				phoneimage.setImageResource(R.drawable.addressactive);
				phoneimage.setTag(R.drawable.addressactive);

			}
			break;

		case R.id.settingbutton:
			id = (Integer) settingbutton.getTag();
			if (id == R.drawable.setting_iconactive) {
				settingbutton.setImageResource(R.drawable.setting_icon_header);
				settingbutton.setTag(R.drawable.setting_icon_header);
			} else if (id == R.drawable.setting_icon_header) {
				settingbutton.setImageResource(R.drawable.setting_iconactive);
				settingbutton.setTag(R.drawable.setting_iconactive);

			}
			break;

		case R.id.submit_btn_on_call_button:
			Intent myintent;
			// id holds the tag of the last clicked category image
			switch (id) {

			case R.drawable.addressactive:

				new UploadFile().execute("forphone", "11");
				break;
			case R.drawable.setting_iconactive:
				myintent = new Intent(CallSmsBlock.this, SettingPage.class);
				startActivity(myintent);
				break;

			case R.drawable.smsactive:

				new UploadFile().execute("forsms", "12");
				break;

			// id is 0 until a category is tapped. A second tap on the same image stores its header
			// tag, so both cases land here and show the prompt.
			default:
				Toast.makeText(
						this,
						"You have not selected category yet!"
								+ "\n\tSelect Category first.",
						Toast.LENGTH_LONG).show();
				break;
			}

			break;
		}

	}

	String string_in_asynltask;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11 and 12 match the request codes passed to UploadFile. Results are only logged.
		if (requestCode == 11) {
			Log.i("RESULT_OK", "" + requestCode);
			if (resultCode == RESULT_OK) {

				Log.i("RESULT_OK", "" + resultCode);
			}
		}
		if (requestCode == 12) {
			Log.i("RESULT_OK", "" + requestCode);
			if (resultCode == RESULT_OK) {
				Log.i("RESULT_OK", "" + resultCode);
			}
		}

	}

}
