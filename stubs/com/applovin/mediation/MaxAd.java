// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAd): a loaded ad; the stand-ins' ads are
// com.applovin.impl.mediation.MaxAdImpl.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    MaxAdFormat getFormat();

    AppLovinSdkUtils.Size getSize();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    double getRevenue();

    String getRevenuePrecision();

    String getDspName();

    String getDspId();

    MaxNativeAd getNativeAd();
}
