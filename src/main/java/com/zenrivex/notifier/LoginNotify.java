/*
 * Wraps the game's LoginListener (set through YcEasyUser.setLoginListener) and hands every login
 * result on to it.
 */
package com.zenrivex.notifier;

import android.util.Log;

import com.zenrivex.entity.UserInfo;

/**
 * Each result is logged under BaseLib.Notify and then passed unchanged to the wrapped listener.
 * When that listener is null, the result is only logged.
 */
public class LoginNotify implements LoginListener {
    private static final String TAG = "BaseLib.Notify";
    /**
     * Set only by the constructor; it may be null.
     */
    private LoginListener loginListener;

    public LoginNotify(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        Log.d(TAG, "login onSuccess");
        if (loginListener != null) {
            // The same UserInfo object is passed on, not a copy.
            loginListener.onSuccess(userInfo);
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "login onCancel");
        if (loginListener != null) {
            loginListener.onCancel();
        }
    }

    @Override
    public void onFailed(String message) {
        // Failures are logged at error level, successes and cancels at debug.
        Log.e(TAG, "login onFailed: " + message);
        if (loginListener != null) {
            loginListener.onFailed(message);
        }
    }
}
