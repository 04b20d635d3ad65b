// Stand-in for the Helpshift SDK's logger (renamed package logs): writes to Logcat.
package logs;

import android.util.Log;

public final class HSLogger {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }
}
