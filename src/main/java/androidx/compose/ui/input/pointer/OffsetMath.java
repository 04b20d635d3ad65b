// The game's own integer helpers, kept under the names its files call.
package androidx.compose.ui.input.pointer;

public final class OffsetMath {
    /**
     * base + value * num / den, multiplying before dividing: (775, 60, 775, 10) gives 70.
     */
    public static int addScaled(int value, int num, int den, int base) {
        return value * num / den + base;
    }
}
