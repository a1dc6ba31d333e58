/*
 * Holds the openid and access token of a stored login. getMap builds a new map on each call with
 * the same two keys, so a caller can add entries such as tm without touching the request. toString
 * leaves the token out, so logs show only the openid.
 */
package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

/**
 * Body of api/auth/check: {"openid":"...","access_token":"..."}.
 */
public class AutoLoginRequest {
    private String openid;
    private String access_token;

    public AutoLoginRequest(String openid, String access_token) {
        this.openid = openid;
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("access_token", access_token);
        return map;
    }

    @Override
    public String toString() {
        return "AutoLoginRequest{openid='" + openid + "'}";
    }
}
