/*
 * Puts the version text from Constant into the updated layout and makes the update button start a
 * VIEW intent on rate_apps followed by pk. The system then opens whatever app handles that URI.
 */
package com.RaldaDex.HappyValentinesWishes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.example.util.Constant;

/**
 * Tells the user that a new version is out and opens the app's store page.
 */
public class Activity_Updated extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updated);

        ((TextView) findViewById(R.id.text)).setText("A new version is out!\n" + Constant.app_version + Constant.LATEST_VER);
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.rate_apps + Constant.pk)));
            }
        });
    }
}
