/*
 * Fans video-frame and camera-motion callbacks out to two sets of listeners: one set installed
 * directly by messages 7 and 8, and one taken from a VideoListenerSource by message 10000. Each
 * callback reaches the source's listener first, then the directly set one, and skips whichever is
 * null. Every message replaces the stored listener, so sending null clears it.
 */
package app.player;

import android.media.MediaFormat;

import app.spherical.CameraMotionListener;
import app.spherical.VideoListenerSource;
import app.video.FrameMetadataListener;

public final class CompositeVideoListener implements FrameMetadataListener, CameraMotionListener, MessageTarget {
    public FrameMetadataListener frameListener;
    public CameraMotionListener motionListener;
    public FrameMetadataListener playerFrameListener;
    public CameraMotionListener playerMotionListener;

    @Override
    public final void onVideoFrame(long j, long j2, ConsentFormCallback format, MediaFormat mediaFormat) {
        FrameMetadataListener listener = this.playerFrameListener;
        if (listener != null) {
            listener.onVideoFrame(j, j2, format, mediaFormat);
        }
        FrameMetadataListener listener2 = this.frameListener;
        if (listener2 != null) {
            listener2.onVideoFrame(j, j2, format, mediaFormat);
        }
    }

    /**
     * Message codes other than 7, 8 and 10000 are ignored.
     */
    @Override
    public final void handleMessage(int i, Object obj) {
        if (i == 7) {
            this.frameListener = (FrameMetadataListener) obj;
        } else if (i == 8) {
            this.motionListener = (CameraMotionListener) obj;
        } else if (i == 10000) {
            VideoListenerSource source = (VideoListenerSource) obj;
            // A null source clears both player listeners; otherwise whatever the source returns is
            // stored as is.
            this.playerFrameListener = source == null ? null : source.getVideoFrameMetadataListener();
            this.playerMotionListener = source != null ? source.getCameraMotionListener() : null;
        }
    }

    @Override
    public final void onCameraMotion(long j, float[] fArr) {
        CameraMotionListener listener = this.playerMotionListener;
        if (listener != null) {
            listener.onCameraMotion(j, fArr);
        }
        CameraMotionListener listener2 = this.motionListener;
        if (listener2 != null) {
            listener2.onCameraMotion(j, fArr);
        }
    }

    @Override
    public final void onCameraMotionReset() {
        CameraMotionListener listener = this.playerMotionListener;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
        CameraMotionListener listener2 = this.motionListener;
        if (listener2 != null) {
            listener2.onCameraMotionReset();
        }
    }
}
