/*
 * Wraps the game's ExitListener (set through YcEasyUser.setExitListener) and hands every exit
 * result on to it.
 */
package com.zenrivex.notifier;

import android.util.Log;

/**
 * Each method logs the result under the BaseLib.Notify tag and then forwards it unchanged. With a
 * null wrapped listener the result is only logged.
 */
public class ExitNotify implements ExitListener {
    private static final String TAG = "BaseLib.Notify";
    /**
     * Set once in the constructor; it may be null.
     */
    private ExitListener exitListener;

    public ExitNotify(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "exit onSuccess");
        if (exitListener != null) {
            exitListener.onSuccess();
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "exit onCancel");
        if (exitListener != null) {
            exitListener.onCancel();
        }
    }

    @Override
    public void onFailed(int resultCode, String msg) {
        // Failures are logged at error level, the other results at debug.
        Log.e(TAG, "exit onFailed: code=" + resultCode + " msg=" + msg);
        if (exitListener != null) {
            exitListener.onFailed(resultCode, msg);
        }
    }
}
