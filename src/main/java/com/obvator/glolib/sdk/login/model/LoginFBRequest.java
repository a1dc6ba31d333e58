/*
 * Carries the Facebook access token, its expiry and the user id, and turns them with the inherited
 * type into the key/value map of the login request.
 */
package com.obvator.glolib.sdk.login.model;

import java.util.HashMap;

/**
 * Facebook login: {"type":"token","token":"...","expires":seconds,"user":"..."}.
 */
public class LoginFBRequest extends BaseLoginRequest {
    private String token;
    private long expires;
    private String user;

    public LoginFBRequest(String token, long expires, String user, String type) {
        super(type);
        this.token = token;
        this.expires = expires;
        this.user = user;
    }

    @Override
    public String getOpenId() {
        return user;
    }

    @Override
    public HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("token", token);
        // expires is autoboxed here, so the map holds a Long rather than an Integer.
        map.put("expires", expires);
        map.put("user", user);
        return map;
    }

    @Override
    public String toString() {
        // The token is left out of the text, so logging the request does not print it.
        return "LoginFBRequest{type='" + type + "', expires=" + expires + ", user='" + user + "'}";
    }
}
