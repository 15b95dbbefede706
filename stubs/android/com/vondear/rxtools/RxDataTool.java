package com.vondear.rxtools;

/**
 * Stand-in for RxTool's RxDataTool (no registry serves RxTool): only the member that the app calls.
 */
public class RxDataTool {

    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0;
    }
}
