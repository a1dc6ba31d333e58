/*
 * Hook points that the adapter layer calls before login, before logout and when a game role is
 * set (see PluginNode). This build ships no plugins, so each call is logged and nothing else runs;
 * with debug mode on, the arguments are logged too.
 */
package com.zenrivex.plugin;

import android.util.Log;

import com.zenrivex.utility.AppConfig;

public class PluginManager {
    private static final String TAG = "BaseLib.Plugin";
    private static PluginManager pluginManager;

    public static PluginManager getInstance() {
        if (pluginManager == null) {
            pluginManager = new PluginManager();
        }
        return pluginManager;
    }

    public void callPlugin(int node, Object... args) {
        Log.d(TAG, "callPlugin node=" + node + " args=" + args.length);
        if (AppConfig.getInstance().isDebugMode()) {
            for (int i = 0; i < args.length; i++) {
                Log.d(TAG, "callPlugin node=" + node + " arg[" + i + "]=" + args[i]);
            }
        }
    }
}
