/*
 * Shows the splash layout and opens and closes the SQLiteAdapter once. A background thread then
 * waits two seconds and chooses the next screen from the APP_INITIALIZED flag. EnterCodeForIxvoZa
 * opens when the flag is false or missing; otherwise CallSmsBlock opens. The splash then finishes.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.ixvoza.database.SQLiteAdapter;

public class SplashScreen extends Activity {

    private Thread mSplashThread;
    boolean firstchecker;
    public static final String KEY_APP_IS_INITIALIZED = "APP_INITIALIZED";
    SharedPreferences prefs;
    public static final String KEY_PASSWORD = "PASSWORD";
    SQLiteAdapter db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        db=new SQLiteAdapter(this);
        db.openToWrite();
        db.close();
        // The thread to wait for splash screen events

        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait() needs the thread's own monitor, or it throws
                    // IllegalMonitorStateException. Nothing calls notify, so it returns after the
                    // 2000 ms timeout.
                    synchronized (this) {
                        // Wait given period of time
                        wait(2000);

                    }
                } catch (InterruptedException ex) {
                    // The next screen is opened in finally
                }finally {
                    // This runs in finally, so the next screen opens both after the timeout and
                    // after an interruption.
                    prefs = PreferenceManager
                            .getDefaultSharedPreferences(SplashScreen.this);


                    // The default of false sends a first run, with no flag stored, to the code
                    // entry screen.
                    firstchecker = prefs.getBoolean(KEY_APP_IS_INITIALIZED, false);
                    if(firstchecker==false){
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                        // instance of the target from the task.
                        Intent magicalintent = new Intent(SplashScreen.this,EnterCodeForIxvoZa.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(magicalintent);
                    finish();
                    }
                    else{
                        Intent magicalintent = new Intent(SplashScreen.this,CallSmsBlock.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(magicalintent);

                        finish();
                    }

                }


            }
        };
        mSplashThread.start();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash_screen, menu);
        return true;
    }

    private static int SPLASH_TIME_OUT = 3000;

}
