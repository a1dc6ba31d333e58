/*
 * Settings of the adapter layer that the game can change at run time; for now the debug mode set
 * through YcEasyUser.setDebugMode.
 */
package com.zenrivex.utility;

public class AppConfig {
    private static AppConfig appConfig;
    private boolean debugMode = false;

    public static AppConfig getInstance() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
