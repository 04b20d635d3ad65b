package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * The store's native-ad showing: active while the store shows native ads in view, the ad pool
 * whose views are on screen. The store pauses it when it is covered and resumes it when it comes
 * back; views are hidden and shown on the UI thread.
 */
public final class SessionHelper {
    public boolean active;
    public NativeAdPool view;

    // Hides the ad views while the store is covered; nothing happens when no ads are shown.
    public final void pause() {
        if (this.active && this.view != null) {
            GS60_Android_Main.instance.runOnUiThread(new ViewTask(this.view, ViewTask.TASK_SET_GONE));
        }
    }

    // Shows the ad views again when the store is back on top (any action past the named ones
    // makes ViewTask show the container).
    public final void resume() {
        if (this.active && this.view != null) {
            GS60_Android_Main.instance.runOnUiThread(new ViewTask(this.view, 4));
        }
    }
}
