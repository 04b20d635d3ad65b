package ads;

import android.view.View;
import android.view.ViewGroup;

import app.game.NativeAdPool;

import com.pellerio.sol5spdr2.GS60_Android_Application;

/**
 * Runs on the UI thread after the store has rendered its native ads into batch.adViews: each view
 * that is not yet in the batch's container is added to it. The store passes covered (its showNow,
 * true while the account overlay is up over it): then the container stays hidden until the store's
 * session resumes it; otherwise it is made visible at once.
 */
public final class ShowNativeAdsTask implements Runnable {
    public final NativeAdPool batch;
    public final boolean covered;

    public ShowNativeAdsTask(NativeAdPool batch, boolean covered) {
        this.batch = batch;
        this.covered = covered;
    }

    @Override
    public final void run() {
        try {
            ViewGroup container = this.batch.container;
            for (int i = 0; i < this.batch.adViews.size(); i++) {
                View view = (View) this.batch.adViews.get(i);
                // A view keeps its place when it is already a child, because Android refuses to
                // add a view that has a parent.
                if (view != null && view.getParent() == null) {
                    container.addView(view);
                }
            }
            if (!this.covered) {
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }
}
