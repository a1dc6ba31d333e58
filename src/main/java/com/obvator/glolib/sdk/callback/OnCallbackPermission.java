package com.obvator.glolib.sdk.callback;

/**
 * Told when every requested permission is granted.
 */
public interface OnCallbackPermission {
    void onComplete();
}
