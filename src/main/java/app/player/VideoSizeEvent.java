/*
 * Video size event with two behaviours chosen by constructor. The one-argument form tells a
 * PlayerListener about the new size, and the collector form updates a MetricsListener's pending
 * video format. In the second case, a pending format whose height is -1 is rebuilt with this width
 * and height and stored in a new Slot made with 24 and the old label; a format that already has a
 * height, or no pending slot at all, is left as it is.
 */
package app.player;

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsListener;
import app.analytics.MetricsListener;
import app.common.Slot;
import app.undo.EventInvoker;
import app.video.VideoSize;

public final class VideoSizeEvent implements EventInvoker {
    public final int kind;
    public final VideoSize size;

    public VideoSizeEvent(VideoSize videoSize) {
        this.kind = 0;
        this.size = videoSize;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((PlayerListener) obj).onVideoSizeChanged(this.size);
                return;
            default:
                MetricsListener listener = (MetricsListener) ((AnalyticsListener) obj);
                Slot pending = listener.pendingVideoSlot;
                VideoSize videoSize = this.size;
                if (pending != null) {
                    ConsentFormCallback format = (ConsentFormCallback) pending.value;
                    // Fill in the size only when the pending format has none yet
                    if (format.height == -1) {
                        ConsentFormCallbackBuilder builder = format.toBuilder();
                        builder.width = videoSize.width;
                        builder.height = videoSize.height;
                        ConsentFormCallback sized = new ConsentFormCallback(builder);
                        // Replaces the Slot rather than editing it, so the listener's field now
                        // points at the rebuilt format.
                        listener.pendingVideoSlot = new Slot(24, sized, (String) pending.label);
                    }
                }
                int i = videoSize.width;
                return;
        }
    }

    /**
     * collector is not kept; this constructor only selects kind 1.
     */
    public VideoSizeEvent(AnalyticsCollector collector, VideoSize videoSize) {
        this.kind = 1;
        this.size = videoSize;
    }
}
