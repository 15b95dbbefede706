/*
 * Initialises RxToast once at process start, before any activity can show a toast.
 */
package com.example.yujian.myapplication;

import android.app.Application;

import com.vondear.rxtools.view.RxToast;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RxToast.init(this);
    }
}
