/*
 * Hands the pending banner back for hiding when onShow runs, telling scheduleHide whether to keep
 * it loaded, then clears pending so a second call does nothing.
 */
package app.game;

import android.os.SystemClock;

public final class AdController2 {
    public int delayMs;
    public AdManager manager;
    public int maxAgeMs;
    public BannerAd pending;
    public BannerAd shown;
    public int status;

    public final void onShow() {
        AdSlot adSlot = this.pending;
        if (adSlot != null) {
            int state = adSlot.state;
            boolean keep = true;
            int elapsed;
            boolean recent;
            // Recent means state 0 or 3 and an uptime gap in the range [0, maxAgeMs); a negative
            // gap counts as stale.
            if ((state == 0 || state == 3) && (elapsed = ((int) SystemClock.uptimeMillis()) - this.pending.shownAt) >= 0 && elapsed < this.maxAgeMs) {
                recent = true;
            } else {
                recent = false;
            }
            AdSlot pendingSlot = this.pending;
            // Flag bit 2 forces keep, whatever the age.
            pendingSlot.scheduleHide((pendingSlot.flags & 2) == 0 ? recent : keep);
            this.pending = null;
        }
    }
}
