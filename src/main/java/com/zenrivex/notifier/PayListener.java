/*
 * Result of a channel payment, keyed by the game's cp order id.
 */
package com.zenrivex.notifier;

public interface PayListener {
    void onSuccess(String orderId, String message);

    void onFailed(String orderId, int resultCode, String message);

    void onCancel(String orderId, String message);
}
