package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

/**
 * Outcome of the account switch screen.
 */
public interface SwitchLoginCallback {
    void onSuccess(YGSDKLoginResult result);

    void onCancel();

    void onError();
}
