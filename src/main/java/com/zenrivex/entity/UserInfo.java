/*
 * The logged-in account as the channel reports it: the open id and access token that the game
 * verifies with its auth server.
 */
package com.zenrivex.entity;

public class UserInfo {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
