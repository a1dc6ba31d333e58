// Stand-in for the Facebook SDK's FacebookSdk: keeps the application id and logs the set-up; no
// Facebook service here.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static volatile String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize (stand-in) applicationId=" + applicationId);
    }
}
