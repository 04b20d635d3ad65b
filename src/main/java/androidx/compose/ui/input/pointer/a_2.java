// The game's own integer helpers, kept under the names its files call.
package androidx.compose.ui.input.pointer;

public final class a_2 {
    /**
     * Scales value by num / den and adds base. The product is taken before the division, which
     * truncates toward zero: (10, 3, 4, 100) gives 100 + 30 / 4 = 107.
     */
    public static int F(int value, int num, int den, int base) {
        return value * num / den + base;
    }

    public static String G(String prefix, String text) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(text);
        return sb.toString();
    }

    /**
     * Divides first, then multiplies: a grid row from an index, e.g. (7, 3, 50, 10) gives 7 / 3 =
     * 2, then 2 * 50 + 10 = 110.
     */
    public static int H(int value, int div, int mul, int base) {
        return value / div * mul + base;
    }

    /**
     * Position of the index-th cell: (size + gap) * index + start. (100, 20, 3, 5) gives 365.
     */
    public static int i(int size, int gap, int index, int start) {
        return (size + gap) * index + start;
    }
}
