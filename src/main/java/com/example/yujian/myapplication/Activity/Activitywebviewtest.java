/*
 * Sets a full-screen WebView with JavaScript enabled as the content, titles the activity from the
 * "title" extra and loads the "url" extra. Only those two extras are read from the intent.
 */
package com.example.yujian.myapplication.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page "url" under the title "title".
 */
public class Activitywebviewtest extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
