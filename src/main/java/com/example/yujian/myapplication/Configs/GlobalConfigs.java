package com.example.yujian.myapplication.Configs;

/**
 * The app's global configuration, one instance for the whole app.
 */
public class GlobalConfigs {
    private static GlobalConfigs instance;

    private GlobalConfigs() {
    }

    public static synchronized GlobalConfigs getInstance() {
        if (instance == null) {
            instance = new GlobalConfigs();
        }
        return instance;
    }
}
