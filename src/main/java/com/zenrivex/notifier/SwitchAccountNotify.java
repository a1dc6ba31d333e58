/*
 * Wraps the game's SwitchAccountListener (set through YcEasyUser.setSwitchAccountListener) and
 * hands every switch result on to it.
 */
package com.zenrivex.notifier;

import android.util.Log;

import com.zenrivex.entity.UserInfo;

/**
 * Sits between the channel and the game: each callback logs the result under BaseLib.Notify, then
 * hands it unchanged to the wrapped listener, and when that listener is null only the log happens,
 * so a game that registered none still sees the result in the log.
 */
public class SwitchAccountNotify implements SwitchAccountListener {
    private static final String TAG = "BaseLib.Notify";
    private SwitchAccountListener switchAccountListener;

    public SwitchAccountNotify(SwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        Log.d(TAG, "switchAccount onSuccess");
        if (switchAccountListener != null) {
            switchAccountListener.onSuccess(userInfo);
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "switchAccount onCancel");
        if (switchAccountListener != null) {
            switchAccountListener.onCancel();
        }
    }

    @Override
    public void onFailed(String message) {
        // Failures are logged at error level with their message, unlike the debug-level logs of
        // success and cancel.
        Log.e(TAG, "switchAccount onFailed: " + message);
        if (switchAccountListener != null) {
            switchAccountListener.onFailed(message);
        }
    }
}
