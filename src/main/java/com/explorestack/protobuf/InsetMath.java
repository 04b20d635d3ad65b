// The game's own integer helpers, kept under the names its files call.
package com.explorestack.protobuf;

public final class InsetMath {
    /**
     * base - value * num / den, multiplying before dividing: (775, 400, 775, 500) gives 100.
     */
    public static int subtractScaled(int value, int num, int den, int base) {
        return base - value * num / den;
    }
}
