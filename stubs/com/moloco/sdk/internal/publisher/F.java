// Stand-in for an outside SDK helper that the shrinker merged into this package: the monitoring SDK's
// internal-logger call log(logger, level, target, message, throwable, onlyOnce) with its Kotlin
// default-argument mask. Writes the message to Logcat; level is an android.util.Log priority.
package com.moloco.sdk.internal.publisher;

import android.util.Log;
import diagnostics.LogTarget;
import kotlin.jvm.functions.Function0;
import sdklog.SdkLogger;

public final class F {
    public static void Z(SdkLogger logger, int level, LogTarget target, Function0<String> message,
            Throwable throwable, boolean onlyOnce, int defaultsMask) {
        String text = message.invoke();
        if (throwable != null) text += "\n" + Log.getStackTraceString(throwable);
        Log.println(level, logger.tag, text);
    }

    /** The details of an error for a report: its kind and message. */
    public static String I(Throwable error, ignitereport.IgniteErrorType type) {
        return type + ": " + error;
    }

    /** Whether a text is null or empty. */
    public static boolean U(String text) {
        return text == null || text.isEmpty();
    }

    /** Whether a text holds something other than blanks. */
    public static boolean W(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** Whether a map is null or empty. */
    public static boolean V(java.util.HashMap map) {
        return map == null || map.isEmpty();
    }
}
