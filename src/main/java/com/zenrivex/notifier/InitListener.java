/*
 * Result of the channel SDK initialization started by YcEasySdk.init.
 */
package com.zenrivex.notifier;

public interface InitListener {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
