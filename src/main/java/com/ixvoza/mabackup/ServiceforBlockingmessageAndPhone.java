/*
 * Runs as a sticky, bindable service that cancels outgoing calls to blocked numbers and watches
 * the phone state for calls from them. onStartCommand opens the SQLiteAdapter and registers
 * mCallReceiver once. On every broadcast the receiver reloads the numbers whose status is "true"
 * into two lists: one as stored and one rewritten to a "+91" form. For an outgoing call, the
 * dialled number is compared with the stored list in several prefix forms. A match cancels the
 * call and opens the caller dialog. A phone-state broadcast swaps in a fresh static
 * CustomPhoneStateListener.
 */
package com.ixvoza.mabackup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.ixvoza.database.SQLiteAdapter;

import java.util.ArrayList;

import javax.crypto.spec.SecretKeySpec;

public class ServiceforBlockingmessageAndPhone extends Service {

    static final String ACTION_PHONE_DIALED = "android.intent.action.NEW_OUTGOING_CALL";

    static final String ACTION_MESSAGE_RECIVED="android.provider.Telephony.SMS_RECEIVED";

    static final String ACTION_PHONE_RECIVED =
            "android.intent.action.PHONE_STATE";

    private static final String LOG_TAG = "SMSReceiver";

    boolean firstchecker;
    public static final String KEY_APP_IS_INITIALIZED = "APP_INITIALIZED";
    SharedPreferences prefs;

    public static final int NOTIFICATION_ID_RECEIVED = 4641;
    SQLiteAdapter db;
    Cursor cursorforencryption;
    ArrayList<String> arraylistmobilenumber;
    ArrayList<String> arrayfor_cipherText;
    ArrayList<String> arraylistpersonname;
    ArrayList<String> arraylistfor_putting_encryptedData;
    /**
     * Blocked numbers exactly as read from the table, rebuilt from scratch on each broadcast; the
     * outgoing-call checks use this list.
     */
    ArrayList<String> arrayinphotolistner;

    ArrayList<String> arrayincalllistener;
    ArrayList<String> arrayfor_plainText;
    EditText edittextpassword,edittextformobilenumber;
    String finalstringfoqueery, plaintext,ciphertext;
    String valuehastobecheckwithspace;
    ContentValues newValuesupdating;

    DilogOpeneronMessagePhoneRecieved dialogDilogOpeneronMessagePhoneRecieved;
    String incoming_messagebodyfor_sms;
    String incoming_numberfor_sms;
    String concating_number_sms;

    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind get the LocalBinder, whose getServerInstance hands back this running
        // instance.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Started again by the alarm and after each call: the table and the receiver are set up once
        if (db != null) {
            return START_STICKY;
        }
        // The database is opened before the receiver is registered, because the receiver queries
        // db as soon as the first broadcast arrives.
        db=new SQLiteAdapter(this);
        db.openToWrite();



        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ACTION_PHONE_DIALED);
        intentfilter.addAction(ACTION_PHONE_RECIVED);
        // Both actions share one receiver, which tells them apart by intent.getAction().
        registerReceiver(mCallReceiver, intentfilter);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This uses the same guard as onStartCommand: the receiver is registered only once db is
        // set. Unregistering a receiver that was never registered throws IllegalArgumentException.
        if (db != null) {
            unregisterReceiver(mCallReceiver);
            db.close();
        }
    }


    public class LocalBinder extends Binder {

        public ServiceforBlockingmessageAndPhone getServerInstance() {
            return ServiceforBlockingmessageAndPhone.this;
        }
    }




    public BroadcastReceiver mCallReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.i(LOG_TAG,"Action is"+action);

            // Only rows whose status is "true" are loaded. The loop runs getCount times, so an
            // empty cursor leaves both lists empty and nothing is blocked.
            Cursor cursor = db.getallCallnumberWithtrueStatus("true");
            cursor.moveToFirst();
            arrayinphotolistner = new ArrayList<String>();

            arrayincalllistener= new ArrayList<String>();
            arrayinphotolistner_withphonerecived = new ArrayList<String>();
            // Blocked numbers as stored, and in "+91" form for matching incoming calls
            for(int count =0; count < cursor.getCount(); count++) {

                concating_number_sms = cursor.getString(cursor.getColumnIndex("CallNumber"));

                // A number such as "919876543210" (over 10 digits once spaces are removed) gets a
                // "+" prefix. "09876543210" loses its "0" and gets "+91". A bare "9876543210" gets
                // "+91". All three become "+919876543210" in the second list.
                if( concating_number_sms.startsWith("91") && concating_number_sms.replace(" ", "").length() > 10) {
                    arrayinphotolistner.add(""+ concating_number_sms);
                    concating_number_sms="+".concat(concating_number_sms);
                    arrayinphotolistner_withphonerecived.add(""+ concating_number_sms);
                } else if( concating_number_sms.startsWith("+91")){
                    arrayinphotolistner.add(""+ concating_number_sms);
                    arrayinphotolistner_withphonerecived.add(""+ concating_number_sms);
                } else if( concating_number_sms.startsWith("0")) {
                    arrayinphotolistner.add(""+ concating_number_sms);
                    concating_number_sms = concating_number_sms.substring(1);
                    concating_number_sms="+91".concat(concating_number_sms);
                    arrayinphotolistner_withphonerecived.add(""+ concating_number_sms);
                } else {
                    arrayinphotolistner.add(""+ concating_number_sms);
                    arrayinphotolistner_withphonerecived.add("+91".concat(""+ concating_number_sms));
                }
                cursor.moveToNext();
            }
            cursor.close();

            if(ACTION_PHONE_DIALED.equals(action)) {

                //Dialer state
                incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).toString();
                // The number is copied before the loop, because the loop rewrites the
                // incomingNumber field while it tries other prefixes. The dialog must receive the
                // number as it was dialled.
                final String dialledNumber = incomingNumber;

                int countfor = arrayinphotolistner.size();
                for(int countfor1 = 0; countfor1< countfor;countfor1++) {

                    // Stored entries that contain spaces are compared with the spaces removed,
                    // using the same sequence of prefix checks as the branch below.
                    if (arrayinphotolistner.get(countfor1).contains(" ")) {

                        valuehastobecheckwithspace = arrayinphotolistner.get(countfor1).replaceAll(" ", "");


                        if (incomingNumber.startsWith("0")) {

                            if (incomingNumber.contentEquals(valuehastobecheckwithspace)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);


                            }

                            // The dialled number is tried in "+91" form and then turned back into
                            // its "0" form. This "0" branch therefore leaves incomingNumber as it
                            // found it for the next entry.
                            incomingNumber = incomingNumber.substring(1);
                            incomingNumber = "+91".concat("" + incomingNumber);


                            if (incomingNumber.contentEquals(valuehastobecheckwithspace)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);


                            }

                            incomingNumber = incomingNumber.substring(3);
                            incomingNumber = "0".concat("" + incomingNumber);

                            // Here the stored entry has no prefix at all. For example, stored
                            // "98765 43210" becomes "9876543210" and matches the dialled
                            // "09876543210", because "0" + "9876543210" equals it.
                            if (incomingNumber.contentEquals("0" + valuehastobecheckwithspace)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);


                            }
                        } else if (incomingNumber.startsWith("+91")) {


                            if (incomingNumber.contentEquals("" + valuehastobecheckwithspace)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);


                            }
                            // After this step, incomingNumber stays in "0" form for the rest of
                            // the loop. Later entries therefore go through the "0" branch, which
                            // tests both the "0" and "+91" forms again.
                            incomingNumber = incomingNumber.substring(3);
                            incomingNumber = "0".concat("" + incomingNumber);
                            if (incomingNumber.contentEquals("" + valuehastobecheckwithspace)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);


                            }

                        } else if(incomingNumber.contentEquals("" + valuehastobecheckwithspace)) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);

                        } else if(valuehastobecheckwithspace.startsWith("0")) {

                            // A stored "09876543210" matches a dialled "9876543210" once its
                            // leading zero is dropped.
                            String checker = valuehastobecheckwithspace.substring(1);
                            if(incomingNumber.contentEquals(checker)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);
                            } }

                        else if(valuehastobecheckwithspace.startsWith("+91")){

                            // A stored "+919876543210" matches a dialled "9876543210" once its
                            // three-character prefix is dropped.
                            String checker = valuehastobecheckwithspace.substring(3);
                            if(incomingNumber.contentEquals(checker)) {
                                Log.i("Action", "Action Fired");

                                setResultData(null);
                            }

                        } }
                    else if (incomingNumber.startsWith("0")) {


                        if (incomingNumber.contentEquals("" + arrayinphotolistner.get(countfor1))) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);


                        }

                        incomingNumber = incomingNumber.substring(1);
                        incomingNumber = "+91".concat("" + incomingNumber);


                        if (incomingNumber.contentEquals("" + arrayinphotolistner.get(countfor1))) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);


                        }

                        incomingNumber = incomingNumber.substring(3);
                        incomingNumber = "0".concat("" + incomingNumber);

                        // This catches a stored entry with no prefix, for example stored
                        // "9876543210" against a dialled "09876543210".
                        if (incomingNumber.contentEquals("0" + arrayinphotolistner.get(countfor1))) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);


                        }
                    } else if (incomingNumber.startsWith("+91")) {


                        if (incomingNumber.contentEquals("" + arrayinphotolistner.get(countfor1))) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);


                        }
                        incomingNumber = incomingNumber.substring(3);
                        incomingNumber = "0".concat("" + incomingNumber);
                        if (incomingNumber.contentEquals("" + arrayinphotolistner.get(countfor1))) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);


                        }
                    } else if(incomingNumber.contentEquals("" + arrayinphotolistner.get(countfor1))) {
                        Log.i("Action", "Action Fired");

                        setResultData(null);

                    } else if(arrayinphotolistner.get(countfor1).startsWith("0")) {

                        String checker = arrayinphotolistner.get(countfor1).substring(1);
                        if(incomingNumber.contentEquals(checker)) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);
                        }

                    } else if(arrayinphotolistner.get(countfor1).startsWith("+91")){

                        String checker = arrayinphotolistner.get(countfor1).substring(3);
                        if(incomingNumber.contentEquals(checker)) {
                            Log.i("Action", "Action Fired");

                            setResultData(null);
                        }

                    } }

                // A cancelled call waits for the password in the caller dialog
                if (getResultData() == null) {
                    context.startActivity(new Intent(context, DilogOpeneronMessagePhoneRecieved_caller.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("phonenumber", dialledNumber));
                }
            } else if(ACTION_PHONE_RECIVED.equals(action)) {

                try {


                    TelephonyManager telephony = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // The previous listener is detached first, because each phone-state broadcast
                    // registers a new one. Without this step, listeners would pile up and each
                    // would react to every state change.
                    if (phoneStateListener != null) {
                        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                    phoneStateListener = new CustomPhoneStateListener(context);
                    telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                    Log.e("Phone Receive Error", " " + e);
                }
            }


        }

    };


    /**
     * Set and cleared by the ServiceConnection created in the idle-state branch.
     */
    boolean mBounded;

    /**
     * Reacts to call-state changes. A ringing call from a blocked number opens the dialog, and a
     * return to idle restarts and rebinds this service.
     */
    public class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, final String incomingNumber) {

            Log.i("MyPhoneListener", "State is =" + state+"   incoming no:"+incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The comparison is an exact equals against the "+91" forms. If the same
                    // number appears in the list more than once, each match posts its own dialog.
                    int countcall = arrayinphotolistner_withphonerecived.size();
                    for(int countforcall =0;countforcall< countcall;countforcall++) {
                        if(incomingNumber.equals(""+ arrayinphotolistner_withphonerecived.get(countforcall))) {
                            // The dialog starts 500 ms after the ringing state is reported rather
                            // than at once. It receives the number and the state as strings; here
                            // the state is CALL_STATE_RINGING.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run()
                                {



                                    Intent intentoper = new Intent(ServiceforBlockingmessageAndPhone.this, DilogOpeneronMessagePhoneRecieved.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intentoper.putExtra("phonenumber_is",""+incomingNumber);
                                    intentoper.putExtra("status_is", "" + state);
                                    startActivity(intentoper);

                                }
                            }, 500);

                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    ServiceConnection mConnection = new ServiceConnection() {

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            mBounded = false;
                            mSever = null;

                        }

                        @Override
                        public void onServiceConnected(ComponentName name,
                                                       IBinder service) {
                            mBounded = true;
                            LocalBinder mLocalBinder = (LocalBinder) service;
                            mSever = mLocalBinder.getServerInstance();

                        }
                    };

                    // startService goes through onStartCommand again, which returns early once db
                    // is set. The bind, with BIND_AUTO_CREATE, gives mSever the running instance
                    // through LocalBinder.
                    Intent startintent = new Intent(ServiceforBlockingmessageAndPhone.this, ServiceforBlockingmessageAndPhone.class);

                    startService(startintent);
                    bindService(startintent, mConnection, Context.BIND_AUTO_CREATE);
                    break;
            }
        }
    }

    /**
     * Scratch field shared by the outgoing-call loop; its prefix is rewritten there while entries
     * are compared.
     */
    String incomingNumber;

    /**
     * The field is static, so a later broadcast can detach the listener that an earlier one
     * registered.
     */
    static CustomPhoneStateListener phoneStateListener;

    ServiceforBlockingmessageAndPhone mSever;
    IBinder mBinder = new LocalBinder();
    /**
     * Blocked numbers in "+91" form, rebuilt on each broadcast. The ringing check compares against
     * this list.
     */
    ArrayList<String> arrayinphotolistner_withphonerecived;

    StringBuilder smsBuilder;
    final String SMS_URI_INBOX = "content://sms/inbox";
    final String SMS_URI_ALL = "content://sms/";
    String address = "address=";
    String mobileno="'+915550100000'";

    String strbody;
    SecretKeySpec sks;


    ArrayList<String> wanttoencryptfromMessage;

    byte[] encodedBytes = null;
    byte[] decodedBytes = null;
    Bundle bundleforsms;
}
