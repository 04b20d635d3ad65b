// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.MaxNativeAdLoader): never fills; each
// load reports NO_FILL to the native listener on the main thread.
package com.applovin.mediation.nativeAds;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    public final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final MaxNativeAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onNativeAdLoadFailed(adUnitId, MaxErrorImpl.noFill()));
        }
    }

    /** Renders a loaded ad into the view; with no ad (or an expired one) nothing is rendered. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        return ad != null && ad.getNativeAd() != null && !ad.getNativeAd().isExpired() && view != null;
    }

    /** Ads hold no resources here; destroying one only logs it. */
    public void destroy(MaxAd ad) {
        Log.d("AppLovinSdk", "Destroying native ad " + ad + " of " + adUnitId);
    }
}
