package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

/**
 * Outcome of the login screen.
 */
public interface LoginCenterCallback {
    void onSuccess(YGSDKLoginResult result);

    void onCancel();

    void onError();
}
