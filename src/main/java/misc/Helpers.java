package misc;

import app.player.GeneralUtil;

/**
 * The sticker screen's helpers for its filling bar and its save errors.
 */
public final class Helpers {
    private Helpers() {
    }

    /**
     * start + (to - from) * step / steps: the sticker bar grows from the previous count toward the
     * new one as step runs up to steps. For example, (200, 50, 1, 3, 50) gives 50 + 150 / 3 = 100.
     */
    public static int interpolate(int to, int from, int step, int steps, int start) {
        return GeneralUtil.scaledOffset(to, from, step, steps, start);
    }

    /**
     * Appends the exception's message to the caller's builder and logs the result as an error.
     */
    public static void logException(Exception e, StringBuilder prefix) {
        GeneralUtil.logError(e, prefix);
    }
}
