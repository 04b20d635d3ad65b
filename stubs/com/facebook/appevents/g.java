// Stand-in for the Facebook Android SDK (obfuscated com.facebook.appevents.g, the access-token holder):
// p() is the current token, null while nobody has logged in (login always reports cancel here).
package com.facebook.appevents;

import com.facebook.AccessToken;

public final class g {
    private static volatile AccessToken current;

    public static AccessToken p() {
        return current;
    }

    public static void setCurrent(AccessToken token) {
        current = token;
    }
}
