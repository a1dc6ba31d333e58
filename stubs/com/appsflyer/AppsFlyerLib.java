// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs each event and setting; no attribution
// service, so start() answers the listener with a conversion failure. The AppsFlyer uid is an
// install id kept in this app's preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init (stand-in) devKey=" + devKey);
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start (stand-in)");
        if (conversionListener != null) {
            conversionListener.onConversionDataFail("attribution not available (stand-in)");
        }
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog (stand-in) " + debug);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /**
     * Only logged. The real SDK keeps this id and attaches it to later events, which this stub's
     * logEvent never does.
     */
    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId (stand-in) " + id);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent (stand-in) " + eventName + " " + eventValues);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken (stand-in) " + token);
    }
}
