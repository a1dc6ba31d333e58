/*
 * Holds the application context set by YGSDKApplication.init and answers the app's version code
 * and name from its package info.
 */
package com.obvator.glolib.sdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvator.glolib.sdk.utils.Alog;

public class YGSDKContext {
    private static final String TAG = "YGSDKContext";
    /**
     * Null until setApplicationContext runs. Before that, getPackageInfo throws
     * NullPointerException, because only NameNotFoundException is caught.
     */
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * Falls back to "" on a failed lookup, so callers can concatenate the result without a null
     * check.
     */
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Alog.e(TAG, "->getPackageInfo error:" + e.getMessage());
            return null;
        }
    }
}
