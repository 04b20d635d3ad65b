package app.game;

import app.player.GeneralUtil;

/**
 * GeneralUtil's screen scaling under the name the in-game buttons use, ScreenMetrics.INSTANCE.
 */
public final class ScreenMetrics extends GeneralUtil {
    public static final ScreenMetrics INSTANCE = new ScreenMetrics();

    private ScreenMetrics() {
    }

    /**
     * (value + base.getMaxShows()) * numerator / denominator: the extra rows the ad pacing
     * reserves are added before scaling. With no extra rows, (768, 66, 768) gives 66.
     */
    public final int scale(AdManager base, int value, int numerator, int denominator) {
        return scaleWithBase(base, value, numerator, denominator);
    }
}
