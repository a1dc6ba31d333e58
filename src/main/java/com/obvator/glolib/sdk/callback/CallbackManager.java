/*
 * Keeps the callbacks the game registers through YGSDK, so that the screens can fetch them when
 * they report a result.
 */
package com.obvator.glolib.sdk.callback;

/**
 * Each slot is static and holds one callback for the whole process. A later set replaces the
 * earlier callback, and passing null clears it.
 */
public class CallbackManager {
    private static LoginCenterCallback loginCallback;
    private static SwitchLoginCallback switchLoginCallback;
    private static UserCenterCallback userCenterCallback;
    private static PaymentCallback paymentCallback;
    private static ExitCallback exitCallback;
    private static LogoutCallback logoutCallback;
    private static StatusListener statusListener;

    public static void setLoginCallback(LoginCenterCallback callback) {
        loginCallback = callback;
    }

    /**
     * Null until setLoginCallback has run, so screens fetching it must handle null.
     */
    public static LoginCenterCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setSwitchLoginCallback(SwitchLoginCallback callback) {
        switchLoginCallback = callback;
    }

    public static SwitchLoginCallback getSwitchLoginCallback() {
        return switchLoginCallback;
    }

    public static void setUserCenterCallback(UserCenterCallback callback) {
        userCenterCallback = callback;
    }

    public static UserCenterCallback getUserCenterCallback() {
        return userCenterCallback;
    }

    /**
     * Replaced on every registration, so a result reported after a new registration goes to the
     * newer callback.
     */
    public static void setPaymentCallback(PaymentCallback callback) {
        paymentCallback = callback;
    }

    public static PaymentCallback getPaymentCallback() {
        return paymentCallback;
    }

    public static void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }

    public static ExitCallback getExitCallback() {
        return exitCallback;
    }

    public static LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Null until setStatusListener has run; a caller that reports a status step must check for
     * that.
     */
    public static StatusListener getStatusListener() {
        return statusListener;
    }
}
