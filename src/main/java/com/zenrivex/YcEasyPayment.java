/*
 * Routes the game's pay call to the channel IPayAdapter; the result comes back through the
 * PayListener held by YcEasyUser.
 */
package com.zenrivex;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.utility.AdtGenerate;

public class YcEasyPayment {
    private static final String TAG = "BaseLib.Payment";
    private static YcEasyPayment payment;
    private IAdapterFactory adapterFactory = null;

    private YcEasyPayment() {
        adapterFactory = AdtGenerate.GenerateAdtFac();
    }

    public static YcEasyPayment getInstance() {
        if (null == payment) {
            payment = new YcEasyPayment();
        }
        return payment;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(TAG, "pay");
        adapterFactory.adtPay().pay(activity, orderInfo, roleInfo);
    }
}
