/*
 * Immutable volume and mute pair used in two ways: invoke reports it to a PlayerListener as a
 * device volume change, and get passes it to MediaView.a on every call, caching nothing.
 */
package app.player;

import app.undo.EventInvoker;

import io.bidmachine.nativead.view.MediaView;
import io.bidmachine.utils.lazy.LazyValue;

public final class DeviceVolumeEvent implements EventInvoker, LazyValue {
    public final int volume;
    public final boolean muted;

    public DeviceVolumeEvent(int volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
    }

    @Override
    public void invoke(Object obj) {
        ((PlayerListener) obj).onDeviceVolumeChanged(this.volume, this.muted);
    }

    @Override
    public Object get() {
        return MediaView.a(this.volume, this.muted);
    }
}
