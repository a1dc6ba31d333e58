package com.obvator.glolib.sdk.callback;

/**
 * Outcome of the user center screen.
 */
public interface UserCenterCallback {
    void onSuccess();

    void onCancel();

    void onError();
}
