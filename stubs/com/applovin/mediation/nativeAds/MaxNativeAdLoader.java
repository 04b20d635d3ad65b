// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.MaxNativeAdLoader): each load fills
// with a plain native ad (valid for four hours) reported to the native listener on the main thread; rendering
// puts the network's name in the view's title and reports the ad's revenue.
package com.applovin.mediation.nativeAds;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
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
        final MaxAdImpl ad = new MaxAdImpl(MaxAdFormat.NATIVE, adUnitId);
        ad.nativeAd = new MaxNativeAd(SystemClock.uptimeMillis() + 4 * 3600 * 1000L);
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onNativeAdLoaded(null, ad));
        }
    }

    /** Renders a loaded ad into the view; with no ad (or an expired one) nothing is rendered. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (ad == null || ad.getNativeAd() == null || ad.getNativeAd().isExpired() || view == null) {
            return false;
        }
        view.setTitle(ad.getNetworkName());
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        return true;
    }

    /** Ads hold no resources here; destroying one only logs it. */
    public void destroy(MaxAd ad) {
        Log.d("AppLovinSdk", "Destroying native ad " + ad + " of " + adUnitId);
    }
}
