/*
 * Gson reads authcode, which changeBtn sends as code, and username, which goes into the live page
 * url.
 */
package com.example.yujian.myapplication.bean;

/**
 * The logged-in user, kept as the JSON string "userinfo".
 */
public class UserBean {
    private String authcode;
    private String username;

    public String getAuthcode() {
        return authcode;
    }

    public String getUsername() {
        return username;
    }
}
