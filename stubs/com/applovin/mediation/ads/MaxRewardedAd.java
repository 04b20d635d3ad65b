// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxRewardedAd): one object per ad unit;
// each load fills with a plain ad; showAd covers the activity with a blank view, reports it displayed, the reward of the ad unit and its revenue, then closes it (onAdHidden).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android.view.View;

import com.applovin.impl.mediation.FullscreenStandIn;
import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    public final String adUnitId;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdImpl loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * Every load succeeds here and gives a placeholder ad on the main thread, whereas the real SDK
     * requests an ad over the network and can report onAdLoadFailed instead.
     */
    public void loadAd() {
        final MaxRewardedAdListener l = listener;
        final MaxAdImpl ad = new MaxAdImpl(MaxAdFormat.REWARDED, adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ad;
            if (l != null) {
                l.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(Activity activity) {
        final MaxAdImpl ad = loaded;
        if (ad == null) {
            Log.w("AppLovinSdk", "Attempting to show rewarded ad " + adUnitId + " before it is ready");
            return;
        }
        loaded = null;
        final MaxRewardedAdListener l = listener;
        final MaxAdRevenueListener r = revenueListener;
        final View blank = FullscreenStandIn.open(activity);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            l.onAdDisplayed(ad);
            l.onUserRewarded(ad, new MaxReward() {
            });
            if (r != null) {
                r.onAdRevenuePaid(ad);
            }
        });
        main.post(() -> {
            FullscreenStandIn.close(blank);
            l.onAdHidden(ad);
        });
    }
}
