/*
 * Has no getters: Gson reads the two fields directly, and their names are the JSON keys of the
 * body.
 */
package com.obvator.glolib.sdk.login.model;

/**
 * Body of api/auth/refresh: {"openid":"...","refresh_token":"..."}.
 */
public class RefreshRequest {
    private String openid;
    private String refresh_token;

    public RefreshRequest(String openid, String refresh_token) {
        this.openid = openid;
        this.refresh_token = refresh_token;
    }
}
