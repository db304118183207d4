/*
 * Lets the user reach CallSmsBlock only with the password kept in default shared preferences under
 * KEY_PASSWORD, and links to the terms screen and the forgot-password screen. onCreate binds the
 * views, underlines the terms text and uses one click handler for the links and submit, plus a
 * separate toggle for the image button. Submit reads the stored password on every click, so a
 * value saved elsewhere is used without reopening this screen.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class LoginWindowActivity extends Activity implements View.OnClickListener {
	TextView termscondtion;
	TextView forgot_pwd;
	Button submit_btn_inlogin;
	Intent openclass;
	int id;
	ImageButton checkBox1;
	EditText passwordET;
	public static final String KEY_PASSWORD = "PASSWORD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginwindow);
		initalizecomponet();
		// The span starts at 1 so the leading space is not underlined; the whole of "terms &
		// conditions" is.
		SpannableString content = new SpannableString(" terms & conditions");
		content.setSpan(new UnderlineSpan(), 1, content.length(), 0);
		termscondtion.setText(content);
		forgot_pwd.setOnClickListener(this);
		submit_btn_inlogin.setOnClickListener(this);
		termscondtion.setOnClickListener(this);
		checkBox1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag stores the id of the drawable in use, and the toggle switches between
				// source and source_one, as on the code-entry screen.
				id = (Integer) checkBox1.getTag();
				if (id == R.drawable.source) {
					checkBox1.setBackgroundResource(R.drawable.source_one);
					checkBox1.setTag(R.drawable.source_one);

				}
				else if (id == R.drawable.source_one) {
					checkBox1.setBackgroundResource(R.drawable.source);
					checkBox1.setTag(R.drawable.source);

				}

			}
		});

	}

	private void initalizecomponet() {
		termscondtion = (TextView) findViewById(R.id.termscondtion);
		forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
		submit_btn_inlogin = (Button) findViewById(R.id.submit_btn_inlogin);
		passwordET = (EditText) findViewById(R.id.passwordET);
		checkBox1 = (ImageButton) findViewById(R.id.checkboxforview);
		checkBox1.setBackgroundResource(R.drawable.source);
		// The first tag must be set here, or unboxing a null tag in the toggle would throw.
		checkBox1.setTag(R.drawable.source);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.termscondtion:
			openclass = new Intent(LoginWindowActivity.this,
					TermsAndCondition.class);
			startActivity(openclass);

			break;
		case R.id.forgot_pwd:
			openclass = new Intent(LoginWindowActivity.this,
					ForgotPassword.class);
			startActivity(openclass);

			break;
		case R.id.submit_btn_inlogin:
			String password = passwordET.getText().toString();
			// Blank input is rejected first, so the empty default of an unset password never
			// matches; any mismatch shows the same message and stays on this screen.
			if (password.trim().equals("") || !password.equals(PreferenceManager
					.getDefaultSharedPreferences(this).getString(KEY_PASSWORD, ""))) {
				Toast.makeText(this, "Incrorect password", Toast.LENGTH_LONG).show();
				break;
			}
			openclass = new Intent(LoginWindowActivity.this,
					CallSmsBlock.class);
			// This activity is not finished, so back returns to the login screen.
			startActivity(openclass);

			break;
		
		default:
			break;
		}

	}
}
