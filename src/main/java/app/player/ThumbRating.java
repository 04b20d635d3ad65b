/*
 * Thumbs-up or thumbs-down rating that can also be unrated. The no-argument constructor gives
 * rated false and thumbsUp false, and the boolean one gives rated true with the given direction.
 * Equality and hash compare both fields, so an unrated value differs from a rated thumbs-down. The
 * FIELD constants are the base-36 strings of 1 and 2, and CREATOR is an InstanceFactory built with
 * 25.
 */
package app.player;

import app.bundle.InstanceFactory;
import app.undo.PlatformUtil;

import java.util.Arrays;

public final class ThumbRating extends Rating {
    public static final String FIELD_RATED;
    public static final String FIELD_THUMBS_UP;
    public static final InstanceFactory CREATOR;
    public final boolean rated;
    public final boolean thumbsUp;

    static {
        // Reading the field makes sure PlatformUtil is initialized first
        int i = PlatformUtil.sdkInt;
        FIELD_RATED = Integer.toString(1, 36);
        FIELD_THUMBS_UP = Integer.toString(2, 36);
        CREATOR = new InstanceFactory(25);
    }

    public ThumbRating() {
        this.rated = false;
        this.thumbsUp = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ThumbRating)) {
            return false;
        }
        ThumbRating other = (ThumbRating) obj;
        return this.thumbsUp == other.thumbsUp && this.rated == other.rated;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.rated), Boolean.valueOf(this.thumbsUp)});
    }

    public ThumbRating(boolean z) {
        this.rated = true;
        this.thumbsUp = z;
    }
}
