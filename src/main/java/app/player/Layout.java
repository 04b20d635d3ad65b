package app.player;

import app.game.RenderSlot;
import app.game.SpriteAnimator;

/**
 * Layout sums and centring, and GeneralUtil under the name Layout.GeneralUtil that the router,
 * the font and the leaderboard use.
 */
public final class Layout {
    private Layout() {
    }

    /**
     * Centres a span of size inner in a span of size outer that starts at start (divisor 2).
     * For example, (300, 100, 2, 10) gives 10 + 200 / 2 = 110.
     */
    public static int centered(int outer, int inner, int divisor, int start) {
        return app.player.GeneralUtil.offsetQuotient(outer, inner, divisor, start);
    }

    public static int sum(int first, int second, int third, int fourth) {
        return app.player.GeneralUtil.sumOfFour(first, second, third, fourth);
    }

    /**
     * GeneralUtil itself, with the leaderboard graph's names for its layout lookups.
     */
    public static final class GeneralUtil extends app.player.GeneralUtil {
        private GeneralUtil() {
        }

        /**
         * start + (value - from) * numerator / denominator: maps value from a range starting at
         * from onto one starting at start. For example, (20, 9, 50, 100, 300) gives 300 + 11 * 50
         * / 100 = 305.
         */
        public static int interpolate(int value, int from, int numerator, int denominator, int start) {
            return scaledOffset(value, from, numerator, denominator, start);
        }

        /**
         * A layout value of slot, scaled by numerator / denominator and moved by basis.
         */
        public static int scaledPosition(SpriteAnimator animator, RenderSlot slot, String name, int index, int numerator, int denominator, int basis) {
            return scaleLookupOffset(animator, slot, name, index, numerator, denominator, basis);
        }

        /**
         * A layout value of slot, scaled by numerator / denominator.
         */
        public static int scaledSize(SpriteAnimator animator, RenderSlot slot, String name, int index, int numerator, int denominator) {
            return scaleLookup(animator, slot, name, index, numerator, denominator);
        }
    }
}
