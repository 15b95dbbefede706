package com.vondear.rxtools;

import android.content.Context;

/**
 * Stand-in for RxTool's RxSPTool (no registry serves RxTool): strings kept in SharedPreferences.
 */
public class RxSPTool {
    private static final String NAME = "config";

    public static void putContent(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getContent(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
