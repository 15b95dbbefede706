/*
 * Inflates activity_onelessvideo and puts an OnevideoFragment into its fragment_container; the
 * activity itself reads none of its extras.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.yujian.myapplication.Fragment.OnevideoFragment;
import com.example.yujian.myapplication.R;

/**
 * The lesson video page of int "classId" (and String "uid"): hosts OnevideoFragment above its buttons.
 */
public class OnelessvideoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onelessvideo);
        // Adding only on a fresh start avoids a duplicate fragment after a restore, when the
        // manager recreates the earlier one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new OnevideoFragment()).commit();
        }
    }
}
