/*
 * Forwards a view click to one of four static handlers chosen by the selector fixed at
 * construction. The stored Producer and the clicked view are passed on unchanged, and the listener
 * keeps no other state.
 */
package app.callback;

import producer.Producer;

import android.view.View;

import com.chartboost.sdk.impl.ed;
import com.chartboost.sdk.impl.yk;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int selector;
    public final Producer target;

    public DelegatingClickListener(final Producer target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (selector) {
            case 0:
                ed.a(target, v);
                break;
            case 1:
                yk.a(target, v);
                break;
            case 2:
                io.bidmachine.rendering.internal.view.privacy.c_2.d(target, v);
                break;
            // Selector values other than 0, 1 and 2, including negative ones, all land here.
            default:
                io.bidmachine.rendering.internal.view.privacy.c_2.c(target, v);
        }
    }
}
