package com.vondear.rxtools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for RxTool's RxTimeTool (no registry serves RxTool): only the members that the app calls.
 */
public class RxTimeTool {

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * Formats a time given in seconds since 1970, as the server hands it out.
     */
    public static String getDate(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
