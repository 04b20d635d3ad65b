// Stand-in for the Datadog-like monitoring SDK (renamed package logs): the sink that queues log events for
// upload. Here a sampled event is written to Logcat and queued as a JSON line in the logs feature's
// dataWriter; nothing is uploaded.
package logs;

import android.util.Log;
import feature.CoreApi;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import registry.NamedRegistry;
import sampling.PercentSampler;

public final class RemoteLogSink implements LogSink {
    private final String service;
    private final NamedRegistry loggerName;
    private final List<String> dataWriter;
    private final PercentSampler sampler;
    private final int minLevel;

    public RemoteLogSink(String service, NamedRegistry loggerName, CoreApi core, List<String> dataWriter,
            boolean networkInfo, boolean bundleWithTraces, PercentSampler sampler, int minLevel) {
        this.service = service;
        this.loggerName = loggerName;
        this.dataWriter = dataWriter;
        this.sampler = sampler;
        this.minLevel = minLevel;
    }

    @Override
    public void handleLog(int level, String message, Throwable error, Map<String, Object> attributes) {
        if (level < minLevel || !sampler.sample()) return;
        Log.println(level, loggerName.name, error == null ? message : message + "\n" + Log.getStackTraceString(error));
        try {
            JSONObject event = new JSONObject(attributes);
            event.put("service", service).put("logger", loggerName.name).put("level", level).put("message", message);
            if (error != null) event.put("error", Log.getStackTraceString(error));
            dataWriter.add(event.toString());
        } catch (JSONException ignored) {
            // Only non-finite numbers fail here, and none are put.
        }
    }
}
