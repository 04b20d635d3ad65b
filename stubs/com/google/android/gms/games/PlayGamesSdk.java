// Stand-in for Play Games Services v2 (com.google.android.gms.games.PlayGamesSdk): initialization only marks
// the SDK as started.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
