/*
 * Three ways a payment can end, each handed the YGSDKPaymentResult of that order.
 */
package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.payment.model.YGSDKPaymentResult;

/**
 * Outcome of a payment.
 */
public interface PaymentCallback {
    void onSuccess(YGSDKPaymentResult result);

    void onError(YGSDKPaymentResult result);

    void onCancel(YGSDKPaymentResult result);
}
