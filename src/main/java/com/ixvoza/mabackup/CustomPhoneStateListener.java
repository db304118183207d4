/*
 * Watches call state changes and opens a dialog activity when a ringing number matches a stored
 * number. The constructor loads the numbers that getallCallnumberWithtrueStatus returns for
 * "true", rewrites each into a +91 form and closes the database. Numbers changed later are
 * therefore seen only by a new listener instance. On idle it starts and binds
 * ServiceforBlockingmessageAndPhone, keeping the bound instance in mSever. On ringing it compares
 * the incoming number with every loaded entry and, for each match, starts
 * DilogOpeneronMessagePhoneRecieved half a second later.
 */
package com.ixvoza.mabackup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixvoza.database.SQLiteAdapter;

import java.util.ArrayList;

public class CustomPhoneStateListener extends PhoneStateListener {
	
	Context context;
	Intent dialogIntent;
	ArrayList<String> arrayinphotolistner_withphonerecived ;
	String concating_number_sms ;
	SQLiteAdapter db;
	private AudioManager amanager;
	ServiceforBlockingmessageAndPhone mSever;
	String valuehastobecheckwithspace;
	
	 String new_state;
	 String new_incomingnumber;
	 boolean mBounded;
	 
	
	 
	 public CustomPhoneStateListener(Context context) 
	 {
		this.context     = context;
		dialogIntent     = new Intent(context, DilogOpeneronMessagePhoneRecieved.class);
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		//new task and single top
		db = new SQLiteAdapter(context);
		db.openToWrite();
		// Reads the CallNumber column from each row this query returns.
		Cursor cursor  =  db.getallCallnumberWithtrueStatus("true");
		cursor.moveToFirst();
		arrayinphotolistner_withphonerecived = new ArrayList<String>();;	
		// normalize the blocked numbers to the +91 form
		for (int i = 0; i < cursor.getCount(); i++) 
		{

		     concating_number_sms    = (cursor.getString(cursor.getColumnIndex("CallNumber")));
		     
		     // Every entry ends up in +91 form, e.g. "91" + ten digits gets a "+" (a ten-digit number
		     // that starts with 91 is local), "0" + ten
		     // digits loses the 0 and gets "+91", and ten bare digits get "+91".
		     if (concating_number_sms.startsWith("91") && concating_number_sms.replace(" ", "").length() > 10)
		     {concating_number_sms = "+".concat(concating_number_sms);
		         arrayinphotolistner_withphonerecived.add(""+ concating_number_sms);
		     }
		     
		     else
		    	 
		     if (concating_number_sms.startsWith("+91"))
		     { 
		    	 arrayinphotolistner_withphonerecived.add(""+ concating_number_sms); 
		     }
		     
		     else 
		    	 if (concating_number_sms.startsWith("0"))
		     {
				    // For example, "09876543210" loses its leading 0 here and becomes
				    // "+919876543210".
				    concating_number_sms = concating_number_sms.substring(1);
		    	concating_number_sms = "+91".concat(concating_number_sms);
		     arrayinphotolistner_withphonerecived.add(""+concating_number_sms);
			        }
		     else
		     {
		     arrayinphotolistner_withphonerecived.add("+91".concat(""+concating_number_sms));
		     }
			
			cursor.moveToNext();
		}
		cursor.close();
		// After this point the listener works only from the list held in memory.
		db.close();
		
		
		

   }
	 
@Override
public void onCallStateChanged(int state, String incomingNumber) 
{
	super.onCallStateChanged(state, incomingNumber); 
	switch (state) 
	{
	
	
	case TelephonyManager.CALL_STATE_IDLE:
	{ 
		
		 // A new connection object is created and bound on every idle transition; mBounded and
		 // mSever reflect whichever callback ran last.
		 ServiceConnection mConnection = new ServiceConnection()
		 {

              @Override
              public void onServiceDisconnected(ComponentName name)
              {

                      mBounded = false;
                      mSever = null;

              }

              @Override
              public void onServiceConnected(ComponentName name, IBinder service) 
              {

                      mBounded = true;
                      ServiceforBlockingmessageAndPhone.LocalBinder mLocalBinder = (ServiceforBlockingmessageAndPhone.LocalBinder)service;
                      mSever = mLocalBinder.getServerInstance();

              }
   };
   
		Intent startintent = new Intent(context, ServiceforBlockingmessageAndPhone.class);
		// startService before bindService keeps the service running after the binding is released.
		context.startService(startintent);
		context.bindService(startintent, mConnection, Context.BIND_AUTO_CREATE);	
		
		break;
	}
	case TelephonyManager.CALL_STATE_OFFHOOK:
		
		break;
	case TelephonyManager.CALL_STATE_RINGING:
	{
		// The loop does not stop at a match, so a number stored twice starts the dialog twice.
		for (int i = 0; i < arrayinphotolistner_withphonerecived.size(); i++)
		{
			// Only the stored entry has its spaces removed. The incoming number is compared as
			// given, so "+91 98765 43210" matches an incoming "+919876543210" but not
			// "9876543210".
			if ( arrayinphotolistner_withphonerecived.get(i).contains(" ") ){
			valuehastobecheckwithspace = arrayinphotolistner_withphonerecived.get(i).replaceAll(" ", "");

			 if (incomingNumber.equals(valuehastobecheckwithspace)) 
			 {

                          	
                          	// The Handler is bound to the calling thread's looper, and the dialog
                          	// starts 500 milliseconds after the match.
                          	new Handler().postDelayed(new Runnable()
                          	  {
                                      @Override
                                      public void run() 
                                      {
                                    		Intent intentoper = new Intent(context, DilogOpeneronMessagePhoneRecieved.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          	                  context.startActivity(intentoper);
                                      }
                              }, 500);
                          	  
                    
			 }
			  
			}
			 else {
			 
				 if (incomingNumber.equals(arrayinphotolistner_withphonerecived.get(i))) 
				 {

                           	
                           	new Handler().postDelayed(new Runnable()
                           	  {
                                       @Override
                                       public void run() 
                                       {
                                     		Intent intentoper = new Intent(context, DilogOpeneronMessagePhoneRecieved.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           	                  context.startActivity(intentoper);
                                       }
                               }, 500);
                           	  
                     
				 }
				  
			 }
			 
		}
	
		break;	
	}
	
	default:
		break;
	}
}
}
