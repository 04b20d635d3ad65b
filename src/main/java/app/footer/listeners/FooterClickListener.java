/*
 * Forwards a view click to one of two static FooterFragment handlers, chosen by the mode given at
 * construction: 0 calls j, and any other value calls l.
 */
package app.footer.listeners;

import android.view.View;

import com.draratix.android.sdk.footer.FooterFragment;

public final class FooterClickListener implements View.OnClickListener {
    public final int mode;
    public final FooterFragment fragment;

    public FooterClickListener(FooterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FooterFragment.j(fragment, view);
                return;
            default:
                FooterFragment.l(fragment, view);
                return;
        }
    }
}
