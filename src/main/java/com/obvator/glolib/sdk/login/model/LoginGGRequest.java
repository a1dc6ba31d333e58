package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

/**
 * Google login with a server auth code: {"type":"code","token":"..."}.
 */
public class LoginGGRequest extends BaseLoginRequest {
    private String token;

    public LoginGGRequest(String token, String type) {
        super(type);
        this.token = token;
    }

    /**
     * The auth code names no account, so the id is empty.
     */
    @Override
    public String getOpenId() {
        return "";
    }

    @Override
    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("token", token);
        return map;
    }

    @Override
    public String toString() {
        return "LoginGGRequest{type='" + type + "'}";
    }
}
