/*
 * Holds the value in a static field, so it lasts for the life of the process and is shared by
 * every caller.
 */
package com.example.yujian.myapplication.utils;

/**
 * Remembers where the last share went: 1 the WeChat moments, 2 a WeChat friend.
 */
public class TagUtil {
    private static int shareType;

    public static void setShareType(int type) {
        shareType = type;
    }
}
