/*
 * Wraps a MAX rewarded ad: it loads the ad, shows it on request and reports each step of its life.
 * Each listener callback builds an analytics event tagged with ad_type, request_reason and
 * request_id, and with show_reason once a show was requested. The load-failure, display-failure
 * and dismissal callbacks then set requestReason and reload. loadAd(false) starts a new request
 * with a fresh id, while loadAd(true) schedules a delayed retry. The callbacks catch any Exception
 * and log it, so it is not thrown back to the SDK.
 */
package app.game;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.concurrent.TimeUnit;

import app.player.GeneralUtil;
import ads.runner.MixedEventHandler;
import ads.runner.TaskRunnable;

public final class RewardedAd extends AdSlot2 implements MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Why the current load was requested. It is sent with every event and changed just before each
     * reload.
     */
    public String requestReason;
    /**
     * Id of the current load, drawn from the game clock on each non-retry load; retries keep the
     * old id.
     */
    public long requestId;
    public String showReason;
    /**
     * Wall-clock time of the last display, used for show_time and dismissed_time in whole seconds.
     */
    public long shownAtMillis;
    public MaxRewardedAd ad;
    /**
     * Set by AmazonAdCallback to 2 after a bid response and 3 after a bid failure; -1 makes that
     * callback ignore results.
     */
    public int state;

    @Override // app.game.AdSlot2
    public final boolean handleEvent(String str) {
        MaxRewardedAd maxRewardedAd = this.ad;
        // Shows only when the SDK reports the ad ready. The method returns true only if showAd
        // returns without throwing, and false when the ad is not ready or on any exception.
        if (maxRewardedAd.isReady()) {
            try {
                GameState gameState = GS60_Android_Main.game;
                // hasRewarded is cleared before showing; onAdLoaded sets it to true when an ad
                // becomes ready.
                gameState.clock.hasRewarded = false;
                this.showReason = str;
                gameState.settings.getClass();
                MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:show:requested");
                eventHandler.putString("ad_type", "rewarded");
                eventHandler.putString("request_reason", this.requestReason);
                eventHandler.putTimestamp(this.requestId, "request_id");
                eventHandler.putString("show_reason", this.showReason);
                eventHandler.flushEvents();
                maxRewardedAd.showAd(GS60_Android_Main.instance);
                return true;
            } catch (Exception e) {
                GS60_Android_Application.logException(e);
                return false;
            }
        }
        return false;
    }

    public final void loadAd(boolean retry) {
        // A fresh load draws a new request id and logs ad:requested before asking the SDK to load.
        if (!retry) {
            this.requestId = GS60_Android_Main.game.clock.nextRequestId();
            MixedEventHandler eventHandler = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:requested", "ad_type", "rewarded");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.flushEvents();
            this.ad.loadAd();
            return;
        }
        // retry with exponential backoff, capped at 64 seconds
        int i = this.lastErrorCode + 1;
        this.lastErrorCode = i;
        new Handler(Looper.getMainLooper())
                .postDelayed(new TaskRunnable(this, 7), TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, i))));
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdClicked(MaxAd maxAd) {
        try {
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:clicked");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.putString("show_reason", this.showReason);
            eventHandler.putString("ads_params", AdJson.toJson(maxAd));
            eventHandler.flushEvents();
            GS60_Android_Main.game.clock.getClass();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        try {
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:show:failed");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putTimestamp(maxError.getCode(), "error_code");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.putString("show_reason", this.showReason);
            eventHandler.putString("ads_params", AdJson.toJson(maxAd));
            eventHandler.flushEvents();
            // A failed display calls setMuted(false) and reloads at once with reason show_failed.
            this.requestReason = "show_failed";
            setMuted(false);
            loadAd(false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdDisplayed(MaxAd maxAd) {
        try {
            this.shownAtMillis = System.currentTimeMillis();
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:show:started");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.putString("show_reason", this.showReason);
            eventHandler.putString("ads_params", AdJson.toJson(maxAd));
            eventHandler.flushEvents();
            GS60_Android_Main.game.clock.setActiveAd(this);
            // frameTick goes up here and down in onAdHidden, so it stays balanced as long as each
            // display is followed by a hide.
            GS60_Android_Main.game.frameTick++;
            onAdShown();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdHidden(MaxAd maxAd) {
        try {
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:show:completed");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.putString("show_reason", this.showReason);
            eventHandler.putString("ads_params", AdJson.toJson(maxAd));
            // Time on screen uses integer division: a display 30500 ms earlier gives 30.
            // dismissed_time below is computed again the same way.
            eventHandler.putTimestamp((System.currentTimeMillis() - this.shownAtMillis) / 1000, "show_time");
            eventHandler.flushEvents();
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler2 = SnapshotFactory.createSnapshot("ad:dismissed");
            eventHandler2.putString("ad_type", "rewarded");
            eventHandler2.putString("request_reason", this.requestReason);
            eventHandler2.putTimestamp(this.requestId, "request_id");
            eventHandler2.putString("show_reason", this.showReason);
            eventHandler2.putString("ads_params", AdJson.toJson(maxAd));
            eventHandler2.putTimestamp((System.currentTimeMillis() - this.shownAtMillis) / 1000, "dismissed_time");
            eventHandler2.flushEvents();
            // After dismissal the reason becomes dismissed, setMuted(true) is called, and a fresh
            // load prepares the next show.
            this.requestReason = "dismissed";
            GS60_Android_Main.game.frameTick--;
            setMuted(true);
            loadAd(false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoadFailed(String str, MaxError maxError) {
        try {
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:load:failed");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putTimestamp(maxError.getCode(), "error_code");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.flushEvents();
            this.requestReason = "load_failed";
            setLoading(false, false);
            // Only this path passes true, so the reload waits out the backoff instead of starting
            // at once, and the request id stays the same.
            loadAd(true);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public final void onAdLoaded(MaxAd maxAd) {
        try {
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:load:completed");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.putString("ads_params", AdJson.toJson(maxAd));
            eventHandler.flushEvents();
            // Flags a ready rewarded ad on the game clock; handleEvent clears the flag when it
            // shows the ad.
            GS60_Android_Main.game.clock.hasRewarded = true;
            setLoading(true, false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public final void onAdRevenuePaid(MaxAd maxAd) {
        try {
            String placement = maxAd.getPlacement();
            String networkName = maxAd.getNetworkName();
            String label = maxAd.getFormat().getLabel();
            String adUnitId = maxAd.getAdUnitId();
            double revenue = maxAd.getRevenue();
            GS60_Android_Application.instance.getClass();
            // Calls trackAdjustEvent with a fixed token and forwards placement, network, format
            // label, ad unit and revenue to reportAdRevenue before logging ad:revenue.
            GS60_Android_Application.trackAdjustEvent("lcpkeg");
            GS60_Android_Main.instance.getClass();
            GS60_Android_Main.reportAdRevenue(placement, networkName, label, adUnitId, revenue);
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eventHandler = SnapshotFactory.createSnapshot("ad:revenue");
            eventHandler.putString("ad_type", "rewarded");
            eventHandler.putString("request_reason", this.requestReason);
            eventHandler.putTimestamp(this.requestId, "request_id");
            eventHandler.putString("show_reason", this.showReason);
            eventHandler.putString("ads_params", AdJson.toJson(maxAd));
            eventHandler.flushEvents();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override // com.applovin.mediation.MaxRewardedAdListener
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        try {
            GS60_Android_Main.game.clock.getClass();
            // The reward is marked pending either way. It is collected at once only when
            // retryCount is 0; otherwise collectReward is not called here.
            if (this.retryCount == 0) {
                this.pending = true;
                collectReward();
            } else {
                this.pending = true;
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }
}
