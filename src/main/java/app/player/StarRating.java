/*
 * Star rating out of maxStars. The one-argument constructor builds an unrated value with
 * starRating -1, and the two-argument one requires 0 <= starRating <= maxStars. Both pass maxStars
 * > 0 to Preconditions. The FIELD constants are the base-36 strings of 1 and 2, and CREATOR is an
 * InstanceFactory built with 24.
 */
package app.player;

import app.bundle.InstanceFactory;
import app.undo.PlatformUtil;
import app.undo.Preconditions;

import java.util.Arrays;

public final class StarRating extends Rating {
    public static final String FIELD_MAX_STARS;
    public static final String FIELD_STAR_RATING;
    public static final InstanceFactory CREATOR;
    public final int maxStars;
    public final float starRating;

    static {
        // Reading the field makes sure PlatformUtil is initialized first
        int i = PlatformUtil.sdkInt;
        FIELD_MAX_STARS = Integer.toString(1, 36);
        FIELD_STAR_RATING = Integer.toString(2, 36);
        CREATOR = new InstanceFactory(24);
    }

    public StarRating(int i) {
        Preconditions.checkArgumentWithMessage(i > 0, "maxStars must be a positive integer");
        this.maxStars = i;
        this.starRating = -1.0f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StarRating)) {
            return false;
        }
        StarRating other = (StarRating) obj;
        // Floats are compared with ==, so two unrated values (-1) with the same maxStars are
        // equal, while 3 of 5 and 3 of 10 differ.
        return this.maxStars == other.maxStars && this.starRating == other.starRating;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.maxStars), Float.valueOf(this.starRating)});
    }

    public StarRating(int i, float f) {
        Preconditions.checkArgumentWithMessage(i > 0, "maxStars must be a positive integer");
        Preconditions.checkArgumentWithMessage(f >= 0.0f && f <= i, "starRating is out of range [0, maxStars]");
        this.maxStars = i;
        this.starRating = f;
    }
}
