/*
 * Reads the app's own version and package from the package manager; a failed lookup gives 0 or
 * null.
 */
package com.obvator.androidsupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Any exception, not only a missing package, is logged and becomes null. Each getter below
     * turns that null into its fallback: 0 for the code, null for the name and the package.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e(TAG, "getPackageInfo", e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.packageName;
    }
}
