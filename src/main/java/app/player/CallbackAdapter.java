/*
 * One callback object stands in for many single-method interfaces: the constructor stores a target
 * and a kind, and whichever interface method the caller invokes casts target to the type that
 * method needs and forwards the call to it. onResult, apply, call and invoke switch on kind to
 * choose among several targets, while the other methods ignore kind. Kind and target must be
 * created as a matching pair, because each branch casts target, and often the argument, without
 * checking, and a mismatch throws ClassCastException. A kind not listed in a switch falls to that
 * switch's default branch.
 */
package app.player;

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsListener;
import app.analytics.MetricsListener;
import app.decoder.DecoderCounters;
import app.dispatch2.DispatchListener;
import app.game.Board;
import app.game.StoreScreen;
import app.game.CellGrid;
import app.game.StickerManager;
import app.game.InactiveAdBase;
import app.game.LevelVariant;
import app.game.LevelVariantScreen;
import app.game.MainMenuScreen2;
import app.game.ResultListener;
import app.source.LoadEventInfo;
import app.source.MediaLoadData;
import app.text.CueGroup;
import app.undo.EventInvoker;

import androidx.arch.core.util.Function;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.AdRegistration;
import com.applovin.impl.f5_2;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import com.mobilefuse.sdk.AdController;
import com.mobilefuse.sdk.AdLifecycleEvent;
import com.mobilefuse.sdk.AdLifecycleEventListener;
import com.mobilefuse.sdk.ExtendedAdType;
import com.mobilefuse.sdk.MobileFuseInterstitialAd;
import com.mobilefuse.sdk.MobileFuseOmniAd;
import com.mobilefuse.sdk.MobileFuseRewardedAd;
import com.mobilefuse.sdk.internal.Callback;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/* Shared callback whose behaviour is chosen by kind; target is the object the callback works on. */
public final class CallbackAdapter implements EventInvoker, ResultListener, BinarySearchSeeker.SeekTimestampConverter, DispatchListener, ApsAsyncUtil.ApsExecutionListener, Function, com.applovin.impl.sdk.c_2.b_2, AdLifecycleEventListener, Callback, ConnectionStatusWatcher.Callback, Predicate, NonNullConsumer {
    /**
     * Selects the branch in onResult (8 to 16), apply (19), call (24, 25) and invoke (0 to 3, 5,
     * 6); any other value takes the default of whichever switch runs.
     */
    public final int kind;
    /**
     * Object the callback acts on; its runtime type must match what the branch chosen by kind
     * casts it to, or the cast throws.
     */
    public final Object target;

    public CallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Passes target, cast to d_2, and the event to the static d_2.b; kind plays no part here.
     */
    @Override
    public void a(com.applovin.impl.sdk.c_2.a_2 event) {
        com.applovin.impl.sdk.d_2.b((com.applovin.impl.sdk.d_2) this.target, event);
    }

    /**
     * Handles a yes/no answer for the screen held in target. Kinds 8, 9 and 11 and the default
     * share one path: true counts an undo on the level variant, and false sets startTime back to
     * resumeTime. The other kinds ignore the answer and instead reset an ad, refresh the board or
     * show another screen.
     */
    @Override
    public void onResult(Boolean bool) {
        switch (this.kind) {
            case 8:
                LevelVariant variant = (LevelVariantScreen) this.target;
                // These getClass() calls only throw NullPointerException when target is null,
                // before any field of it is read.
                variant.getClass();
                // Both paths return, so exactly one of the undo count and the startTime reset
                // happens.
                if (bool.booleanValue()) {
                    variant.incrementUndos();
                    return;
                }
                variant.startTime = variant.resumeTime;
                return;
            case 9:
                LevelVariant variant2 = (LevelVariantScreen) this.target;
                variant2.getClass();
                if (bool.booleanValue()) {
                    variant2.incrementUndos();
                    return;
                }
                variant2.startTime = variant2.resumeTime;
                return;
            case 10:
                InactiveAdBase adBase = (InactiveAdBase) this.target;
                // The unboxed value is discarded; the call only throws if bool is null, and the ad
                // is reset whatever the answer.
                bool.booleanValue();
                adBase.state = 0;
                adBase.startTime = 0L;
                return;
            case 11:
                LevelVariant variant3 = (LevelVariantScreen) this.target;
                variant3.getClass();
                if (bool.booleanValue()) {
                    variant3.incrementUndos();
                    return;
                }
                variant3.startTime = variant3.resumeTime;
                return;
            case 12:
                CellGrid cellGrid = (CellGrid) this.target;
                cellGrid.getClass();
                // Shows the grid's nextScreen; the Boolean argument is never read in this branch.
                GS60_Android_Main.game.show(cellGrid.nextScreen);
                return;
            case 13:
                MainMenuScreen2 mainMenuScreen2 = (MainMenuScreen2) this.target;
                mainMenuScreen2.getClass();
                GameState game = GS60_Android_Main.game;
                InactiveAdBase currentScreen = mainMenuScreen2.currentScreen;
                // Falls back to mainMenuScreen when the menu has no current screen, so show() is never
                // given null from here.
                game.show(currentScreen == null ? game.mainMenuScreen : currentScreen);
                return;
            case 14:
                Board board = (Board) this.target;
                board.getClass();
                bool.booleanValue();
                // Refreshes the board whether the answer was yes or no.
                board.refresh();
                return;
            case 15:
                StoreScreen button = (StoreScreen) this.target;
                button.getClass();
                bool.booleanValue();
                // Returns to the store's targetScreen regardless of the answer.
                GS60_Android_Main.game.show(button.targetScreen);
                return;
            case 16:
                StickerManager deck = (StickerManager) this.target;
                deck.getClass();
                // Shows deck.currentScreen directly, without the mainMenuScreen fallback that case
                // 13 applies.
                GS60_Android_Main.game.show(deck.currentScreen);
                return;
            // Same undo-or-rewind handling as kinds 8, 9 and 11, used for every kind not listed
            // above.
            default:
                LevelVariant variant4 = (LevelVariantScreen) this.target;
                variant4.getClass();
                if (bool.booleanValue()) {
                    variant4.incrementUndos();
                    return;
                }
                variant4.startTime = variant4.resumeTime;
                return;
        }
    }

    /**
     * Queues the result on the BlockingQueue in target; add does not wait and throws
     * IllegalStateException when a bounded queue is full.
     */
    @Override
    public void accept(Object obj) {
        ((BlockingQueue) this.target).add((VastResult) obj);
    }

    /**
     * Kind 19 returns the Track unchanged, touching target only through getClass; every other kind
     * passes target and the argument to b_2.I and returns that result.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 19:
                Track track = (Track) obj;
                ((FragmentedMp4Extractor) this.target).getClass();
                return track;
            default:
                return com.applovin.impl.sdk.ad.b_2.I((com.applovin.impl.sdk.ad.d_2) this.target, (f5_2) obj);
        }
    }

    /**
     * The predicate's answer comes straight from UbCache.b, with target as the UbId and the
     * argument as the AdMarkup.
     */
    @Override
    public boolean test(Object obj) {
        return UbCache.b((UbId) this.target, (AdMarkup) obj);
    }

    /**
     * Computes j * e / 1,000,000 from the metadata's field e, then hands it to Util.k with 0 and
     * the metadata's field j minus 1. Multiplying first keeps precision: with e = 44,100, an input
     * of 500,000 gives 22,050 before that call.
     */
    @Override
    public long timeUsToTargetTime(long j) {
        FlacStreamMetadata flacStreamMetadata = (FlacStreamMetadata) this.target;
        return Util.k((j * ((long) flacStreamMetadata.e)) / 1000000, 0, flacStreamMetadata.j - 1);
    }

    /**
     * Relays the lifecycle event, ad type and map unchanged to the AdController in target;
     * anything it throws propagates to the caller.
     */
    @Override
    public void onAdLifecycleEvent(AdLifecycleEvent adLifecycleEvent, ExtendedAdType extendedAdType, Map map) throws Throwable {
        ((AdController) this.target).onAdLifecycleEvent(adLifecycleEvent, extendedAdType, map);
    }

    @Override
    public void onConnectionStateChanged() {
        // Hands the NetworkStateMonitor in target to NetworkStateMonitor.a on each connection
        // change.
        NetworkStateMonitor.a((NetworkStateMonitor) this.target);
    }

    @Override
    public void onExecutionCompleted(ApsResult apsResult, Object obj) {
        // Forwards the result to Aps.a, with target as the initialization listener and the second
        // argument cast to AdRegistration.
        Aps.a((ApsInitializationListener) this.target, apsResult, (AdRegistration) obj);
    }

    /**
     * Kind 24 goes to the interstitial ad, 25 to the omni ad and any other kind to the rewarded
     * ad; each passes the String argument to that class's static helper.
     */
    @Override
    public void call(Object obj) {
        switch (this.kind) {
            case 24:
                MobileFuseInterstitialAd.e((MobileFuseInterstitialAd) this.target, (String) obj);
                return;
            case 25:
                MobileFuseOmniAd.i((MobileFuseOmniAd) this.target, (String) obj);
                return;
            default:
                MobileFuseRewardedAd.d((MobileFuseRewardedAd) this.target, (String) obj);
                return;
        }
    }

    /**
     * Applies one event to one listener. Kinds 0 to 3 call a PlayerListener method with data from
     * target, while 5, 6 and the default write into a MetricsListener's fields.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((PlayerListener) obj).onCues((CueGroup) this.target);
                return;
            // Reads owner.mediaMetadata only when the event is invoked, so the listener gets the
            // player's metadata at that moment rather than when the adapter was built.
            case 1:
                ((PlayerListener) obj).onMediaMetadataChanged(((SurfaceCallbacks) this.target).owner.mediaMetadata);
                return;
            case 2:
                ((PlayerListener) obj).onMetadata((Metadata) this.target);
                return;
            case 3:
                ((PlayerListener) obj).onDeviceInfoChanged((DeviceInfo) this.target);
                return;
            // Stores the error as the listener's pendingError, replacing any earlier one.
            case 5:
                ((MetricsListener) ((AnalyticsListener) obj)).pendingError = (PlaybackException) this.target;
                return;
            // Adds this decoder's dropped and rendered buffer counts to the listener's running
            // totals; totals of 3 and 100 with counters of 2 and 50 become 5 and 150.
            case 6: {
                MetricsListener listener = (MetricsListener) ((AnalyticsListener) obj);
                int droppedFrames = listener.droppedFrameTotal;
                DecoderCounters counters = (DecoderCounters) this.target;
                listener.droppedFrameTotal = droppedFrames + counters.droppedBuffers;
                listener.renderedFrameTotal += counters.renderedBuffers;
                return;
            }
            // Kind 7 from the load-error constructor lands here, along with 4 and any other
            // unlisted kind, and records the failed load's data type.
            default:
                MetricsListener metrics = (MetricsListener) ((AnalyticsListener) obj);
                metrics.getClass();
                metrics.loadErrorDataType = ((MediaLoadData) this.target).dataType;
                return;
        }
    }

    /**
     * Builds the kind-7 load-error event; only mediaLoadData is kept, so collector, loadEventInfo,
     * error and wasCanceled have no effect on invoke.
     */
    public CallbackAdapter(AnalyticsCollector collector, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 7;
        this.target = mediaLoadData;
    }

    /**
     * Behaves like the two-argument constructor; collector is not stored.
     */
    public CallbackAdapter(AnalyticsCollector collector, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
