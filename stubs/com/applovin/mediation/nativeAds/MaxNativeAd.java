// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.MaxNativeAd): the native part of a
// loaded ad, valid until its expiry time (uptime ms).
package com.applovin.mediation.nativeAds;

import android.os.SystemClock;

public class MaxNativeAd {
    private final long expiresAtUptime;

    public MaxNativeAd(long expiresAtUptime) {
        this.expiresAtUptime = expiresAtUptime;
    }

    public boolean isExpired() {
        return SystemClock.uptimeMillis() >= expiresAtUptime;
    }
}
