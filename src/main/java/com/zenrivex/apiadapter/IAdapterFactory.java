/*
 * Supplies a channel's adapters, one per part of the adapter layer: activity lifecycle, extension
 * functions, payment, SDK lifecycle and user actions. Each channel package has one implementation,
 * which utility.AdtGenerate creates.
 */
package com.zenrivex.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();

    IPayAdapter adtPay();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();
}
