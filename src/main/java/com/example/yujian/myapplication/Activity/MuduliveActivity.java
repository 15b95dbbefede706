/*
 * Shows one text view with a fixed label and reads no extras. BaseNormalFragment starts it from
 * the live button when a lesson's isStudy is "4".
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Mudu live player (a live service that can't be had here). It is handed nothing,
 * and says what it stands in for.
 */
public class MuduliveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Mudu 直播播放器");
        setContentView(textView);
    }
}
