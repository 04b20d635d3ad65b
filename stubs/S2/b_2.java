// Stand-in for an outside SDK's obfuscated type (media player library, S2.b_2): p logs an error.
package S2;

import android.util.Log;

public final class b_2 {
    public static void p(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
