// Stand-in for the SafeDK ad-monitoring SDK (com.safedk.android.utils.Logger): debug lines go to Logcat.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
