/*
 * Immutable pair of non-negative long bounds, checked by Preconditions when built, and compared by
 * value. ZERO is the shared (0, 0) range.
 */
package app.player;

import app.undo.Preconditions;

public final class TimeRange {
    public static final TimeRange ZERO;
    public final long start;
    public final long end;

    static {
        TimeRange zero = new TimeRange(0L, 0L);
        new TimeRange(Long.MAX_VALUE, Long.MAX_VALUE);
        new TimeRange(Long.MAX_VALUE, 0L);
        new TimeRange(0L, Long.MAX_VALUE);
        ZERO = zero;
    }

    /**
     * Only the sign of each bound is checked, so start may be greater than end.
     */
    public TimeRange(long j, long j2) {
        Preconditions.checkArgument(j >= 0);
        Preconditions.checkArgument(j2 >= 0);
        this.start = j;
        this.end = j2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TimeRange.class != obj.getClass()) {
            return false;
        }
        TimeRange other = (TimeRange) obj;
        return this.start == other.start && this.end == other.end;
    }

    @Override
    public final int hashCode() {
        // Casting each long to int keeps only its low 32 bits, so ranges that differ only in high
        // bits hash alike; (1, 2) gives 31 + 2 = 33.
        return (((int) this.start) * 31) + ((int) this.end);
    }
}
