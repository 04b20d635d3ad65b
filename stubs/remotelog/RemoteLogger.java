// Stand-in for the Datadog-like monitoring SDK (renamed package remotelog): a logger with shared attributes
// that hands each line, with those attributes, to its sink.
package remotelog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import logs.LogSink;

public final class RemoteLogger {
    public final LogSink sink;
    public final Map<String, Object> attributes = new ConcurrentHashMap<>();

    public RemoteLogger(LogSink sink) {
        this.sink = sink;
    }

    public static void log(RemoteLogger logger, int level, String message, Throwable error, Map<String, Object> extra) {
        Map<String, Object> merged = new HashMap<>(logger.attributes);
        merged.putAll(extra);
        logger.sink.handleLog(level, message, error, merged);
    }
}
