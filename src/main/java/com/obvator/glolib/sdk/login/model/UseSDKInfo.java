/*
 * Filled by Gson from JSON whose keys equal the field names; there are no setters, and a missing
 * key leaves null, or false for is_guest.
 */
package com.obvator.glolib.sdk.login.model;

/**
 * Account profile of api/sources/userinfo, stored under PREF_SDK_INFO.
 */
public class UseSDKInfo {
    private String product;
    private String display_name;
    private boolean is_guest;

    public String getProduct() {
        return product;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public boolean getIs_guest() {
        return is_guest;
    }

    @Override
    public String toString() {
        return "UseSDKInfo{product='" + product + "', display_name='" + display_name + "', is_guest=" + is_guest + "}";
    }
}
