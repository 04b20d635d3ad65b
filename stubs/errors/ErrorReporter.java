// Stand-in for the Ignite SDK's error reporter (renamed package errors): writes the error to Logcat.
package errors;

import android.util.Log;

public final class ErrorReporter {
    public static void report(ErrorCode code, Exception error) {
        Log.w("Ignite", code.name(), error);
    }
}
