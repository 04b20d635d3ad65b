package util;

import app.player.GeneralUtil;

/**
 * The integer helpers of GeneralUtil under the name IntMath, plus the names that the sticker,
 * leaderboard and results screens use for the same arithmetic. Calls through instance reach the
 * same static methods.
 */
public final class IntMath extends GeneralUtil {
    public static final IntMath instance = new IntMath();

    private IntMath() {
    }

    /**
     * Centres a span of size inner in a span of size outer that starts at start (divisor 2).
     * For example, (300, 100, 2, 10) gives 10 + 200 / 2 = 110.
     */
    public static int centered(int outer, int inner, int divisor, int start) {
        return offsetQuotient(outer, inner, divisor, start);
    }

    public static int centerOffset(int outer, int inner, int divisor, int start) {
        return offsetQuotient(outer, inner, divisor, start);
    }

    /**
     * units / (size * scale / divisor). For example, (2, 996, 2, 36000) gives 36000 / 996 = 36.
     */
    public static int divideByProduct(int size, int scale, int divisor, int units) {
        return divideByScaled(size, scale, divisor, units);
    }

    /**
     * Places a span of size inner inside a span of size outer that starts at start, at the share
     * numerator / denominator of the free room. For example, (100, 40, 55, 100, 0) gives 33.
     */
    public static int weightedOffset(int outer, int inner, int numerator, int denominator, int start) {
        return scaledOffset(outer, inner, numerator, denominator, start);
    }

    /**
     * start + size - first - second: the mirror of start + first - second from the far end of the
     * span. For example, (0, 980, 145, 40) gives 795.
     */
    public static int spanOffset(int start, int size, int first, int second) {
        return netSum(start, size, first, second);
    }
}
