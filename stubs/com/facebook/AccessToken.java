// Stand-in for the Facebook SDK's AccessToken: the token, its expiry and its user, as the login
// presenter reads them from a LoginResult.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private final String token;
    private final Date expires;
    private final String userId;

    public AccessToken(String token, Date expires, String userId) {
        this.token = token;
        this.expires = expires;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    public String getUserId() {
        return userId;
    }
}
