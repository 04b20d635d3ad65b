package app.game;

import app.player.GeneralUtil;

/**
 * GeneralUtil's centring under the name the leaderboard's team panel uses, LayoutUtil.INSTANCE.
 */
public final class LayoutUtil extends GeneralUtil {
    public static final LayoutUtil INSTANCE = new LayoutUtil();

    private LayoutUtil() {
    }

    /**
     * start + (outer - inner) / divisor: with divisor 2, (600, 200, 2, 40) gives 240.
     */
    public final int centered(int outer, int inner, int divisor, int start) {
        return offsetQuotient(outer, inner, divisor, start);
    }
}
