package com.obvator.glolib.sdk.payment.model;

/**
 * Payment outcome handed to the PaymentCallback: code 0 success, 1 cancel, other codes errors.
 */
public class YGSDKPaymentResult {
    private int code;
    private String orderId;

    public YGSDKPaymentResult(int code, String orderId) {
        this.code = code;
        this.orderId = orderId;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "YGSDKPaymentResult{code=" + code + ", orderId='" + orderId + "'}";
    }
}
