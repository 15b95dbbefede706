package com.vondear.rxtools.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for RxTool's RxToast (no registry serves RxTool): plain toasts. The application hands it
 * its context once at start.
 */
public class RxToast {
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * All three show one plain toast, unlike RxToast's coloured styles with icons.
     */
    public static void info(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void error(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void success(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
