package com.obvator.glolib.sdk.callback;

/**
 * Receives the Firebase messaging token.
 */
public interface FCMCallback {
    void onSuccess(String data);
}
