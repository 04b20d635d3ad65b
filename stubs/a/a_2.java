// Stand-in for the Helpshift SDK's logger (obfuscated a.a_2): k logs a debug line and keeps it in memory.
package a;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public static final List<String> lines = new ArrayList<>();

    public static void k(String tag, String message, Throwable error) {
        synchronized (lines) {
            lines.add(tag + ": " + message);
        }
        Log.d(tag, message, error);
    }
}
