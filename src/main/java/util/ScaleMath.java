package util;

import app.player.GeneralUtil;

/**
 * The leaderboard's conversion of layout units into a share of the screen size.
 */
public final class ScaleMath {
    private ScaleMath() {
    }

    /**
     * units / (size * scale / divisor). For example, (2, 996, 2, 36000) gives 36000 / 996 = 36.
     * size * scale / divisor must not be 0.
     */
    public static int scaledDivide(int size, int scale, int divisor, int units) {
        return GeneralUtil.divideByScaled(size, scale, divisor, units);
    }
}
