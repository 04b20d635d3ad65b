/*
 * Drives the lifecycle of one interstitial ad: loading, showing, reporting each ad callback as an
 * analytics event, and reloading after every outcome. A fresh load takes a new request id from the
 * game clock, and every later event for that ad carries it with the request and show reasons, so
 * events from one load can be tied together. Each terminal callback (dismissed, show failed, load
 * failed) sets requestReason before asking for the next load, so the next request records why it
 * happened. Load failures retry after a growing delay; the other outcomes reload at once.
 */
package app.game;

import android.os.Handler;
import android.os.Looper;

import ads.runner.MixedEventHandler;
import ads.runner.TaskRunnable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.concurrent.TimeUnit;

import app.game.MathUtil.Interpolator;

public final class InterstitialAdListener extends AdSlot2 implements MaxAdListener, MaxAdRevenueListener {
    /**
     * Ad object whose readiness is checked before showing and whose loadAd starts each fresh
     * request.
     */
    public MaxInterstitialAd interstitial;
    public int retryIndex;
    /**
     * Id from the game clock for the current load, replaced only when loadOrRetry(false) starts a
     * fresh request.
     */
    public long requestId;
    /**
     * Why the current load was requested; set to "show_failed", "dismissed" or "load_failed" by
     * the callbacks just before they reload.
     */
    public String requestReason;
    public String showReason;
    /**
     * Wall-clock millis when the ad appeared, used by onAdHidden to compute how long it stayed on
     * screen.
     */
    public long showStartTime;

    @Override
    public final boolean handleEvent(String reason) {
        MaxInterstitialAd interstitial = this.interstitial;
        // Returns true only when a ready ad was handed to showAd without throwing; false if
        // nothing is loaded or showing failed.
        if (interstitial.isReady()) {
            try {
                GameState game = GS60_Android_Main.game;
                // The cached flag is cleared before showing because the loaded ad is consumed;
                // onAdLoaded sets it again when the next one arrives.
                game.clock.hasCached = false;
                showReason = reason;
                MixedEventHandler event = SnapshotFactory.createSnapshot("ad:show:requested");
                event.putString("ad_type", "interstitial");
                event.putString("request_reason", requestReason);
                event.putTimestamp(requestId, "request_id");
                event.putString("show_reason", showReason);
                event.flushEvents();
                interstitial.showAd(GS60_Android_Main.instance);
                return true;
            } catch (Exception e) {
                GS60_Android_Application.logException(e);
                return false;
            }
        }
        return false;
    }

    /**
     * With retry false, starts a new request at once under a new request id and logs it; with
     * retry true, it only schedules a delayed task on the main thread and neither loads nor logs
     * here.
     */
    public final void loadOrRetry(boolean retry) {
        if (!retry) {
            requestId = GS60_Android_Main.game.clock.nextRequestId();
            MixedEventHandler event = Interpolator.createAdRequest(GS60_Android_Main.game.settings, "ad:requested", "ad_type", "interstitial");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.flushEvents();
            interstitial.loadAd();
        } else {
            // The inherited lastErrorCode field serves as the attempt counter, so successive
            // retries wait longer: attempt 1 waits 2000 ms, attempt 3 waits 8000 ms, and attempt 7
            // or later waits 64000 ms.
            int attempt = ++lastErrorCode;
            // Exponential backoff: 2^attempt seconds, capped at 2^6
            long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, attempt)));
            // A Handler on the main looper is used so the delayed task runs on the UI thread
            // whichever thread reported the failure.
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 6), delay);
        }
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        try {
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:clicked");
            event.putString("ad_type", "interstitial");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.putString("show_reason", showReason);
            event.putString("ads_params", AdJson.toJson(ad));
            event.flushEvents();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        try {
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:show:failed");
            event.putString("ad_type", "interstitial");
            event.putTimestamp(error.getCode(), "error_code");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.putString("show_reason", showReason);
            event.putString("ads_params", AdJson.toJson(ad));
            event.flushEvents();
            // The reason is set before the reload so the new request's "ad:requested" event
            // records that a failed show triggered it.
            requestReason = "show_failed";
            setMuted(false);
            loadOrRetry(false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        try {
            showStartTime = System.currentTimeMillis();
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:show:started");
            event.putString("ad_type", "interstitial");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.putString("show_reason", showReason);
            event.putString("ads_params", AdJson.toJson(ad));
            event.flushEvents();
            // Paired with the decrement in onAdHidden, frameTick stays raised for as long as an
            // interstitial is on screen.
            GS60_Android_Main.game.clock.registerShown(this);
            GS60_Android_Main.game.frameTick++;
            onAdShown();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        try {
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:show:completed");
            event.putString("ad_type", "interstitial");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.putString("show_reason", showReason);
            event.putString("ads_params", AdJson.toJson(ad));
            // Duration is in whole seconds by integer division, so an ad shown for 12.9 s reports
            // 12.
            event.putTimestamp((System.currentTimeMillis() - showStartTime) / 1000L, "show_time");
            event.flushEvents();
            MixedEventHandler dismissed = SnapshotFactory.createSnapshot("ad:dismissed");
            dismissed.putString("ad_type", "interstitial");
            dismissed.putString("request_reason", requestReason);
            dismissed.putTimestamp(requestId, "request_id");
            dismissed.putString("show_reason", showReason);
            dismissed.putString("ads_params", AdJson.toJson(ad));
            // Measured again rather than reused, so dismissed_time can differ from show_time if
            // the clock ticks between the two events.
            dismissed.putTimestamp((System.currentTimeMillis() - showStartTime) / 1000L, "dismissed_time");
            dismissed.flushEvents();
            requestReason = "dismissed";
            GS60_Android_Main.game.frameTick--;
            setMuted(true);
            // Reloading straight after dismissal keeps another ad ready for the next handleEvent
            // call.
            loadOrRetry(false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        try {
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:load:failed");
            event.putString("ad_type", "interstitial");
            event.putTimestamp(error.getCode(), "error_code");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.flushEvents();
            requestReason = "load_failed";
            // Marks the slot as not loaded before the delayed retry, so nothing treats the failed
            // request as available.
            setLoading(false, false);
            // The retry path keeps the current requestId, since only a fresh load takes a new one.
            loadOrRetry(true);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        try {
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:load:completed");
            event.putString("ad_type", "interstitial");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.putString("ads_params", AdJson.toJson(ad));
            event.flushEvents();
            // Tells the game clock an interstitial is ready, mirroring the flag cleared when one
            // is shown.
            GS60_Android_Main.game.clock.hasCached = true;
            setLoading(true, false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        try {
            String placement = ad.getPlacement();
            String networkName = ad.getNetworkName();
            String label = ad.getFormat().getLabel();
            String adUnitId = ad.getAdUnitId();
            double revenue = ad.getRevenue();
            // Revenue goes to the main reporting hook first, then is logged as an event with the
            // same request and show context as the other callbacks.
            GS60_Android_Main.reportAdRevenue(placement, networkName, label, adUnitId, revenue);
            MixedEventHandler event = SnapshotFactory.createSnapshot("ad:revenue");
            event.putString("ad_type", "interstitial");
            event.putString("request_reason", requestReason);
            event.putTimestamp(requestId, "request_id");
            event.putString("show_reason", showReason);
            event.putString("ads_params", AdJson.toJson(ad));
            event.flushEvents();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }
}
