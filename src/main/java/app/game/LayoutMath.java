package app.game;

import app.player.GeneralUtil;

/**
 * The integer helpers of GeneralUtil under the name LayoutMath that the leaderboard and the
 * results panel use, plus their names for the same arithmetic. Calls through INSTANCE reach the
 * same static methods.
 */
public final class LayoutMath extends GeneralUtil {
    public static final LayoutMath INSTANCE = new LayoutMath();

    private LayoutMath() {
    }

    /**
     * units / (size * scale / divisor): a length in layout units as a share of the screen size.
     * For example, (2, 996, 2, 36000) gives 36000 / 996 = 36.
     */
    public static int divideByScale(int size, int scale, int divisor, int units) {
        return divideByScaled(size, scale, divisor, units);
    }

    public static int scaleDivide(int size, int scale, int divisor, int units) {
        return divideByScaled(size, scale, divisor, units);
    }

    /**
     * Centres a span of size inner in a span of size outer that starts at start (divisor 2).
     * For example, (300, 100, 2, 10) gives 10 + 200 / 2 = 110.
     */
    public static int centerOffset(int outer, int inner, int divisor, int start) {
        return offsetQuotient(outer, inner, divisor, start);
    }

    /**
     * The width of four parts laid side by side.
     */
    public static int spanWidth(int first, int second, int third, int fourth) {
        return sumOfFour(first, second, third, fourth);
    }

    /**
     * The leaderboard's names for the same helpers.
     */
    public static final class Ops {
        private Ops() {
        }

        public static int scaleDown(int size, int scale, int divisor, int units) {
            return divideByScaled(size, scale, divisor, units);
        }

        public static int centered(int outer, int inner, int divisor, int start) {
            return offsetQuotient(outer, inner, divisor, start);
        }
    }
}
