/*
 * Holds the guest's user id, which serves as the openid and, with the inherited type, is the only
 * other entry of the request map.
 */
package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

/**
 * Guest login: {"type":"guest","user":"..."}.
 */
public class LoginGURequest extends BaseLoginRequest {
    private String user;

    public LoginGURequest(String user, String type) {
        super(type);
        this.user = user;
    }

    @Override
    public String getOpenId() {
        return user;
    }

    @Override
    public HashMap<String, Object> getMap() {
        // A fresh map is built on every call, so changing one does not touch the request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("user", user);
        return map;
    }

    @Override
    public String toString() {
        return "LoginGURequest{type='" + type + "', user='" + user + "'}";
    }
}
