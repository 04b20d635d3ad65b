package app.game;

import app.player.GeneralUtil;

/**
 * GeneralUtil's integer scaling under the name the store's card layout uses, Metrics.shared.
 * All maths multiplies before it divides and truncates toward zero.
 */
public final class Metrics extends GeneralUtil {
    public static final Metrics shared = new Metrics();

    private Metrics() {
    }

    /**
     * value * first / second * third / fourth, each division truncating. With a card 464 high,
     * (464, 190, 464, 80, 100) gives 190 * 80 / 100 = 152.
     */
    public final int scaleTwice(int value, int first, int second, int third, int fourth) {
        return scaleChain(value, first, second, third, fourth);
    }

    /**
     * Start of a span of size inner placed inside outer at 1 / divisor of the free room: with
     * divisor 2, (410, 280, 2, 30) centres it at 30 + 130 / 2 = 95.
     */
    public final int centerIn(int outer, int inner, int divisor, int start) {
        return offsetQuotient(outer, inner, divisor, start);
    }

    /**
     * value * numerator / denominator, then times factor: (464, 74, 464, 2) gives 148.
     */
    public final int scaleBy(int value, int numerator, int denominator, int factor) {
        return scaleTimes(value, numerator, denominator, factor);
    }
}
