/*
 * Routes a MediaPlayer prepared event to one of two handlers, chosen by the selector.
 */
package app.callback;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.g1_2;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class DelegatingPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int selector;
    public final Object target;

    public DelegatingPreparedListener(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        switch (selector) {
            case 0:
                ((g1_2) target).a(mp);
                break;
            // Any nonzero selector, negative ones included, uses the SystemMediaPlayer handler.
            default:
                SystemMediaPlayer.c((SystemMediaPlayer) target, mp);
        }
    }
}
