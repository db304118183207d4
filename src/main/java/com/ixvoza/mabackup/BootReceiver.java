package com.ixvoza.mabackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BootReceiver extends BroadcastReceiver {
	boolean mBounded;
	ServiceforBlockingmessageAndPhone mSever;
	
	
	
	/**
	 * Starts both blocking services when the broadcast arrives, so blocking resumes without
	 * opening the app.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, " IxvoZa Booting Completed", Toast.LENGTH_LONG).show();
		Intent startintent=new Intent(context, ServiceforBlockingmessageAndPhone.class);
		context.startService(startintent);
		Intent startintentinthesetask=new Intent(context, ServiceforBlockingMessageOnly.class);
		context.startService(startintentinthesetask);
	}

}
