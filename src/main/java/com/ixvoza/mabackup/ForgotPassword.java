/*
 * Screen that only shows the forgotpassword layout and has no behaviour of its own.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.os.Bundle;

public class ForgotPassword extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
	}
}
