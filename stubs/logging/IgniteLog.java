// Stand-in for the Ignite SDK's logger: formats the message and writes it to Logcat.
package logging;

import android.util.Log;

public final class IgniteLog {
    public static void log(String format, Object... args) {
        Log.d("Ignite", String.format(format, args));
    }
}
