package com.obvator.glolib.sdk.login.model;

/**
 * Data of api/auth/authorize/{channel}: the account's openid and its session tokens under "token".
 */
public class BaseYGSDKLoginResult {
    private String openid;
    private YGSDKLoginResult token;

    public String getOpenid() {
        return openid;
    }

    public YGSDKLoginResult getYGSDKLoginResult() {
        return token;
    }

    @Override
    public String toString() {
        return "BaseYGSDKLoginResult{openid='" + openid + "', token=" + token + "}";
    }
}
