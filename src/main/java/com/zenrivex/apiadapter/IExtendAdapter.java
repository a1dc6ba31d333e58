/*
 * Declares the channel's extension entry points, each keyed by an integer function type: a support
 * query, a call returning a string, and calls that take a listener, variadic arguments, or both.
 */
package com.zenrivex.apiadapter;

import android.app.Activity;

import com.zenrivex.notifier.BaseListener;

/**
 * Each implementation decides which funcType codes it handles and what arguments each one expects.
 */
public interface IExtendAdapter {
    /**
     * 判断是否支持某些功能
     * @return
     */
    boolean isFunctionSupported(int funcType);

    /**
     * 执行该sdk的specialFunc 存在返回值
     * @param activity
     * @return
     */
    String callFunction(final Activity activity, final int funcType);

    /**
     * 执行该sdk的specialFunc 存在回调
     * @param activity
     */
    void callFunction(final Activity activity, final int funcType, final BaseListener baseCallBack);

    /**
     * 执行该sdk的specialFunc
     * @param activity
     */
    void callFunctionWithParams(final Activity activity, final int funcType, final Object... arg);

    /**
     * 执行该sdk的specialFunc
     * @param activity
     */
    void callFunctionWithParamsCallBack(final Activity activity, final int funcType, final BaseListener callBack, final Object... args);

}
