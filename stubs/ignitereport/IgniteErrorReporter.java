// Stand-in for an outside SDK's type (Digital Turbine Ignite, renamed package ignitereport): reports an event
// with its details; no network here, so it logs and keeps them.
package ignitereport;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class IgniteErrorReporter {
    public static final List<String> reported = new ArrayList<>();

    public static void report(IgniteEventType type, String details) {
        synchronized (reported) {
            reported.add(type + ": " + details);
        }
        Log.w("Ignite", type + ": " + details);
    }
}
