/*
 * Fills one text view with the intent's "vname", "vid", "classid" and "cometype" extras.
 * BaseNormalFragment sends these for an ended lesson whose isStudy is "3".
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the CC video player (a player service that can't be had here): it shows what it was
 * handed.
 */
public class CcplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView textView = new TextView(this);
        // classid is read as an int and prints 0 when it is absent, while an absent string extra
        // prints as the text null through string concatenation.
        textView.setText("CC 播放器：" + intent.getStringExtra("vname") + "\nvid: " + intent.getStringExtra("vid")
                + "\nclassid: " + intent.getIntExtra("classid", 0) + "\ncometype: " + intent.getStringExtra("cometype"));
        setContentView(textView);
    }
}
