/*
 * Listens for native ad events for one slot of a NativeAdPool and keeps that slot filled through
 * the slot's loader. A click logs an analytics event built from the pool's fields and then
 * requests a new ad; an expiry also requests one. A failed load schedules a retry on the main
 * thread with an exponential delay and raises the slot's retry counter. A successful load stores
 * the ad in the pool, destroys the ad it replaces and sets the counter back to zero. Every handler
 * catches and logs exceptions, so nothing is thrown back into the ad library.
 */
package app.game;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.concurrent.TimeUnit;

import ads.runner.MixedEventHandler;
import ads.runner.TaskRunnable;

public final class NativeAdCallback extends MaxNativeAdListener {
    /**
     * Index into the pool's per-slot lists requestIds and pendingIds; it must be valid for both.
     */
    public final int slotIndex;
    public final MaxNativeAdLoader loader;
    public final NativeAdPool adManager;

    public NativeAdCallback(NativeAdPool adManager, int slotIndex, MaxNativeAdLoader loader) {
        this.adManager = adManager;
        this.slotIndex = slotIndex;
        this.loader = loader;
    }

    @Override
    public final void onNativeAdClicked(MaxAd ad) {
        NativeAdPool adManager = this.adManager;

        try {
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:clicked");
            event.putString("ad_type", "native");
            event.putString("request_reason", adManager.playerName);
            // The pool's elapsedMillis goes out under the request_id key; the three pool fields
            // are read at click time, not when the ad loaded.
            event.putTimestamp(adManager.elapsedMillis, "request_id");
            event.putString("show_reason", adManager.boardHash);
            event.putString("ads_params", AdJson.toJson(ad));
            event.flushEvents();
            GS60_Android_Main.game.clock.getClass();
            loader.loadAd();
        } catch (final Exception ex) {
            GS60_Android_Application.logException(ex);
        }
    }

    @Override
    public final void onNativeAdExpired(MaxAd ad) {
        try {
            loader.loadAd();
        } catch (final Exception ex) {
            GS60_Android_Application.logException(ex);
        }
    }

    @Override
    public final void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        int slotIndex = this.slotIndex;
        NativeAdPool adManager = this.adManager;

        try {
            // The value stored for this slot counts consecutive failures; onNativeAdLoaded sets it
            // back to 0.
            Integer requestId = (Integer)adManager.requestIds.get(slotIndex);
            // The delay is 2^n seconds, with n capped at 6: 0 failures give 1 s, 3 give 8 s, and 6
            // or more give 64 s.
            long delay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0D, Math.min(6, requestId.intValue())));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new TaskRunnable(this, 8), delay);
            Integer nextRequestId = requestId.intValue() + 1;
            // The counter is raised only after the retry is posted, so the next failure waits
            // twice as long until the cap.
            adManager.requestIds.set(slotIndex, nextRequestId);
        } catch (final Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
        int slotIndex = this.slotIndex;
        NativeAdPool adManager = this.adManager;

        try {
            // The slot keeps one ad; the value it held before is returned by set and destroyed, so
            // replaced ads are released.
            MaxAd previousAd = (MaxAd)adManager.pendingIds.set(slotIndex, ad);

            if(previousAd != null) {
                loader.destroy(previousAd);
            }

            adManager.requestIds.set(slotIndex, 0);
        } catch (final Exception e) {
            GS60_Android_Application.logException(e);
        }
    }
}
