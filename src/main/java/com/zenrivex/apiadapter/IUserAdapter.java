/*
 * Declares the channel user contract that YcEasyUser calls through: login, an extended login with
 * an integer property, logout, and role reporting with a role-creation flag.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

import com.zenrivex.entity.GameRoleInfo;

public interface IUserAdapter {

    /**
     * 用户登录
     * @param activity
     */
    void login(Activity activity);

    /**
     * 渠道登录扩展
     * @param activity
     * @param props
     */
    void loginExtension(Activity activity, int props);

    /**
     * 用户登出
     */
    void logout(Activity activity);

    /**
     * 设置用户信息
     * @param activity
     * @param gameRoleInfo
     * @param isCreate
     */
    void setGameRoleInfo(Activity activity,GameRoleInfo gameRoleInfo, boolean isCreate);
}
