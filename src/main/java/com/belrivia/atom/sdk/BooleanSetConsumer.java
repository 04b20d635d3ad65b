/*
 * Routes a Boolean result into a shared AtomicBoolean; mode decides whether the value is stored
 * directly or handed to one of two AllRangeMatcher handlers.
 */
package com.belrivia.atom.sdk;

import com.belrivia.atom.sdk.rules.matchers.AllRangeMatcher;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BooleanSetConsumer implements AtomConsumer {
    public final int mode;
    public final AtomicBoolean target;

    public BooleanSetConsumer(AtomicBoolean atomicBoolean, int i) {
        this.mode = i;
        this.target = atomicBoolean;
    }

    @Override // com.belrivia.atom.sdk.utils.fi.AtomConsumer
    public final void accept(Object obj) {
        // Mode 0 stores the value and mode 1 calls onRangeMatched; any other value, negatives
        // included, falls through to onAllRangesMatched.
        switch (this.mode) {
            case 0:
                // Unboxing throws NullPointerException if obj is null.
                boolean bool = (Boolean) obj;
                this.target.set(bool);
                return;
            case 1:
                AllRangeMatcher.onRangeMatched(this.target, (Boolean) obj);
                return;
            default:
                AllRangeMatcher.onAllRangesMatched(this.target, (Boolean) obj);
                return;
        }
    }
}
