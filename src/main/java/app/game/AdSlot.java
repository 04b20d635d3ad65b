/*
 * Holds ad-slot state shared by banner code and its controller. setLoadResult records a load
 * outcome in state and active and resets the fetch controller's delay to 500 ms. updateRefresh
 * reacts to expand or collapse only in mode 1. scheduleHide clears mode and posts a hide task to
 * the UI thread. Callers check for state 1 before settling a load, and state 2 marks a loaded
 * slot.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public abstract class AdSlot {
    public boolean active;
    public int flags;
    public boolean flag;
    public int mode;
    public long requestId;
    public String requestReason;
    public int retries;
    public String showReason;
    public int shownAt;
    public int state;
    public int timeoutAt;

    /**
     * An expand sets the manager's loaded flag, and a collapse detaches this slot from the
     * manager.
     */
    public final void updateRefresh(boolean z) {
        if (this.mode == 1) {
            if (z) {
                AdController2 controller = GS60_Android_Main.game.clock.fetchTask;
                if (controller != null) {
                    controller.manager.loaded = true;
                }
            } else {
                GS60_Android_Main.game.clock.detachListener(this);
            }
        }
    }

    public final void setLoadResult(boolean z, boolean z2) {
        if (z) {
            this.state = 2;
        } else {
            this.state = 0;
        }
        if (((int) SystemClock.uptimeMillis()) - this.timeoutAt >= 0) {
        }
        // The second flag overrides the first: it forces state 0 and inactive even after a
        // success. Only an unforced success marks the manager ready.
        if (z2) {
            this.active = false;
            this.state = 0;
            AdController2 controller = GS60_Android_Main.game.clock.fetchTask;
            if (controller != null) {
                controller.delayMs = 500;
            }
        } else if (z) {
            this.active = true;
            this.state = 2;
            AdManager manager = GS60_Android_Main.game.clock;
            AdController2 controller = manager.fetchTask;
            if (controller != null) {
                controller.delayMs = 500;
            }
            manager.ready = true;
        } else {
            this.active = false;
            this.state = 0;
            AdController2 controller = GS60_Android_Main.game.clock.fetchTask;
            if (controller != null) {
                controller.delayMs = 500;
            }
        }
    }

    /**
     * A keep request pins state 2; otherwise state 3 drops to 0 and other states stay. The cast
     * requires this slot to be a BannerAd.
     */
    public final void scheduleHide(boolean z) {
        this.mode = 0;
        if (z) {
            this.state = 2;
        } else if (this.state == 3) {
            this.state = 0;
        }
        GS60_Android_Main.instance.runOnUiThread(new BannerTask((BannerAd) this, 2));
    }
}
