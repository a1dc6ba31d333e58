/*
 * Wraps the game's PayListener (set through YcEasyUser.setPayListener) and hands every pay result
 * on to it.
 */
package com.zenrivex.notifier;

import android.util.Log;

/**
 * Each method logs the result with the cp order id under BaseLib.Notify, then forwards it
 * unchanged. A null wrapped listener makes the result log-only.
 */
public class PayNotify implements PayListener {
    private static final String TAG = "BaseLib.Notify";
    /**
     * Set only by the constructor; it may be null.
     */
    private PayListener payListener;

    public PayNotify(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onSuccess(String orderId, String message) {
        // The success message itself is not logged, only the order id.
        Log.d(TAG, "pay onSuccess: orderId=" + orderId);
        if (payListener != null) {
            payListener.onSuccess(orderId, message);
        }
    }

    @Override
    public void onFailed(String orderId, int resultCode, String message) {
        // Failures log the code and message at error level.
        Log.e(TAG, "pay onFailed: orderId=" + orderId + " code=" + resultCode + " msg=" + message);
        if (payListener != null) {
            payListener.onFailed(orderId, resultCode, message);
        }
    }

    @Override
    public void onCancel(String orderId, String message) {
        Log.d(TAG, "pay onCancel: orderId=" + orderId);
        if (payListener != null) {
            payListener.onCancel(orderId, message);
        }
    }
}
