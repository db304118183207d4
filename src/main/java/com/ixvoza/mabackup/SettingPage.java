/*
 * Lets the user replace the app password, which is kept in the default SharedPreferences under
 * KEY_PASSWORD. The current password is read once in onCreate. The save button rejects a blank new
 * password and an old password that does not match. Otherwise it writes the new value and closes
 * the screen.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvoza.database.SQLiteAdapter;

public class SettingPage extends Activity {
    SQLiteAdapter db;
    EditText old_password,new_password;
    Button save_newPassword;
    String old_password_as_string_data;
    public static final String KEY_PASSWORD = "PASSWORD";
    String value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingpage);


        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Read once when the screen opens. Later checks compare against this copy rather than
        // reading the preferences again.
        old_password_as_string_data = prefs.getString(KEY_PASSWORD, "");
        old_password = (EditText) findViewById(R.id.edit_text_old_password);
        new_password = (EditText) findViewById(R.id.edit_text_new_password);
        save_newPassword = (Button) findViewById(R.id.submit_btn_save_password);
        // The stored password is not shown: the user types it to change it

        save_newPassword.setOnClickListener(new View.OnClickListener(){
                                                 @Override
                                                 public void onClick(View v){
                                                     value=new_password.getText().toString();
                                                     // The trim is used only to detect a blank entry. A
                                                     // value such as " ab " passes and is saved with its
                                                     // spaces.
                                                     if(value.trim().equals("")){
                                                         Toast.makeText(SettingPage.this,"You have not entered password",Toast.LENGTH_LONG).show();

                                                     }
                                                     else if(!old_password.getText().toString().equals(old_password_as_string_data)){
                                                         Toast.makeText(SettingPage.this,"Incorrect old password",Toast.LENGTH_LONG).show();
                                                     }
                                                     else {
                                                         SharedPreferences prefs = PreferenceManager
                                                                 .getDefaultSharedPreferences(SettingPage.this);
                                                         SharedPreferences.Editor editor = prefs.edit();
                                                         editor.putString(KEY_PASSWORD, "" + value);
                                                         // commit writes synchronously, so the new password
                                                         // is already stored when finish returns to the
                                                         // previous screen.
                                                         editor.commit();
                                                         finish();
                                                     }
                                                 }
                                             }


        );
    }
}
