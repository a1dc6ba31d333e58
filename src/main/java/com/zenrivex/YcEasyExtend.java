/*
 * Routes the extension calls, each keyed by a function code, to the channel IExtendAdapter, which
 * decides which codes it supports and what each one does.
 */
package com.zenrivex;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.notifier.BaseListener;
import com.zenrivex.utility.AdtGenerate;

/**
 * getInstance lazily creates the single instance, whose constructor takes the adapter factory from
 * AdtGenerate. Each method asks that factory for its extension adapter on every call and forwards
 * the arguments unchanged; only the factory is kept.
 */
public class YcEasyExtend {
    private static final String TAG = "BaseLib.Extend";
    /**
     * Created on the first getInstance call.
     */
    private static YcEasyExtend extend;
    private IAdapterFactory adapterFactory = null;

    private YcEasyExtend() {
        adapterFactory = AdtGenerate.GenerateAdtFac();
    }

    public static YcEasyExtend getInstance() {
        if (null == extend) {
            extend = new YcEasyExtend();
        }
        return extend;
    }

    /**
     * The answer comes entirely from the channel adapter.
     */
    public boolean isFunctionSupported(int funcType) {
        return adapterFactory.adtExtend().isFunctionSupported(funcType);
    }

    public String callFunction(Activity activity, int funcType) {
        Log.d(TAG, "callFunction funcType=" + funcType);
        return adapterFactory.adtExtend().callFunction(activity, funcType);
    }

    public void callFunction(Activity activity, int funcType, BaseListener baseCallBack) {
        Log.d(TAG, "callFunction funcType=" + funcType + " with callback");
        adapterFactory.adtExtend().callFunction(activity, funcType, baseCallBack);
    }

    /**
     * The varargs array goes on as is; this form has no completion callback.
     */
    public void callFunctionWithParams(Activity activity, int funcType, Object... args) {
        Log.d(TAG, "callFunctionWithParams funcType=" + funcType);
        adapterFactory.adtExtend().callFunctionWithParams(activity, funcType, args);
    }

    /**
     * The callback comes before the varargs so the variable arguments can stay last.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseListener callBack, Object... args) {
        Log.d(TAG, "callFunctionWithParamsCallBack funcType=" + funcType);
        adapterFactory.adtExtend().callFunctionWithParamsCallBack(activity, funcType, callBack, args);
    }
}
