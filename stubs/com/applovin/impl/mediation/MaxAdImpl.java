// Stand-in for the AppLovin MAX SDK (com.applovin.impl.mediation.MaxAdImpl): the ad that the stand-in ad
// objects load: its format and size, ad unit, a network named "stand-in" and a fixed small revenue.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdImpl implements MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    public String placement;
    /** The native part of a native ad (null for the other formats). */
    public MaxNativeAd nativeAd;

    public MaxAdImpl(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public MaxAdFormat getFormat() { return format; }

    public AppLovinSdkUtils.Size getSize() { return format.getSize(); }

    public String getAdUnitId() { return adUnitId; }

    public String getNetworkName() { return "stand-in"; }

    public String getNetworkPlacement() { return adUnitId; }

    public String getPlacement() { return placement; }

    public String getCreativeId() { return null; }

    public double getRevenue() { return 0.001; }

    public String getRevenuePrecision() { return "exact"; }

    public String getDspName() { return null; }

    public String getDspId() { return null; }

    public MaxNativeAd getNativeAd() { return nativeAd; }
}
