/*
 * Wraps the game's InitListener (set through YcEasyUser.setInitListener) and hands every init
 * result on to it.
 */
package com.zenrivex.notifier;

import android.util.Log;

/**
 * Each method logs under BaseLib.Notify and forwards the call unchanged. A null wrapped listener
 * turns the result into a log line only.
 */
public class InitNotify implements InitListener {
    private static final String TAG = "BaseLib.Notify";
    /**
     * Set only by the constructor; it may be null.
     */
    private InitListener initListener;

    public InitNotify(InitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "init onSuccess");
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        // The code and message reach the game exactly as the channel gave them.
        Log.e(TAG, "init onFailed: code=" + errCode + " msg=" + errMsg);
        if (initListener != null) {
            initListener.onFailed(errCode, errMsg);
        }
    }
}
