package com.ixvoza.mabackup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import com.ixvoza.database.SQLiteAdapter;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ServiceforBlockingMessageOnly extends Service {
	static final String ACTION_PHONE_RECIVED = "android.intent.action.PHONE_STATE";
	static final String ACTION_MESSAGE_RECIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static final String LOG_TAG = "SMSReceiver";
	final String SMS_URI_INBOX = "content://sms/inbox";
	final String SMS_URI_ALL = "content://sms/";
	String strbody;
	Bundle bundleforsms;
	SQLiteAdapter db;
	public static final String KEY_PASSWORD = "PASSWORD";
	String old_password_as_string_data;
	EditText edittextpassword, edittextformobilenumber;
	ArrayList<String> arrayinphotolistner, arrayforsmslistener;

	public static final int NOTIFICATION_ID_RECEIVED = 4641;
	String address = "address=";
	String mobileno="'+915550100000'";
	StringBuilder smsBuilder;
	String finalstringfoqueery;
	Cursor cursorforencryption;
	ArrayList<String> arraylistmobilenumber, arraylistpersonname;
	String concating_number_sms,incoming_numberfor_sms,incoming_messagebodyfor_sms,stringtobepaas_forcheck;
	ArrayList<String> wanttoencryptfromMessage,arraylistfor_putting_encryptedData,arrayfor_plainText,arrayfor_cipherText;
	
	//////////////////////////////////////
	SecretKeySpec sks = null;
	byte[]encodedBytes=null;
	byte[]decodedBytes=null;
	SecretKey key;
	SecureRandom random;
	String password="123";
	ContentValues newValuesupdating;
	String plaintext;
	String ciphertext;
	int iterationCount=1000;
	int keyLength=256;
    int saltLength=keyLength/8; // same size as key output
    @Override
	public IBinder onBind(Intent arg0) {
		return null;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		SharedPreferences preferences_for_key = PreferenceManager
				.getDefaultSharedPreferences(ServiceforBlockingMessageOnly.this);
		old_password_as_string_data = preferences_for_key.getString(KEY_PASSWORD,
				"");
		// Started again every 15 minutes: only the password is read again, the receiver is set up once
		if (db != null) {
			return START_STICKY_COMPATIBILITY;
		}
		db=new SQLiteAdapter(this);
		db.openToWrite();

		final IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_MESSAGE_RECIVED);
		registerReceiver(mReceivedSMSReceiver, filter);

		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (db != null) {
			unregisterReceiver(mReceivedSMSReceiver);
			db.close();
		}
	}

	public BroadcastReceiver mReceivedSMSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context,
				Intent intent) {
			final String action = intent.getAction();

			Log.i(LOG_TAG, "Action is" + action);
		

			Cursor cursor_forsms_checker =db
					.getallSMSnumberWithtrueStatus("true");
			cursor_forsms_checker.moveToFirst();
		
			arrayinphotolistner=new ArrayList<String>();
			arrayforsmslistener=new ArrayList<String>();
			
			// normalise the stored numbers to the +91 form
			for(int smscount=0;smscount<cursor_forsms_checker.getCount();smscount++){

				concating_number_sms=cursor_forsms_checker.getString(cursor_forsms_checker.getColumnIndex("SmsNumber"));
				if (concating_number_sms.startsWith("91") && concating_number_sms.replace(" ", "").length() > 10) {
					concating_number_sms = concating_number_sms
							.substring(2);
					concating_number_sms = "+91".concat(concating_number_sms);

					arrayforsmslistener.add("" + concating_number_sms);

				} else if (concating_number_sms.startsWith("+91")) {
					arrayforsmslistener.add("" + concating_number_sms);

				}

				else if (concating_number_sms.startsWith("0")) {
					concating_number_sms = concating_number_sms
							.substring(1);

					concating_number_sms = "+91".concat(concating_number_sms);

					arrayforsmslistener.add("" + concating_number_sms);

				}

				else {
					arrayforsmslistener.add("+91".concat(""
							+ concating_number_sms));
				}
				cursor_forsms_checker.moveToNext();
			}
			cursor_forsms_checker.close();
		
			if (ACTION_MESSAGE_RECIVED.equals(action)) {// MessageRecived
				
			
				bundleforsms = intent.getExtras();
				if (bundleforsms != null) {
					Object[] pdus = (Object[]) bundleforsms.get("pdus");
					final SmsMessage[] msg = new SmsMessage[pdus.length];
					for (int i = 0; i < msg.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
						
						  incoming_numberfor_sms=msg[i].getOriginatingAddress();
						
								 
						incoming_messagebodyfor_sms= msg[i].getMessageBody().toString();
						
						Log.i( "incoming_numberfor_sms","incoming_numberfor_sms"+" is at "+i+" is "+incoming_numberfor_sms);
						for(int smscount=0;smscount<arrayforsmslistener.size();smscount++){
							if(arrayforsmslistener.get(smscount).contains(" "))// stored number contains spaces
					        {
								stringtobepaas_forcheck=arrayforsmslistener.get(smscount).replaceAll(" ", "");
						
						Log.i( "sms_checker","For incoming_numberfor_sms "+" is at "+" "+smscount+"is"+incoming_numberfor_sms);
						Log.i( "sms_checker","For arrayincalllistener "+" is at "+" "+smscount+"is"+arrayforsmslistener.get(smscount));
						Log.i( "value_checker",""+arrayforsmslistener.get(smscount).equals(incoming_numberfor_sms));

						if(stringtobepaas_forcheck.equals(incoming_numberfor_sms)){
						Log.i( "sms_checker","inside condtion  For arrayincalllistener "+" is at "+" "+smscount+"is"+arrayforsmslistener.get(smscount));
						
						encryptmessagefrom(address, ""+incoming_numberfor_sms, ""+old_password_as_string_data, ""+incoming_messagebodyfor_sms);
						// one message is encrypted once, whatever its parts or matching rows
						return;
					}
					}
					        		else{
					        			
					        			
					        			  

										Log.i( "sms_checker","For incoming_numberfor_sms "+" is at "+" "+smscount+"is"+incoming_numberfor_sms);
										Log.i( "sms_checker","For arrayincalllistener "+" is at "+" "+smscount+"is"+arrayforsmslistener.get(smscount));
										Log.i( "value_checker",""+arrayforsmslistener.get(smscount).equals(incoming_numberfor_sms));

										if(arrayforsmslistener.get(smscount).equals(incoming_numberfor_sms)){
									Log.i( "sms_checker","inside condtion  For arrayincalllistener "+" is at "+" "+smscount+"is"+arrayforsmslistener.get(smscount));
									
									encryptmessagefrom(address, ""+incoming_numberfor_sms, ""+old_password_as_string_data, ""+incoming_messagebodyfor_sms);
									return;
								}
					        		}
							}	
					}
				}
			}
		}
	};
	public void encryptmessagefrom(String address, String mobileno, String getkeytext, final String incoming_messagebodyfor_sms) {
		String finalstringforquerry=address.concat(DatabaseUtils.sqlEscapeString("" + mobileno));
		Log.i("Finalnumber", "projection "+finalstringforquerry);
		
		encryptandupdate(finalstringforquerry, ""+getkeytext, ""+incoming_messagebodyfor_sms);
		
	
	}

	public void encryptandupdate(String finalstring, String getkeytext, final String incoming_messagebodyfor_sms) {
		createkey(""+getkeytext);
		
		Log.i("SMS", "cursor count  is aftger capp "
				+ finalstringfoqueery);
		
		
		
			
		
			 smsBuilder = new StringBuilder();
		
			finalstringfoqueery=finalstring;

		            try 
                 {
		            	Uri uri_inbox = Uri.parse("content://sms/inbox");
		        	String[] strFields = new String[] {
		        		"_id", "address",
            	    "person",
            	    "body",
            	    "date",
            	    "type" };
	        		
            	Handler handler=new Handler();
            	
            	// give the SMS provider time to store the new message before encrypting it
            	final Runnable r=new Runnable() {
            		
            		@Override
            		public void run() {
            			
            			final  Uri uri_li = Uri.parse("content://sms/inbox");
            			


            			String[] projection = new String[] { "_id", "address",
            					"person", "body", "date", "type" };
            			cursorforencryption = getContentResolver().query(uri_li, projection, ""+finalstringfoqueery, null, "date desc");
            			
            			
            			Log.i("SMS_count", "cursor count  is "
            					+ cursorforencryption.getCount());
            			// the inbox may not hold the message: then there is nothing to encrypt
            			if (!cursorforencryption.moveToFirst()) {
            				cursorforencryption.close();
            				return;
            			}
            			int index_Body = cursorforencryption
            					.getColumnIndex("body");

            			 strbody = cursorforencryption.getString(index_Body);
            			 String id_Sms = cursorforencryption.getString(cursorforencryption.getColumnIndex("_id"));

            			cursorforencryption.moveToNext();
            			cursorforencryption.close();
                  
            			try{
            				Cipher c = Cipher.getInstance("AES");
            				c.init(Cipher.ENCRYPT_MODE,sks );
            				  encodedBytes=c.doFinal(strbody.getBytes());
            				
            				  
            				  ContentValues newValues = new ContentValues();
	            				newValues.put("body", ""+Base64.encodeToString(encodedBytes, Base64.DEFAULT));
	            				
	            				getContentResolver().update(uri_li, newValues, "_id=?", new String[]{id_Sms});
            			}
            		
            			catch(Exception e)
            			{
            			}
            		}
				};
            		handler.postDelayed(r, 500);
                 }
                                catch (SQLiteException ex) {
                         		Log.i("SQLiteException", ex.getMessage());
                                }
		
	
		
		
		
	}


	public void encryptwrtoriginalmessage(final ArrayList<String> wantto_encrypt_message, ArrayList<String> arraylistfor_putting_encryptedData0) {
		
		Uri uri_li = Uri.parse("content://sms/inbox");
		for(int encryptionslectingcursor=0;encryptionslectingcursor<wantto_encrypt_message.size();encryptionslectingcursor++){
			 newValuesupdating = new ContentValues();
			
				 newValuesupdating.put("body", ""+wantto_encrypt_message.get(encryptionslectingcursor));
			     String changing_body_in_database="body="+arraylistfor_putting_encryptedData0.get(encryptionslectingcursor);
				
				 getContentResolver().update(uri_li, newValuesupdating, "body=?", new String[]{""+arraylistfor_putting_encryptedData0.get(encryptionslectingcursor)});
		}

		
	}

public void createkey(String key){
	
		Log.i("createkey", "createkey called");
	try{
		SecureRandom sr=SecureRandom.getInstance("SHA1PRNG","Crypto");
		sr.setSeed(key.getBytes());
	
		//AES implementation of the KeyGeneratorSpi abstract class. 
		KeyGenerator kg=KeyGenerator.getInstance("AES");
		kg.init(128,sr);
		sks=new SecretKeySpec((kg.generateKey()).getEncoded(), "AES");

	}
	catch(Exception e){
		Log.i("Error", ""+e.getMessage());


	}

	
	}

}
