/*
 * Helpers for exceptions caught in the adapter layer.
 */
package com.zenrivex.ex;

import android.util.Log;

public class ExUtils {
    private static final String TAG = "BaseLib.Ex";

    /**
     * Logs the throwable's message and its stack trace.
     */
    public static void printThrowableInfo(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, "throwable: " + e.getMessage() + "\n" + Log.getStackTraceString(e));
    }
}
