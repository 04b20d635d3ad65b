// Stand-in for the Datadog-like monitoring SDK (renamed package noop): a sink that drops every line.
package noop;

import java.util.Map;
import logs.LogSink;

public final class SilentLogSink implements LogSink {
    public SilentLogSink(int level) {
    }

    @Override
    public void handleLog(int level, String message, Throwable error, Map<String, Object> attributes) {
    }
}
