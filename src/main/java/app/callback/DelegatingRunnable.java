/*
 * Packs up to four arguments and a selector into one Runnable; when it runs, it passes them to the
 * static method or inline block that the selector names, casting each stored Object to the type
 * that call expects. Several constructor overloads take a String or Comparable in different
 * positions and place each argument into a set field, so a caller's argument order need not match
 * the field order that run reads. Selector 7 looks up a transport backend by name, encodes the
 * event, queues it on the scheduler's clock and reports the outcome to a callback. Selector 8
 * writes a session tracker's stored values through its reporter.
 */
package app.callback;

import clock.GameClock;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.aps.shared.util.APSNetworkManager;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.c2_2;
import com.applovin.impl.d2_2;
import com.applovin.impl.e1_2;
import com.applovin.impl.k0_2;
import com.applovin.impl.m2_2;
import com.applovin.impl.q1_2;
import com.applovin.impl.q2_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.sdk.AppLovinAd;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.impl.d_2;
import com.google.android.ump.FormError;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.C8_2;
import com.inmobi.media.F5_2;
import com.inmobi.media.e7_2;
import com.inmobi.media.l7_2;
import com.inmobi.media.rf;
import com.inmobi.media.sf;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.Ga;
import com.ironsource.M2_2;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.k3_2;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.re;
import com.ironsource.te;
import com.ironsource.ze;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.belrivia.atom.sdk.database.DatabaseManager;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;

import app.device.EventData;
import app.device.SendRequest;
import results.ResultCallback;
import scheduling.Scheduler;
import backend.TransportBackend;
import encoding.EventEncoder;
import dispatch.Dispatcher;
import tasks.ScheduleTask;
import session.SessionTracker;
import reporting.Reporter;
import initialization.InitCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DelegatingRunnable implements Runnable {

    /**
     * Picks the branch in run. Values 0 to 28 each have their own case, and any other value takes
     * the default branch.
     */
    public final int selector;
    /**
     * The four argument slots take their meaning from the selector; a value of the wrong type for
     * that selector fails with ClassCastException only when run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DelegatingRunnable(final Object first, final Object second, final Object third, final Object fourth, final int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Stores the third argument in fourth and the String in third, so a call of (a, b, c, "x", n)
     * leaves third as "x" and fourth as c.
     */
    public DelegatingRunnable(final Object first, final Object second, final Object third, final String fourth, final int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.fourth = third;
        this.third = fourth;
    }
    /**
     * Swaps the middle two arguments: the String goes to third and the Object after it goes to
     * second.
     */
    public DelegatingRunnable(final Object first, final String second, final Object third, final Object fourth, final int selector) {
        this.selector = selector;
        this.first = first;
        this.third = second;
        this.second = third;
        this.fourth = fourth;
    }

    /**
     * Takes the selector before the last argument; the two Strings go to third and fourth, and the
     * trailing Object goes to second.
     */
    public DelegatingRunnable(final Object first, final String second, final String third, final int selector, final Object fourth) {
        this.selector = selector;
        this.first = first;
        this.third = second;
        this.fourth = third;
        this.second = fourth;
    }

    /**
     * The leading String becomes third, the next two Objects shift into first and second, and the
     * Comparable stays in fourth.
     */
    public DelegatingRunnable(final String first, final Object second, final Object third, final Comparable fourth, final int selector) {
        this.selector = selector;
        this.third = first;
        this.first = second;
        this.second = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        // No case falls through; each one ends with break or is the default.
        switch (selector) {
            case 0:
                d_2.a((Ad) first, (d_2) second, (String) third, (String) fourth);
                break;
            case 1:
                C8_2.a((String) third, (C8_2) first, (JSONObject) second, (String) fourth);
                break;
            case 2:
                l7_2.a((l7_2) first, (Context) second, (String) third, (e7_2) fourth);
                break;
            case 3:
                rf.b((com.inmobi.media.h) first, (AdConfig) second, (sf) third, (F5_2) fourth);
                break;
            case 4:
                InMobiSdk.a((Context) first, (SdkInitializationListener) second, (String) third, (JSONObject) fourth);
                break;
            case 5:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) first, (JSONObject) second, (NativeAdSmashListener) fourth, (String) third);
                break;
            case 6:
                LevelPlayNativeAd.b((LevelPlayNativeAd) first, (AdapterNativeAdData) second, (AdapterNativeAdViewBinder) third, (AdInfo) fourth);
                break;
            case 7:
                // Here first is the Scheduler, second the request carrying the backend name, third
                // the completion callback and fourth the event to encode.
                final SendRequest request = (SendRequest) second;
                final String backendName = request.backendName;
                final ResultCallback result = (ResultCallback) third;
                final EventData selectData = (EventData) fourth;
                final Scheduler scheduler = (Scheduler) first;

                // Both warning paths below use the Scheduler's static logger.
                final Logger scheduleLogger = Scheduler.logger;
                try {
                    // A name absent from the registry yields null here rather than an exception,
                    // and the next branch handles that case.
                    final TransportBackend backend = scheduler.registry.get(backendName);
                    if (backend == null) {
                        String error = "Transport backend '" + backendName + "' is not registered";
                        scheduleLogger.warning(error);
                        // The error goes to the callback instead of being thrown, so the caller of
                        // run sees a normal return.
                        result.onComplete(new IllegalArgumentException(error));
                    } else {
                        // Let the backend prepare the event, then hand it to the dispatcher
                        EventData scheduledData = ((EventEncoder) backend).encode(selectData);
                        GameClock clock = scheduler.clock;
                        ScheduleTask scheduleTask = new ScheduleTask(scheduler, request, scheduledData, 1);
                        ((Dispatcher) clock).execute(scheduleTask);
                        // A null argument signals success and is sent right after execute returns.
                        result.onComplete(null);
                    }
                } catch (Exception exception) {
                    scheduleLogger.warning("Error scheduling event " + exception.getMessage());
                    result.onComplete(exception);
                }
                break;
            case 8:
                // Here first is the SessionTracker, second a map, third the key string and fourth
                // a list; each part that holds data is written under the same key.
                final SessionTracker tracker = (SessionTracker) first;
                final String reference = (String) ((AtomicMarkableReference) tracker.markedReference).getReference();
                final String key = (String) third;
                final Reporter reporter = (Reporter) tracker.reporter;
                // A null marked reference skips the single-value write, but the map and list
                // writes still happen.
                if (reference != null) {
                    reporter.writeValue(key, (String) ((AtomicMarkableReference) tracker.markedReference).getReference());
                }
                final Map values = (Map) second;
                // Empty maps and lists are skipped, so a tracker holding nothing writes nothing. A
                // null map or list throws NullPointerException here.
                if (!values.isEmpty()) {
                    reporter.writeMap(key, values, false);
                }
                final List entries = (List) fourth;
                if (!entries.isEmpty()) {
                    reporter.writeList(key, entries);
                }
                break;
            case 9:
                APSNetworkManager.a((APSNetworkManager) first, (String) third, (String) fourth, (String) second);
                break;
            case 10:
                d2_2.a((d2_2) first, (String) third, (c2_2) second, (JSONObject) fourth);
                break;
            case 11:
                e1_2.c((e1_2) first, (com.applovin.impl.adview.a_2) second, (Activity) fourth, (String) third);
                break;
            case 12:
                com.applovin.impl.j_2.a((com.applovin.impl.j_2) first, (com.applovin.impl.j_2.b_2) second, (String) third, (String) fourth);
                break;
            case 13:
                m2_2.e((m2_2) first, (Activity) third, (AppLovinFullscreenAdViewObserver) fourth, (ViewGroup) second);
                break;
            case 14:
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) first, (Activity) second, (Context) third, (com.applovin.impl.i_2) fourth);
                break;
            case 15:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) first, (String) third, (String) fourth, (Activity) second);
                break;
            case 16:
                com.applovin.impl.privacy.cmp.a_2.d((k0_2) third, (com.applovin.impl.privacy.cmp.a_2.a_3) fourth, (com.applovin.impl.privacy.cmp.a_2) first, (FormError) second);
                break;
            case 17:
                q1_2.e((q1_2) first, (String) third, (String) fourth, (Throwable) second);
                break;
            case 18:
                q2_2.j((AppLovinAdViewEventListener) first, (AppLovinAd) second, (AppLovinAdView) third, (AppLovinAdViewDisplayErrorCode) fourth);
                break;
            case 19:
                EventServiceImpl.b((EventServiceImpl) first, (String) third, (Map) second, (Map) fourth);
                break;
            case 20:
                com.applovin.impl.sdk.c_2.b((com.applovin.impl.sdk.c_2) first, (File) second, (com.applovin.impl.sdk.c_2.c_3) third, (com.applovin.impl.sdk.c_2.a_2) fourth);
                break;
            case 21:
                ImageViewUtils.e((String) third, (com.applovin.impl.sdk.k) first, (ImageView) second, (Uri) fourth);
                break;
            case 22:
                Ga.b((Ga) first, (M2_2) second, (k3_2) third, (Long) fourth);
                break;
            case 23:
                ze.b((re) first, (Context) second, (te) third, (Context) fourth);
                break;
            case 24:
                LinkHandler.d((LinkHandler) first, (String) third, (Runnable) second, (Runnable) fourth);
                break;
            case 25:
                SmaatoSdkRepository.i((SmaatoSdkRepository) first, (Consumer) second, (SomaAdRequest) third, (Consumer) fourth);
                break;
            case 26:
                DatabaseManager.q((DatabaseManager) first, (String) third, (List) second, (AtomConsumer) fourth);
                break;
            case 27:
                VungleInitializer.a((VungleInitializer) first, (Context) second, (String) third, (InitCallback) fourth);
                break;
            case 28:
                BaseAdLoader$assetDownloadListener$1.a((File) first, (BaseAdLoader$assetDownloadListener$1) second, (DownloadRequest) third, (BaseAdLoader) fourth);
                break;
            // Selector 29 and every other value outside 0 to 28 reach this branch, so all of them
            // need a DownloadRequest in first.
            default:
                BaseAdLoader$assetDownloadListener$1.c((DownloadRequest) first, (BaseAdLoader) second, (BaseAdLoader$assetDownloadListener$1) third, (AssetDownloadListener.DownloadError) fourth);
        }
    }
}
