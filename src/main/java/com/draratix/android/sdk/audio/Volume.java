/*
 * Immutable value pairing a current volume level with its upper and lower bounds; equality and
 * hashing use all three ints, and the text form lists each field by name.
 */
package com.draratix.android.sdk.audio;

import app.player.GeneralUtil;

public final class Volume {
    public final int currentVolume;
    public final int maxVolumeLevel;
    public final int minVolumeLevel;

    /**
     * The minimum level defaults to 0 here; neither constructor checks that the current level lies
     * between the bounds.
     */
    public Volume(int currentVolume, int maxVolumeLevel) {
        this(currentVolume, maxVolumeLevel, 0);
    }

    public Volume(int currentVolume, int maxVolumeLevel, int minVolumeLevel) {
        this.currentVolume = currentVolume;
        this.maxVolumeLevel = maxVolumeLevel;
        this.minVolumeLevel = minVolumeLevel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Volume)) {
            return false;
        }
        Volume volume = (Volume) obj;
        return this.currentVolume == volume.currentVolume && this.maxVolumeLevel == volume.maxVolumeLevel && this.minVolumeLevel == volume.minVolumeLevel;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier mix: current 5, max 15, min 0 gives (5*31+15)*31+0 = 170*31 =
        // 5270.
        int result = this.currentVolume * 31;
        result = (this.maxVolumeLevel + result) * 31;
        return this.minVolumeLevel + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Volume(currentVolume=");
        builder.append(this.currentVolume);
        builder.append(", maxVolumeLevel=");
        builder.append(this.maxVolumeLevel);
        builder.append(", minVolumeLevel=");
        return GeneralUtil.appendIntChar(builder, this.minVolumeLevel, ')');
    }
}
