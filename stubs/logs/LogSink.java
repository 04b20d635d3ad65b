// Stand-in for the Datadog-like monitoring SDK (renamed package logs): where a logger's lines go.
package logs;

import java.util.Map;

public interface LogSink {
    void handleLog(int level, String message, Throwable error, Map<String, Object> attributes);
}
