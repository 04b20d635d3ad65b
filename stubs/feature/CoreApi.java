// Stand-in for the Datadog-like monitoring SDK (renamed package feature): an SDK core instance.
package feature;

import java.util.Map;
import logsfeature.LogsModule;
import sdkcore.FeatureHolder;
import sdklog.SdkLogger;

public interface CoreApi {
    void setUserInfo(String id, String name, String email, Map<String, ?> extraInfo);

    void registerFeature(LogsModule feature);

    FeatureHolder getFeature(String name);

    SdkLogger internalLogger();
}
