// The game's own integer helpers, kept under the names its files call.
package androidx.media3.common;

public final class a_2 {
    /**
     * Steps back from base by (count + extra) * step: (3, 1, 40, 500) gives 500 - 160 = 340.
     */
    public static int D(int count, int extra, int step, int base) {
        return base - (count + extra) * step;
    }

    /**
     * Multiplies three values, then divides: (45, 3, 1080, 1000) gives 145800 / 1000 = 145.
     */
    public static int E(int a, int b, int c, int den) {
        return a * b * c / den;
    }

    /**
     * (count * gap + width) * scale, with scale in 14-bit fixed point; the caller shifts the
     * result right by 14.
     */
    public static int F(int count, int gap, int width, int scale) {
        return (count * gap + width) * scale;
    }

    /**
     * value * factor + a + b: (10, 2, 300, 40) gives 20 + 300 + 40 = 360.
     */
    public static int h(int value, int factor, int a, int b) {
        return value * factor + a + b;
    }
}
