// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxAdView): a banner or MREC view that stays
// blank; each load fills it with a plain ad of its format and reports onAdLoaded and the ad's revenue to the
// listeners on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends RelativeLayout {
    public final String adUnitId;
    public final MaxAdFormat adFormat;
    public final Map<String, String> extraParameters = new HashMap<>();
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public String placement;
    public boolean autoRefresh = true;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Stored only; unlike MAX, no key here changes loading.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * Only sets the flag; this stub never reloads, while MAX refreshes banners on a timer.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /**
     * Always fills without a request, unlike MAX, which can call onAdLoadFailed.
     */
    public void loadAd() {
        final MaxAdViewAdListener l = listener;
        final MaxAdRevenueListener r = revenueListener;
        final MaxAdImpl ad = new MaxAdImpl(adFormat, adUnitId);
        ad.placement = placement;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onAdLoaded(ad);
            }
            if (r != null) {
                r.onAdRevenuePaid(ad);
            }
        });
    }
}
