package com.obvator.glolib.sdk.payment.model;

/**
 * Answer of the pay server's OrderVerify: ok 0 means verified; price is in hundredths of USD.
 */
public class PayAuthResult {
    public int ok;
    public int price;
}
