/*
 * Routes MediaPlayer completion events to one of three static handlers picked by the selector,
 * casting the stored target to the type each handler expects.
 */
package app.callback;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.g1_2;
import com.inmobi.media.v9;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class DelegatingCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int selector;
    public final Object target;

    public DelegatingCompletionListener(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        switch (selector) {
            case 0:
                g1_2.a((g1_2) target, mp);
                break;
            case 1:
                v9.a((v9) target, mp);
                break;
            // Any selector besides 0 and 1 takes this branch, so the target must then be a
            // SystemMediaPlayer or the cast throws ClassCastException.
            default:
                SystemMediaPlayer.e((SystemMediaPlayer) target, mp);
        }
    }
}
