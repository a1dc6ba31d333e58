/*
 * Wraps the game's LogoutListener (set through YcEasyUser.setLogoutListener) and hands every logout
 * result on to it.
 */
package com.zenrivex.notifier;

import android.util.Log;

/**
 * Both methods log under BaseLib.Notify and forward unchanged. A null wrapped listener means the
 * result is only logged.
 */
public class LogoutNotify implements LogoutListener {
    private static final String TAG = "BaseLib.Notify";
    /**
     * Set only by the constructor; it may be null.
     */
    private LogoutListener logoutListener;

    public LogoutNotify(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "logout onSuccess");
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    @Override
    public void onFailed(int resultCode, String msg) {
        // A failure carries a code and message; a success carries nothing.
        Log.e(TAG, "logout onFailed: code=" + resultCode + " msg=" + msg);
        if (logoutListener != null) {
            logoutListener.onFailed(resultCode, msg);
        }
    }
}
