/*
 * Declares the channel payment contract: a query for channel pay parameters, and pay and charge
 * calls that each take the order and the game role.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;

public interface IPayAdapter {

    /**
     * 从渠道获取pay信息参数
     */
    String getPayParams();
    /**
     * 支付
     * @param activity
     * @param orderInfo
     */
    void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);
    /**
     * 充点
     * @param activity
     * @param orderInfo
     */
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
