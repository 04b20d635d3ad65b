// Stand-in for the Datadog-like monitoring SDK (renamed package logsfeature): the "logs" feature. Its
// dataWriter is the in-memory queue of log events that the real SDK would upload.
package logsfeature;

import feature.CoreApi;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import logsconfig.LogsSettings;

public final class LogsModule {
    public final String name = "logs";
    public final List<String> dataWriter = Collections.synchronizedList(new ArrayList<>());

    public LogsModule(CoreApi core, LogsSettings settings) {
    }
}
