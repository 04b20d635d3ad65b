/*
 * Continuation state for e_2.a: on resumption it keeps the result in a, marks c with the sign bit
 * and re-enters e_2.a.
 */
package com.draratix.android.sdk.bidding;

import D7.f_2;

public final class d_2 extends F7.c_2 {
    public Object a;
    public int c;
    public final e_2 b;

    public d_2(e_2 owner, f_2 continuation) {
        super(continuation);
        this.b = owner;
    }

    @Override
    public final Object invokeSuspend(Object resume) {
        this.a = resume;
        // The top bit flags the re-entered call as a resumption rather than a fresh start.
        this.c |= Integer.MIN_VALUE;
        return this.b.a(null, null, this);
    }
}
