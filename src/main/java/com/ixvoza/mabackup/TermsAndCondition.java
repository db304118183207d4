/*
 * Shows a bundled HTML page in a WebView, with a button that closes the screen.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class TermsAndCondition extends Activity {
    Button backonscreeen;
    WebView text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tremsandcondtion);
        backonscreeen = (Button) findViewById(R.id.backonscreeen);
        text = (WebView) findViewById(R.id.forsettingtext);
        text.loadUrl("file:///android_asset/MA Block2.html");
        backonscreeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
