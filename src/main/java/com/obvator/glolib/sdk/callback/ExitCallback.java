package com.obvator.glolib.sdk.callback;

/**
 * Answer of the exit dialog: OK gives onSuccess, Cancel gives onCancel.
 */
public interface ExitCallback {
    void onSuccess();

    void onCancel();
}
