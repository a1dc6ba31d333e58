/*
 * Starts the agl channel for the game's activity. init registers the YGSDK callbacks that carry
 * login, account switch, payment and exit results back to the listeners held by YcEasyUser, then
 * reports the init result: YGSDK counts as initialized once its application init has stored the
 * device id (isInitFinish). Exit shows YGSDK's own exit dialog.
 */
package com.zenrivex.apiadapter.agl;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.ISdkAdapter;
import com.zenrivex.entity.UserInfo;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.callback.ExitCallback;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.PaymentCallback;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.payment.model.YGSDKPaymentResult;

/**
 * getInstance lazily creates one shared instance. init hands YGSDK four callbacks in a chain, each
 * setter's return value taking the next one. Login and switch results become a UserInfo via
 * toUserInfo, which is stored in YcEasyUser before the game's listener is told. Payment results go
 * to PayAdapter, and exit results go to the exit listener. Only after that does init check
 * isInitFinish and report to the init listener.
 */
public class SdkAdapter implements ISdkAdapter {
    private static SdkAdapter sdkAdapter;
    private static final String TAG = "channel.agl";

    public static SdkAdapter getInstance(){

        if(sdkAdapter == null){

            sdkAdapter = new SdkAdapter();
        }

        return sdkAdapter;
    }

    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init: ");
        YGSDK.getInstance().setLoginCallback(new LoginCenterCallback() {
            @Override
            public void onSuccess(YGSDKLoginResult result) {
                Log.d(TAG, "login onSuccess");
                // YcEasyUser holds the new account before the game's listener runs.
                UserInfo userInfo = toUserInfo(result);
                YcEasyUser.getInstance().setUserInfo(userInfo);
                if(YcEasyUser.getInstance().getLoginListener() != null){
                    YcEasyUser.getInstance().getLoginListener().onSuccess(userInfo);
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login onCancel");
                if(YcEasyUser.getInstance().getLoginListener() != null){
                    YcEasyUser.getInstance().getLoginListener().onCancel();
                }
            }

            @Override
            public void onError() {
                Log.e(TAG, "login onError");
                if(YcEasyUser.getInstance().getLoginListener() != null){
                    // YGSDK's error gives no detail, so the game gets a fixed message.
                    YcEasyUser.getInstance().getLoginListener().onFailed("login error");
                }
            }
        }).setSwitchLoginCallback(new SwitchLoginCallback() {
            @Override
            public void onSuccess(YGSDKLoginResult result) {
                Log.d(TAG, "switchLogin onSuccess");
                UserInfo userInfo = toUserInfo(result);
                // A switch replaces the stored UserInfo the same way a login does.
                YcEasyUser.getInstance().setUserInfo(userInfo);
                YcEasyUser.getInstance().getSwitchAccountListener().onSuccess(userInfo);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "switchLogin onCancel");
                YcEasyUser.getInstance().getSwitchAccountListener().onCancel();
            }

            @Override
            public void onError() {
                Log.e(TAG, "switchLogin onError");
                YcEasyUser.getInstance().getSwitchAccountListener().onFailed("switch account error");
            }
        }).setPaymentCallback(new PaymentCallback() {
            @Override
            public void onSuccess(YGSDKPaymentResult result) {
                // Payment outcomes go to PayAdapter's singleton rather than to a listener
                // directly.
                PayAdapter.getInstance().paySuccessed();
            }

            @Override
            public void onError(YGSDKPaymentResult result) {
                // The YGSDK code is passed as the result code and also put in the message: code 3
                // gives payFailed(3, "pay error code=3").
                PayAdapter.getInstance().payFailed(result.getCode(), "pay error code=" + result.getCode());
            }

            @Override
            public void onCancel(YGSDKPaymentResult result) {
                // The cancel result object is not read.
                PayAdapter.getInstance().payCanceled("pay cancel");
            }
        }).setExitCallback(new ExitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "exit onSuccess");
                // YGSDK's exit callback has only success and cancel, so the exit listener's
                // onFailed is never called from here.
                if(YcEasyUser.getInstance().getExitListener() != null){
                    YcEasyUser.getInstance().getExitListener().onSuccess();
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "exit onCancel");
                if(YcEasyUser.getInstance().getExitListener() != null){
                    YcEasyUser.getInstance().getExitListener().onCancel();
                }
            }
        });

        // The callbacks are in place before the game hears the init result.
        if(YcEasyUser.getInstance().getInitListener() != null){
            // The check happens once, right now; when it is false the game gets onFailed with code
            // 1 and nothing here retries.
            if(YGSDK.getInstance().isInitFinish(activity)){
                YcEasyUser.getInstance().getInitListener().onSuccess();
            }else{
                YcEasyUser.getInstance().getInitListener().onFailed(1, "YGSDK init not finished");
            }
        }
    }

    @Override
    public void checkUpdate(Activity activity) {
        // This channel has no update check.
        Log.d(TAG, "checkUpdate: ");
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit: ");
        // The exit listener hears the outcome through the exit callback registered in init.
        YGSDK.getInstance().exit(activity);
    }

    @Override
    public boolean isShowExitDialog() {
        // exit shows YGSDK's own exit dialog.
        return true;
    }

    @Override
    public String getChannelSdkVersion() {
        Log.d(TAG, "getChannelSdkVersion: ");
        // Always null for this channel.
        return null;
    }

    @Override
    public String getSdkSubVersion() {
        Log.d(TAG, "getSdkSubVersion: ");
        // Always null for this channel.
        return null;
    }

    /**
     * The open id and access token of a YGSDK login result, which the game verifies with its auth
     * server.
     */
    private static UserInfo toUserInfo(YGSDKLoginResult result) {
        UserInfo userInfo = new UserInfo();
        // Only the open id and access token are copied from the login result.
        userInfo.setOpenId(result.getOpenid());
        userInfo.setAccessToken(result.getAccess_token());
        return userInfo;
    }
}
