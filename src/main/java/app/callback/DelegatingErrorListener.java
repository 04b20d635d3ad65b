/*
 * Routes MediaPlayer error callbacks to one of three static handlers chosen by the selector and
 * returns that handler's boolean, which the MediaPlayer API reads as whether the error was
 * handled.
 */
package app.callback;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.g1_2;
import com.inmobi.media.v9;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class DelegatingErrorListener implements MediaPlayer.OnErrorListener {
    public final int selector;
    public final Object target;

    public DelegatingErrorListener(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The target is cast per branch, so it must match the type used for its selector; any
        // value other than 0 or 1 expects a SystemMediaPlayer.
        switch (selector) {
            case 0:
                return g1_2.b((g1_2) target, mp, what, extra);
            case 1:
                return v9.a((v9) target, mp, what, extra);
            default:
                return SystemMediaPlayer.a((SystemMediaPlayer) target, mp, what, extra);
        }
    }
}
