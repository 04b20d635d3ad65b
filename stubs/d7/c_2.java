// Stand-in for an outside SDK's obfuscated type (monitoring SDK, d7.c_2): w sends one line to a remote
// logger with its level, error and extra attributes.
package d7;

import java.util.Map;
import remotelog.RemoteLogger;

public final class c_2 {
    public static void w(RemoteLogger logger, int level, String message, Throwable error, Map<String, Object> attributes) {
        RemoteLogger.log(logger, level, message, error, attributes);
    }
}
