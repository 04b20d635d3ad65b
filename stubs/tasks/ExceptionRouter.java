// Stand-in for the coroutine library's exception handler call (renamed package tasks): reports an
// uncaught task failure to Logcat.
package tasks;

import android.util.Log;
import scopes.EmptyContext;

public final class ExceptionRouter {
    public static void handle(EmptyContext context, Throwable cause) {
        Log.e("Tasks", "Uncaught task failure", cause);
    }
}
