// Stand-in for an outside SDK's type (Digital Turbine Ignite, renamed package ignitelog): the SDK's logger.
package ignitelog;

import android.util.Log;

public final class IgniteLoggers {
    public static final IgniteLoggers instance = new IgniteLoggers();

    public Logger logger = new Logger();

    public static final class Logger {
        public void e(String message, Throwable error) {
            Log.e("Ignite", message, error);
        }
    }
}
