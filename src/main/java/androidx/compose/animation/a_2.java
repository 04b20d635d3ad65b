// The game's own integer helpers, kept under the names its files call.
package androidx.compose.animation;

public final class a_2 {
    /**
     * a + b - overlap + base: the next item's place below one of height b, e.g. (20, 70, 9, 100)
     * gives 181.
     */
    public static int C(int a, int b, int overlap, int base) {
        return a + b - overlap + base;
    }

    /**
     * (value - first) * step + base: (7, 5, 5, 10) gives 20.
     */
    public static int i(int value, int first, int step, int base) {
        return (value - first) * step + base;
    }
}
