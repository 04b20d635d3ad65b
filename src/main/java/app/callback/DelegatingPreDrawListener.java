/*
 * Forwards a view tree pre-draw notification to one of four static methods chosen by the selector,
 * each receiving only the stored target. The returned boolean becomes onPreDraw's answer, and
 * Android cancels the pending draw pass when it is false.
 */
package app.callback;

import android.view.ViewTreeObserver;

import com.chartboost.sdk.impl.sk;
import com.inmobi.media.D3_2;
import com.vungle.ads.internal.ImpressionTracker;

import net.pubnative.lite.sdk.visibility.VisibilityTracker;

public final class DelegatingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int selector;
    public final Object target;

    public DelegatingPreDrawListener(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        switch (selector) {
            case 0:
                return sk.j((sk) target);
            case 1:
                return D3_2.a((D3_2) target);
            case 2:
                return ImpressionTracker.a((ImpressionTracker) target);
            // Every selector outside 0 to 2 reaches this branch.
            default:
                return VisibilityTracker.a((VisibilityTracker) target);
        }
    }
}
