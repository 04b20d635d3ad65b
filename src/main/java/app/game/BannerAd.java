/*
 * Listens to a MAX banner view and reports each lifecycle step as an analytics snapshot carrying
 * the request reason, request id and show reason. requestAd draws a new request id from the
 * manager and starts a load. When mode is 0, onAdLoaded pauses auto-refresh and settles a pending
 * load; otherwise it records the show time and show reason. A load failure settles a pending load
 * as failed, and expand and collapse feed updateRefresh. Each callback with a body catches and
 * logs its own exceptions.
 */
package app.game;

import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.runner.MixedEventHandler;
import app.game.MathUtil.Interpolator;

public final class BannerAd extends AdSlot implements MaxAdViewAdListener, MaxAdRevenueListener {
    public MaxAdView adView;
    /**
     * Set by the Amazon bid callback: 2 when a bid arrives, 3 when it fails. A value of -1 makes
     * that callback ignore results.
     */
    public int loadState;
    /**
     * Set on a successful load; BannerTask reads it to decide whether to start or stop
     * auto-refresh.
     */
    public boolean loaded;
    /**
     * Counts shows in a nonzero mode: 0 gives show reason init_app, and any higher count gives
     * auto_refresh.
     */
    public int refreshCount;

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        try {
            MixedEventHandler createSnapshot = SnapshotFactory.createSnapshot("ad:clicked");
            createSnapshot.putString("ad_type", "banner");
            createSnapshot.putString("request_reason", this.requestReason);
            createSnapshot.putLong(this.requestId, "request_id");
            createSnapshot.putString("show_reason", this.showReason);
            createSnapshot.putString("ads_params", AdJson.toJson(maxAd));
            createSnapshot.send();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
        try {
            updateRefresh(false);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        try {
            MixedEventHandler createSnapshot = SnapshotFactory.createSnapshot("ad:show:failed");
            createSnapshot.putString("ad_type", "banner");
            createSnapshot.putLong(maxError.getCode(), "error_code");
            createSnapshot.putString("request_reason", this.requestReason);
            createSnapshot.putLong(this.requestId, "request_id");
            createSnapshot.putString("show_reason", this.showReason);
            createSnapshot.putString("ads_params", AdJson.toJson(maxAd));
            createSnapshot.send();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
        try {
            updateRefresh(true);
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        try {
            MixedEventHandler createSnapshot = SnapshotFactory.createSnapshot("ad:load:failed");
            createSnapshot.putString("ad_type", "banner");
            createSnapshot.putLong(maxError.getCode(), "error_code");
            createSnapshot.putString("request_reason", this.requestReason);
            createSnapshot.putLong(this.requestId, "request_id");
            createSnapshot.send();
            // Only a load still pending in state 1 is settled; a failure arriving in any other
            // state leaves the slot's state alone.
            if (this.state == 1) {
                setLoadResult(false, false);
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        MaxAdView maxAdView = this.adView;
        try {
            MixedEventHandler createSnapshot = SnapshotFactory.createSnapshot("ad:load:completed");
            createSnapshot.putString("ad_type", "banner");
            createSnapshot.putString("request_reason", this.requestReason);
            createSnapshot.putLong(this.requestId, "request_id");
            createSnapshot.putString("ads_params", AdJson.toJson(maxAd));
            createSnapshot.send();
            this.loaded = true;
            // In mode 0, as set by scheduleHide, refresh is paused at once so no further loads
            // run, and a pending load is marked successful.
            if (this.mode == 0) {
                maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                maxAdView.stopAutoRefresh();
                if (this.state == 1) {
                    setLoadResult(true, false);
                    return;
                }
                return;
            }
            // shownAt holds uptime truncated to int, matching the int arithmetic AdController2
            // uses to age it.
            this.shownAt = (int) SystemClock.uptimeMillis();
            System.currentTimeMillis();
            if (this.refreshCount == 0) {
                this.showReason = "init_app";
            } else {
                this.showReason = "auto_refresh";
            }
            this.refreshCount++;
            MixedEventHandler createSnapshot2 = SnapshotFactory.createSnapshot("ad:show:started");
            createSnapshot2.putString("ad_type", "banner");
            createSnapshot2.putString("request_reason", this.requestReason);
            createSnapshot2.putLong(this.requestId, "request_id");
            createSnapshot2.putString("show_reason", this.showReason);
            createSnapshot2.putString("ads_params", AdJson.toJson(maxAd));
            createSnapshot2.send();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
        try {
            // Revenue goes to the main activity's reporter before the snapshot is built, so a
            // snapshot failure does not stop it.
            GS60_Android_Main.reportAdRevenue(maxAd.getPlacement(), maxAd.getNetworkName(), maxAd.getFormat().getLabel(), maxAd.getAdUnitId(), maxAd.getRevenue());
            MixedEventHandler createSnapshot = SnapshotFactory.createSnapshot("ad:revenue");
            createSnapshot.putString("ad_type", "banner");
            createSnapshot.putString("request_reason", this.requestReason);
            createSnapshot.putLong(this.requestId, "request_id");
            createSnapshot.putString("show_reason", this.showReason);
            createSnapshot.putString("ads_params", AdJson.toJson(maxAd));
            createSnapshot.send();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    /**
     * Each request gets a fresh id from the manager and is logged with the request reason before
     * loadAd, so later callbacks carry the same id. Callers set requestReason first.
     */
    public final void requestAd() {
        this.requestId = GS60_Android_Main.game.clock.nextRequestId();
        MixedEventHandler createEvent = Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:requested", "ad_type", "banner");
        createEvent.putString("request_reason", this.requestReason);
        createEvent.putLong(this.requestId, "request_id");
        createEvent.send();
        this.adView.loadAd();
    }
}
