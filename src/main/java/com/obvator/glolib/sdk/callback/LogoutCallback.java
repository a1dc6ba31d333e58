package com.obvator.glolib.sdk.callback;

/**
 * Told when YGSDK.logout has cleared the stored login.
 */
public interface LogoutCallback {
    void onLogout();
}
