/*
 * Holds a pool of ten native ad loaders with parallel per-slot lists. Each slot gets a Rect, a
 * request id of 0 and a pending id of null. adViews starts empty. The constructor builds these
 * lists, a hidden FrameLayout container and one loader per slot, then posts a ViewTask with
 * runOnUiThread. requestAds stamps the time, sends one "ad:requested" event, and starts a load on
 * every loader.
 */
package app.game;

import android.os.SystemClock;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.runner.MixedEventHandler;

import java.util.ArrayList;

public final class NativeAdPool extends GameRecord {

    public final int poolSize;
    public final ArrayList slots;
    public final ArrayList loaders;
    public final ArrayList adViews;
    public final ArrayList requestIds;
    public final ArrayList pendingIds;
    /**
     * The four slot indexes start at -1, below any valid slot index.
     */
    public int firstFreeIndex;
    public int lastShownIndex;
    public int loadingIndex;
    public int visibleIndex;
    public final FrameLayout container;
    /** Bounds of the container on screen, in pixels; the store screen sets them each frame they change. */
    public int bannerX;
    public int bannerY;
    public int bannerWidth;
    public int bannerHeight;

    public NativeAdPool() {
        SystemClock.uptimeMillis();
        this.elapsedMillis = 0L;
        this.playerName = null;
        this.boardHash = null;
        System.currentTimeMillis();
        this.poolSize = 10;
        this.slots = new ArrayList();
        this.loaders = new ArrayList();
        this.adViews = new ArrayList();
        this.requestIds = new ArrayList();
        this.pendingIds = new ArrayList();
        this.firstFreeIndex = -1;
        this.lastShownIndex = -1;
        this.loadingIndex = -1;
        this.visibleIndex = -1;
        for (int i = 0; i != this.poolSize; ++i) {
            this.slots.add(new Rect());
        }
        for (int i = 0; i != this.poolSize; ++i) {
            this.requestIds.add(0);
        }
        for (int i = 0; i != this.poolSize; ++i) {
            this.pendingIds.add(null);
        }
        this.container = new FrameLayout(GS60_Android_Main.instance);
        // View.GONE (8) keeps the container hidden, and it takes no layout space.
        this.container.setVisibility(8);
        int i = 0;
        while (i != this.poolSize) {
            MaxNativeAdLoader loader = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID");
            // Each listener is given slot i and its own loader, so load callbacks can be tied to
            // that slot.
            loader.setNativeAdListener(new NativeAdCallback(this, i, loader));
            loader.setRevenueListener(new MixedEventHandler(this, 24));
            this.loaders.add(loader);
            ++i;
        }
        // runOnUiThread runs the ViewTask at once if the constructor is already on the UI thread.
        // Otherwise it queues the task.
        GS60_Android_Main.instance.runOnUiThread(new ViewTask(this, 1));
    }

    public final void requestAds() {
        ArrayList list = this.loaders;
        try {
            if (list.isEmpty()) return;
            // The current game-clock time is stored in elapsedMillis and also sent as the event's
            // request_id.
            this.elapsedMillis = GS60_Android_Main.game.clock.now();
            GS60_Android_Main.game.settings.getClass();
            MixedEventHandler eb = SnapshotFactory.createSnapshot("ad:requested");
            eb.putString("ad_type", "native");
            // The constructor leaves playerName null, so this reason is null until the field is
            // assigned.
            eb.putString("request_reason", this.playerName);
            eb.putLong(this.elapsedMillis, "request_id");
            eb.send();
            for (MaxNativeAdLoader loader : (ArrayList<MaxNativeAdLoader>)list) {
                loader.loadAd();
            }
            return;
        }
        catch (Exception e) {
            // A failure from any loader is logged, and the loaders after it are not asked to load.
            GS60_Android_Application.logException(e);
            return;
        }
    }

    // loopE: the placement that showed this batch ("native_store"), reported with its show event.
    public String showReason;
}
