// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxInterstitialAd): never fills; each load
// reports NO_FILL to the listener on the main thread, so the ad is never ready to show.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    public final String adUnitId;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onAdLoadFailed(adUnitId, MaxErrorImpl.noFill()));
        }
    }

    /** Nothing ever loads. */
    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity) {
        Log.w("AppLovinSdk", "Attempting to show interstitial " + adUnitId + " before it is ready");
    }
}
