/*
 * Handles the MAX callbacks for one MRec ad view and turns each into an analytics event tagged
 * "mrec". requestAd draws a request id into lastUpdate and starts a load; later callbacks reuse
 * that id together with title as request_reason and, for display, click and revenue events,
 * description as show_reason. onAdLoaded sets the loaded flags and then, by type, either pauses
 * auto refresh (state 2) or logs a show start. Every callback catches and logs its own exceptions.
 */
package app.game;

import adview.Slot;
import ads.runner.MixedEventHandler;
import android.os.SystemClock;

import app.player.GeneralUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * MRec ad controller
 */
public final class MrecAdController extends OptionItem implements MaxAdViewAdListener, MaxAdRevenueListener {
	
	/**
	 * View that requestAd loads into and whose auto refresh onAdLoaded stops when type is 0.
	 */
	public MaxAdView adView;
	public int loadAttempts;
	
	/**
	 * Counts loads on the non-zero type path, so only the first such load is reported as init_app.
	 */
	public int showCount;
	public int autoRefreshCount;
	public int left;
	/**
	 * Set by onAdLoaded together with the game-wide mrecLoaded flag.
	 */
	public boolean loaded;
	/** Top margin of the view, in pixels (left is the left margin). */
	public int top;
	/** 2 while auto refresh is paused (loaded and ready to show), 0 or 3 while shown. */
	public int state;
	/** 1 while the view is shown as the cross-promo, 0 otherwise. */
	public int shown;

	/**
	 * Stores the refresh state in state: 2 while auto refresh is paused, 0 otherwise.
	 */
	public final void applyRefreshState(boolean paused)
	{
		// A true argument gives 2 and false gives 0; onAdLoadFailed passes false, so after a
		// failed load state reads 0.
		this.state = paused ? 2 : 0;
		if ((int) SystemClock.uptimeMillis() - this.column >= 0)
		{
			
		}
		if (paused)
		{
			this.state = 2;
			final Slot slot = GS60_Android_Main.game.clock.slot;
		}
		else
		{
			this.state = 0;
			GS60_Android_Main.game.clock.getClass();
		}
	}
	
	public final void requestAd()
	{
		// The id is drawn before the event and loadAd, so the requested event and the callbacks
		// for this load carry the same request_id.
		this.lastUpdate = GS60_Android_Main.game.clock.nextRequestId();
		// GeneralUtil.createRequest fills ad_type here, while the callbacks below build their
		// events with SnapshotFactory and add ad_type themselves.
		final MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.instance.analytics, "ad:requested", "ad_type", "mrec");
		event.putString("request_reason", this.title);
		event.putTimestamp(this.lastUpdate, "request_id");
		event.flushEvents();
		// Called after flushEvents, so the requested event is flushed before loadAd is called.
		adView.loadAd();
	}
	
	@Override
	public void onAdExpanded(MaxAd ad)
	{
		try
		{
			GS60_Android_Main.game.clock.getClass();
			// Expansion turns the highlight on, and onAdCollapsed turns it off again.
			setHighlight(true);
		}
		catch(Exception e)
		{
			// Logging and swallowing keeps a failing callback from throwing back into the ad SDK.
			GS60_Android_Application.logException(e);
		}
	}

	@Override
	public void onAdCollapsed(MaxAd ad)
	{
		try
		{
			setHighlight(false);
		}
		catch(Exception e)
		{
			GS60_Android_Application.logException(e);
		}
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {}

	@Override
	public void onAdHidden(MaxAd ad) {}
	
	@Override
	public void onAdClicked(MaxAd ad)
	{
		try
		{
			final MixedEventHandler event = SnapshotFactory.createSnapshot("ad:clicked");
			event.putString("ad_type", "mrec");
			event.putString("request_reason", this.title);
			event.putTimestamp(this.lastUpdate, "request_id");
			event.putString("show_reason", this.description);
			// AdJson.toJson(ad) supplies the ad details as a single string field.
			event.putString("ads_params", AdJson.toJson(ad));
			event.flushEvents();
			GS60_Android_Main.game.clock.getClass();
		}
		catch(Exception e)
		{
			GS60_Android_Application.logException(e);
		}
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error)
	{
		try
		{
			final MixedEventHandler event = SnapshotFactory.createSnapshot("ad:show:failed");
			event.putString("ad_type", "mrec");
			// The numeric error code is written through putTimestamp, the same call used for
			// request_id.
			event.putTimestamp(error.getCode(), "error_code");
			event.putString("request_reason", this.title);
			event.putTimestamp(this.lastUpdate, "request_id");
			event.putString("show_reason", this.description);
			event.putString("ads_params", AdJson.toJson(ad));
			event.flushEvents();
		}
		catch(Exception e)
		{
			GS60_Android_Application.logException(e);
		}
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error)
	{
		try
		{
			final MixedEventHandler event = SnapshotFactory.createSnapshot("ad:load:failed");
			event.putString("ad_type", "mrec");
			event.putTimestamp(error.getCode(), "error_code");
			event.putString("request_reason", this.title);
			event.putTimestamp(this.lastUpdate, "request_id");
			event.flushEvents();
			// A failed load resets the refresh state to 0.
			applyRefreshState(false);
		}
		catch(Exception e)
		{
			GS60_Android_Application.logException(e);
		}
	}

	@Override
	public void onAdLoaded(final MaxAd ad)
	{
		final MaxAdView adView = this.adView;
		try
		{
			final MixedEventHandler event = SnapshotFactory.createSnapshot("ad:load:completed");
			event.putString("ad_type", "mrec");
			event.putString("request_reason", this.title);
			event.putTimestamp(this.lastUpdate, "request_id");
			event.putString("ads_params", AdJson.toJson(ad));
			event.flushEvents();
			// Both the game-wide flag and this controller's own flag are set before the type
			// check.
			GS60_Android_Main.game.clock.mrecLoaded = true;
			loaded = true;
			// With type 0 the loaded ad is held: auto refresh stops right away and state becomes
			// 2; otherwise a show is logged at once.
			if (this.type == 0)
			{
				// Stop auto refresh directly after load.
				adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
				adView.stopAutoRefresh();
				applyRefreshState(true);
			}
			else
			{
				final long uptimeMs = android.os.SystemClock.uptimeMillis();
				final long currentMs = System.currentTimeMillis();
				// With showCount 0 the reason is init_app and the count becomes 1; every later
				// load on this path reports auto_refresh.
				this.description = (this.showCount++ == 0) ? "init_app" : "auto_refresh";
				final MixedEventHandler showEvent = SnapshotFactory.createSnapshot("ad:show:started");
				showEvent.putString("ad_type", "mrec");
				showEvent.putString("request_reason", this.title);
				showEvent.putTimestamp(this.lastUpdate, "request_id");
				showEvent.putString("show_reason", this.description);
				showEvent.putString("ads_params", AdJson.toJson(ad));
				showEvent.flushEvents();
			}
		}
		catch(Exception e)
		{
			GS60_Android_Application.logException(e);
		}
	}
	
	@Override
	public void onAdRevenuePaid(MaxAd ad)
	{
		try
		{
			// Revenue goes to GS60_Android_Main first, then the same ad is logged as an ad:revenue
			// analytics event.
			GS60_Android_Main.reportAdRevenue(ad.getPlacement(), ad.getNetworkName(), ad.getFormat().getLabel(), ad.getAdUnitId(), ad.getRevenue());
			GS60_Android_Main.instance.analytics.getClass();
			final MixedEventHandler snapshot = SnapshotFactory.createSnapshot("ad:revenue");
			snapshot.putString("ad_type", "mrec");
			snapshot.putString("request_reason", this.title);
			snapshot.putTimestamp(this.lastUpdate, "request_id");
			snapshot.putString("show_reason", this.description);
			snapshot.putString("ads_params", AdJson.toJson(ad));
			snapshot.flushEvents();
		}
		catch(Exception e)
		{
			GS60_Android_Application.logException(e);
		}
	}
}
