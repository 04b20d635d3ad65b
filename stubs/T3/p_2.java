// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, T3.p_2): writes one log line, stamped
// with the time since the core started, to the crash log (here: Logcat).
package T3;

import android.util.Log;

public final class p_2 implements Runnable {
    public final r_2 core;
    public final long elapsedMs;
    public final String message;
    public final int kind;

    public p_2(r_2 core, long elapsedMs, String message, int kind) {
        this.core = core;
        this.elapsedMs = elapsedMs;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("FirebaseCrashlytics", elapsedMs + " " + message);
    }
}
