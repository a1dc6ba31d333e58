/*
 * The points in the adapter layer where PluginManager.callPlugin is called.
 */
package com.zenrivex.plugin;

public class PluginNode {
    public static final int BEFORE_LOGIN = 1;
    public static final int BEFORE_LOGOUT = 2;
    public static final int SET_GAME_ROLE = 3;
}
