// Stand-in for the Facebook Android SDK (obfuscated com.facebook.internal.l, Validate): j checks that a
// collection is neither empty nor holds a null.
package com.facebook.internal;

import java.util.Collection;

public final class l {
    public static void j(Collection<?> items) {
        if (items.isEmpty()) throw new IllegalArgumentException("Container cannot be empty");
        for (Object item : items) {
            if (item == null) throw new NullPointerException("Container cannot contain null values");
        }
    }
}
