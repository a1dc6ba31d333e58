/*
 * Declares channel SDK lifecycle calls (initialization, update check and exit), plus queries for
 * the exit dialog and for version strings.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {

    /**
     * 初始化sdk
     * @param activity
     */
    void init(Activity activity);

    /**
     * 检查更新
     * @param activity
     */
    void checkUpdate(Activity activity);

    /**
     * 退出游戏
     * @param activity
     */
    void exit(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
