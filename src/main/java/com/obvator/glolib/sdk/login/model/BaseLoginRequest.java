/*
 * Body of the channel login / guest bind request. Each subclass holds the fields of its channel;
 * the same fields are sent as the JSON body and signed through getMap.
 */
package com.obvator.glolib.sdk.login.model;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseLoginRequest {
    protected String type;

    protected BaseLoginRequest(String type) {
        this.type = type;
    }

    /**
     * The account id the request names, used in status messages.
     */
    public abstract String getOpenId();

    /**
     * The body fields as a map, to which the caller adds tm before signing.
     */
    public abstract HashMap<String, Object> getMap();

    public RequestBody getRequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(this));
    }
}
