/*
 * Runs one of two static methods on the stored target and view, chosen by the selector: 0 picks
 * one and every other value picks the other.
 */
package app.callback;

import android.view.View;

import com.chartboost.sdk.impl.m;

public final class DelegatingViewRunnable implements Runnable {

    public final int selector;
    public final m target;
    public final View view;

    public DelegatingViewRunnable(final m target, final View view, final int selector) {
        this.selector = selector;
        this.target = target;
        this.view = view;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0:
                m.b(target, view);
                break;
            // Any nonzero selector, including negative ones, takes this branch.
            default:
                m.a(target, view);
        }
    }
}
