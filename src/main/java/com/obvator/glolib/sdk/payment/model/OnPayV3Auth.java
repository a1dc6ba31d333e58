package com.obvator.glolib.sdk.payment.model;

/**
 * Result of the pay server's order verification: onSuccess when ok == 0, otherwise onError with
 * the server's ok value or a local negative code.
 */
public interface OnPayV3Auth {
    void onSuccess(PayAuthResult result);

    void onError(int errorCode);
}
