/*
 * Inflates activity_lesson and puts a Less1Fragment into its fragment_container; the activity
 * reads none of its intent extras itself.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.yujian.myapplication.Fragment.Less1Fragment;
import com.example.yujian.myapplication.R;

/**
 * The lesson page of int "classId": hosts Less1Fragment under its title bar and buttons.
 */
public class LessonActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // After a restore the fragment manager recreates the earlier fragment on its own, so
        // adding only on a fresh start keeps a single copy instead of stacking two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new Less1Fragment()).commit();
        }
    }
}
