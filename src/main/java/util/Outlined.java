package util;

import ads.runner.MixedEventHandler;

import app.game.SnapshotFactory;
import app.player.GeneralUtil;

/**
 * The integer and event helpers of GeneralUtil under the name the main menu uses, plus its names
 * for the same arithmetic.
 */
public final class Outlined extends GeneralUtil {
    private Outlined() {
    }

    /**
     * Centres a span of size inner in a span of size outer that starts at start (divisor 2).
     * For example, (300, 100, 2, 10) gives 10 + 200 / 2 = 110.
     */
    public static int centered(int outer, int inner, int divisor, int start) {
        return offsetQuotient(outer, inner, divisor, start);
    }

    /**
     * value * first / second * third / fourth, each division truncating before the next multiply:
     * the main menu shrinks the deck width by available / needed height and a fixed ratio. For
     * example, (500, 600, 680, 460, 487) gives 441 * 460 / 487 = 416.
     */
    public static int interpolate(int value, int first, int second, int third, int fourth) {
        return scaleChain(value, first, second, third, fourth);
    }

    /**
     * A new event called name, carrying the current settings and the pair key = value.
     */
    public static MixedEventHandler createEvent(SnapshotFactory factory, String name, String key, String value) {
        return createRequest(factory, name, key, value);
    }

    /**
     * Adds two pairs to the event and sends it.
     */
    public static void sendEvent(MixedEventHandler event, String key1, String value1, String key2, String value2) {
        putTwoAndApply(event, key1, value1, key2, value2);
    }
}
