package app.game;

import ads.runner.MixedEventHandler;

import app.player.GeneralUtil;

/**
 * Holds the game's integer layout helpers under the name MathUtil.Interpolator, which the screens
 * use, and which app.game files also import as Interpolator.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /**
     * The helpers of GeneralUtil plus the names the screens use for the same arithmetic. All
     * maths is integer: it multiplies before it divides and truncates toward zero.
     */
    public static final class Interpolator extends GeneralUtil {
        private Interpolator() {
        }

        /**
         * Places a span of size inner inside a span of size outer that starts at start, at the
         * share numerator / denominator of the free room. For example, (1000, 200, 7, 32, 50)
         * gives 50 + 800 * 7 / 32 = 225.
         */
        public static int placeAt(int outer, int inner, int numerator, int denominator, int start) {
            return scaledOffset(outer, inner, numerator, denominator, start);
        }

        /**
         * Centres a span of size inner in a span of size outer that starts at start (divisor 2).
         * For example, (300, 100, 2, 10) gives 10 + 200 / 2 = 110.
         */
        public static int centered(int outer, int inner, int divisor, int start) {
            return offsetQuotient(outer, inner, divisor, start);
        }

        public static int centeredOffset(int outer, int inner, int divisor, int start) {
            return offsetQuotient(outer, inner, divisor, start);
        }

        public static int centeredPosition(int outer, int inner, int divisor, int start) {
            return offsetQuotient(outer, inner, divisor, start);
        }

        public static int interpolateOffset(int outer, int inner, int divisor, int start) {
            return offsetQuotient(outer, inner, divisor, start);
        }

        /**
         * start + size - first - second: the far end of a span less two insets. For example, a
         * panel at 100 that is 500 long ends a 120 long item with a 10 inset at 470.
         */
        public static int alignEnd(int start, int size, int first, int second) {
            return netSum(start, size, first, second);
        }

        public static int combineOffsets(int start, int size, int first, int second) {
            return netSum(start, size, first, second);
        }

        public static int sum4(int first, int second, int third, int fourth) {
            return sumOfFour(first, second, third, fourth);
        }

        /**
         * (from - to) * numerator / denominator. For example, a fade at time 1900 of (2000, 1900,
         * 255, 200) gives 100 * 255 / 200 = 127.
         */
        public static int scaleDifference(int from, int to, int numerator, int denominator) {
            return scaledDifference(from, to, numerator, denominator);
        }

        public static int interpolate(int from, int to, int numerator, int denominator) {
            return scaledDifference(from, to, numerator, denominator);
        }

        public static int interpolateDelta(int from, int to, int numerator, int denominator) {
            return scaledDifference(from, to, numerator, denominator);
        }

        public static int multiplyByFraction(int from, int to, int numerator, int denominator) {
            return scaledDifference(from, to, numerator, denominator);
        }

        /**
         * Where a scroll bar's thumb starts: (thumb - track) * scroll / overflow, overflow being
         * the negative amount by which the content is longer than the track. A 200 thumb on a 600
         * track, scrolled 300 with overflow -1200, starts at 100.
         */
        public static int thumbOffset(int thumb, int track, int scroll, int overflow) {
            return scaledDifference(thumb, track, scroll, overflow);
        }

        /**
         * value * first / second * third / fourth, each division truncating before the next
         * multiply. For example, (1000, 105, 1000, 840, 1000) gives 105 * 840 / 1000 = 88.
         */
        public static int interpolateFive(int value, int first, int second, int third, int fourth) {
            return scaleChain(value, first, second, third, fourth);
        }

        /**
         * units / (size * scale / divisor). For example, (2, 996, 2, 36000) gives 36000 / 996 =
         * 36. size * scale / divisor must not be 0.
         */
        public static int scaledQuotient(int size, int scale, int divisor, int units) {
            return divideByScaled(size, scale, divisor, units);
        }

        public static int scaleToScreen(AdManager manager, int value, int numerator, int denominator) {
            return scaleWithBase(manager, value, numerator, denominator);
        }

        public static int scaleRatio(AdManager manager, int value, int numerator, int denominator) {
            return scaleWithBase(manager, value, numerator, denominator);
        }

        /**
         * A new event called name, carrying the current settings and the pair key = value.
         */
        public static MixedEventHandler createEvent(SnapshotFactory factory, String name, String key, String value) {
            return createRequest(factory, name, key, value);
        }

        public static MixedEventHandler createAdRequest(SnapshotFactory factory, String name, String key, String value) {
            return createRequest(factory, name, key, value);
        }

        public static MixedEventHandler startEvent(SnapshotFactory factory, String name, String key, String value) {
            return createRequest(factory, name, key, value);
        }

        /**
         * Adds two pairs to the event and sends it.
         */
        public static void sendEvent(MixedEventHandler event, String key1, String value1, String key2, String value2) {
            putTwoAndApply(event, key1, value1, key2, value2);
        }

        public static void putTwoAndSend(MixedEventHandler event, String key1, String value1, String key2, String value2) {
            putTwoAndApply(event, key1, value1, key2, value2);
        }

        public static void putPairsAndApply(MixedEventHandler event, String key1, String value1, String key2, String value2) {
            putTwoAndApply(event, key1, value1, key2, value2);
        }

        /**
         * Sends an event called name that carries only the current settings.
         */
        public static void trackEvent(SnapshotFactory factory, String name) {
            sendRequest(factory, name);
        }

        /**
         * Appends the exception's message to the caller's builder and logs the result as an error.
         */
        public static void logWithMessage(Exception e, StringBuilder prefix) {
            logError(e, prefix);
        }

        /**
         * A builder holding head, text and tail, for the caller to append more to.
         */
        public static StringBuilder builderOf(String head, String text, String tail) {
            return newBuilderWithTwo(head, text, tail);
        }
    }
}
