/*
 * Checks an entry code with a remote service and, if it is accepted, marks the app as set up and
 * moves on to CallSmsBlock. Submit needs a network and a non-empty code; LoginRegister then shows
 * a progress dialog the user cannot cancel, sends the code off the main thread and reads the
 * "response" and "message" fields of the JSON reply. The result goes to loginHandler as SUCCESS or
 * FAILURE. On SUCCESS the handler writes preferences and leaves the screen; on FAILURE it shows
 * the server's message and clears the input. The task and the handler share the fields response,
 * message and pDialog.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoza.database.RestJsonClient;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterCodeForIxvoZa extends Activity implements View.OnClickListener {
	TextView termscondtion;
	Button submit_btn;
	Intent intentforlogin;
	EditText codeET;
	/**
	 * These values are used only as Message.what codes, so they just need to differ from each
	 * other.
	 */
	private final int SUCCESS = 987;
	public final int FAILURE = 123;
	public boolean success;
	public ProgressDialog pDialog;

	JSONObject response = null;
	String uniquecode;
	String message;
	String codename;

	String stringreceviednopost;
	ImageButton checkBox1;
	int id ;
	public static final String KEY_APP_IS_INITIALIZED = "APP_INITIALIZED";
	public static final String KEY_PASSWORD = "PASSWORD";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entercodeactivity);
		initalizecomponet();
		SpannableString content = new SpannableString(
				" Terms & Conditions");
		// Starting at index 1 skips the leading space, so in " Terms & Conditions" (19 characters)
		// characters 1 to 18 are underlined.
		content.setSpan(new UnderlineSpan(), 1, content.length(), 0);
		termscondtion.setText(content);
		submit_btn.setOnClickListener(this);
		termscondtion.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
	}

	
	private void initalizecomponet() {
		submit_btn = (Button) findViewById(R.id.submit_btn);
		termscondtion = (TextView) findViewById(R.id.termscondtion);
		checkBox1 = (ImageButton) findViewById(R.id.checkboxforview);
		checkBox1.setBackgroundResource(R.drawable.source);
		// The tag holds the id of the drawable now shown, because an ImageButton keeps no checked
		// state; onClick reads it to know which image to switch to.
		checkBox1.setTag(R.drawable.source);
		codeET = (EditText) findViewById(R.id.codeET);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_btn:
			// Without a network the click does nothing and shows no message.
			if (RestJsonClient.isNetworkAvailable1(EnterCodeForIxvoZa.this)) {
				uniquecode = codeET.getText().toString();
				if (uniquecode.equals("")) {
					Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_LONG).show();					
				}
				else {
					success = true;
					new LoginRegister().execute("" + uniquecode);
				}
			}
			break;
		case R.id.checkboxforview:
			// The click switches source to source_one and source_one back to source; any other tag
			// value leaves the image unchanged.
			id = (Integer)checkBox1.getTag();
			if (id == R.drawable.source) {
				checkBox1.setBackgroundResource(R.drawable.source_one);
				checkBox1.setTag(R.drawable.source_one);

			}
			else if (id == R.drawable.source_one) {
				checkBox1
						.setBackgroundResource(R.drawable.source);
				checkBox1.setTag(R.drawable.source);

			}

			break;
			
		case R.id.termscondtion:
			intentforlogin = new Intent(EnterCodeForIxvoZa.this,
					TermsAndCondition.class);
			startActivity(intentforlogin);
			break;
		default:
			break;
		}
	}

	public class LoginRegister extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(EnterCodeForIxvoZa.this);
			pDialog.setMessage(" please  wait!!!");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jsonObject = new JSONObject();
			codename = params[0];
			
			try {
				jsonObject.put("code", "" + codename);
				String URL_LOGIN = getResources().getString(R.string.user_code);
				// The JSON text, for example {"code":"ab12"}, is URL-encoded and added straight to
				// the end of the base URL from the string resource, so that resource must end
				// where the query value begins.
				String EncodeBody = URLEncoder.encode(jsonObject.toString());
				String url = URL_LOGIN + EncodeBody;
				Log.i("LOGIN url", "=================== " + URL_LOGIN);
				response = RestJsonClient.connect(url);
				Log.i("response ", "############# " + response);
				Log.i("LOGIN", "LOGIN URL IS " + URL_LOGIN);
			} catch (Exception e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {

			try {
				pDialog.dismiss();
				// This reads the shared field, not the jsonObject parameter; the two hold the same
				// value after a normal run.
				stringreceviednopost = response.getString("response");	
				message = response.getString("message");							

				Log.i("LOGIN", "LOGIN URL IS " + stringreceviednopost);

				// Any value other than "failure" counts as success.
				if (stringreceviednopost.equals("failure"))	 {

					Log.i("TAG", "====================== in side if");
					Message msg = new Message();
					msg.what = FAILURE;
					loginHandler.sendMessage(msg);

				}
				else {
					Message msg = new Message();
					msg.what = SUCCESS;
					loginHandler.sendMessage(msg);

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (stringreceviednopost.equals("failure"))	 {

				Log.i("TAG", "====================== in side if");
				Message msg = new Message();
				msg.what = FAILURE;
				loginHandler.sendMessage(msg);

			}
			else {
				Message msg = new Message();
				msg.what = SUCCESS;
				loginHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * The handler is created when the activity's fields are set up on the main thread, so
	 * handleMessage runs on the UI thread and may touch views and start activities.
	 */
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SUCCESS) {
				pDialog.dismiss();
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(EnterCodeForIxvoZa.this);
				SharedPreferences.Editor editor = prefs.edit();
				// These key strings match the ones the other activities use to read the same
				// default preferences.
				editor.putBoolean(KEY_APP_IS_INITIALIZED, true);
				// A fixed password value is stored here; LoginWindowActivity and the password
				// dialogs compare user input against whatever this writes.
				editor.putString(KEY_PASSWORD, "123");
				editor.commit();				
				intentforlogin = new Intent(EnterCodeForIxvoZa.this,
						CallSmsBlock.class);
				startActivity(intentforlogin);
				// Finishing takes the code screen off the back stack.
				EnterCodeForIxvoZa.this.finish();
			}
			else if (msg.what == FAILURE) {				
				pDialog.dismiss();
				Toast.makeText(EnterCodeForIxvoZa.this, ""+message, Toast.LENGTH_LONG).show();
				// The field is cleared so the next attempt starts empty.
				codeET.setText("");
			}
		}
	};

}
