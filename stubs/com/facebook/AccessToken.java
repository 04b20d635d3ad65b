// Stand-in for the Facebook Android SDK (com.facebook.AccessToken): a token string for a user id. m is the
// SDK's MAX_DATE, the expiry of a token that never expires.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    public static final Date m = new Date(Long.MAX_VALUE);

    public final String token;
    public final String userId;
    public final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires != null ? expires : m;
    }
}
