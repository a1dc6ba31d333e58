/*
 * Only getters exist, so every value comes from Gson, either parsing the server's JSON, whose keys
 * match the field names, or reading back the copy PrefUtils stored.
 */
package com.obvator.glolib.sdk.login.model;

/**
 * Session tokens of the auth server; expiries are timestamps in seconds, compared with
 * Utils.getTimestamp(). Stored as a whole under PREF_LOGIN_RESULT.
 */
public class YGSDKLoginResult {
    private String openid;
    private String access_token;
    private long access_token_expire;
    private String refresh_token;
    private long refresh_token_expire;
    /**
     * An int exactly as the server sends it, not a boolean.
     */
    private int isFirstAuthorize;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getAccess_token_expire() {
        return access_token_expire;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getRefresh_token_expire() {
        return refresh_token_expire;
    }

    public int getIsFirstAuthorize() {
        return isFirstAuthorize;
    }

    @Override
    public String toString() {
        // Both tokens are left out of the text so log lines do not carry them.
        return "YGSDKLoginResult{openid='" + openid + "', access_token_expire=" + access_token_expire
                + ", refresh_token_expire=" + refresh_token_expire + ", isFirstAuthorize=" + isFirstAuthorize + "}";
    }
}
