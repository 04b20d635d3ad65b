// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAd): a loaded ad. Ads never fill here, so
// nothing implements it.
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
