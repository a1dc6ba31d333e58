/*
 * Result of a channel logout.
 */
package com.zenrivex.notifier;

public interface LogoutListener {
    void onSuccess();

    void onFailed(int resultCode, String msg);
}
