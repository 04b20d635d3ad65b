/*
 * Routes MediaPlayer info events, such as buffering notices, to a handler chosen by the selector
 * and returns its result, the boolean the MediaPlayer API reads as whether the info was handled.
 */
package app.callback;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.g1_2;
import com.inmobi.media.v9;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class DelegatingInfoListener implements MediaPlayer.OnInfoListener {
    public final int selector;
    public final Object target;

    public DelegatingInfoListener(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (selector) {
            case 0:
                return g1_2.a((g1_2) target, mp, what, extra);
            case 1:
                return v9.b((v9) target, mp, what, extra);
            // Selectors other than 0 and 1 fall here, so the target must then be a
            // SystemMediaPlayer.
            default:
                return SystemMediaPlayer.g((SystemMediaPlayer) target, mp, what, extra);
        }
    }
}
