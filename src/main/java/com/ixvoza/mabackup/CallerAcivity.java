package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Places a call to the number in the extra. It re-enables the blocking service the first time the
 * phone reports idle.
 */
public class CallerAcivity extends Activity {
	String phoneCallUri;
	String stringMessagePersonNameString;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stringMessagePersonNameString = getIntent().getStringExtra(
				"stringMessagePersonNameString");

		// Removes a leading "+91" before building the tel: URI. Other numbers pass unchanged. A
		// missing extra is null and throws here.
		if (stringMessagePersonNameString.startsWith("+91")) {
			stringMessagePersonNameString = stringMessagePersonNameString
					.substring(3);
		} else if (stringMessagePersonNameString.startsWith("+91")) {
			stringMessagePersonNameString = stringMessagePersonNameString
					.substring(3);
		}
		 phoneCallUri = "tel:".concat("" + stringMessagePersonNameString);
		final Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
		phoneCallIntent.setData(Uri.parse(phoneCallUri));

		// ACTION_CALL dials at once, without a confirmation screen, and needs the CALL_PHONE
		// permission.
		startActivity(phoneCallIntent);

	
		try {

		/*	register a listener for call state changes */
			TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			MyPhoneStateListener PhoneListener = new MyPhoneStateListener();
			tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		catch (Exception e) {
			Log.e("Phone Receive Error", " " + e);
		}
	}

	public class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Log.d("MyPhoneListener", state + "   incoming no:"
					+ incomingNumber);

			switch (state) {

			// Idle is reported when the listener registers or, if the call is already up, when it
			// ends. The listener is then removed. DONT_KILL_APP keeps this process alive while the
			// component is enabled.
			case TelephonyManager.CALL_STATE_IDLE: {
				PackageManager p = getPackageManager();
				ComponentName componentName = new ComponentName(
						CallerAcivity.this, ServiceforBlockingmessageAndPhone.class);
				p.setComponentEnabledSetting(componentName,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
						PhoneStateListener.LISTEN_NONE);
				break;
			}
			}

		}
	}
}
