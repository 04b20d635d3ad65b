// Stand-in for the Helpshift SDK's logger (renamed package logging): debug logs a line and keeps it in memory.
package logging;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class Logger {
    public static final List<String> lines = new ArrayList<>();

    public static void debug(String tag, String message, Throwable error) {
        synchronized (lines) {
            lines.add(tag + ": " + message);
        }
        Log.d(tag, message, error);
    }

    public static void log(String tag, String message, Throwable error) {
        synchronized (lines) {
            lines.add(tag + ": " + message);
        }
        Log.i(tag, message, error);
    }

    public static void logError(String tag, String message, Throwable error) {
        synchronized (lines) {
            lines.add(tag + ": " + message);
        }
        Log.e(tag, message, error);
    }
}
