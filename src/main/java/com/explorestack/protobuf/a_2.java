// The game's own integer helpers, kept under the names its files call.
package com.explorestack.protobuf;

public final class a_2 {
    /**
     * Request code for an activity result of the given kind: kinds count from 1, and kind 1 (the
     * login result) gives the base code 0xface (64206).
     */
    public static int a(int kind) {
        return 0xface + kind - 1;
    }

    /**
     * Subtracts value * num / den from base. The product is taken before the division, which
     * truncates toward zero: (10, 3, 4, 100) gives 100 - 30 / 4 = 93.
     */
    public static int h(int value, int num, int den, int base) {
        return base - value * num / den;
    }
}
