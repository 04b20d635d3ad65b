package app.game;

import app.player.GeneralUtil;

/**
 * Alignment helpers of the pause menu, as Geometry.Align.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * Places a span of size inner inside a span of size outer that starts at start.
     */
    public static final class Align extends GeneralUtil {
        private Align() {
        }

        /**
         * start + (outer - inner) * numerator / denominator: 44 / 100 of the free room goes
         * above, so (1000, 200, 44, 100, 0) gives 352.
         */
        public static int byFraction(int outer, int inner, int numerator, int denominator, int start) {
            return scaledOffset(outer, inner, numerator, denominator, start);
        }

        /**
         * start + (outer - inner) / divisor: with divisor 2 the span is centred, so (300, 100,
         * 2, 10) gives 110.
         */
        public static int byDivisor(int outer, int inner, int divisor, int start) {
            return offsetQuotient(outer, inner, divisor, start);
        }
    }
}
