// Stand-in for the Datadog-like monitoring SDK (renamed package sdkcore): one SDK core, holding its settings,
// user info and registered features.
package sdkcore;

import android.content.Context;
import feature.CoreApi;
import java.util.HashMap;
import java.util.Map;
import logsfeature.LogsModule;
import sdklog.SdkLogger;
import setup.SdkSettings;

public final class CoreInstance implements CoreApi {
    public final String instanceId;
    public final String name;
    public SdkSettings settings;
    public String userId;
    public Map<String, ?> userExtraInfo;
    private final Map<String, FeatureHolder> features = new HashMap<>();
    private final CoreFeature coreFeature;
    private final SdkLogger logger;

    public CoreInstance(Context context, String instanceId, String name) {
        this.instanceId = instanceId;
        this.name = name;
        this.coreFeature = new CoreFeature(context);
        this.logger = new SdkLogger(name);
    }

    /**
     * Only stores the settings, unlike the real SDK core, whose initialize also sets up its core
     * feature.
     */
    public void initialize(SdkSettings settings) {
        this.settings = settings;
    }

    public CoreFeature coreFeature() {
        return coreFeature;
    }

    @Override
    public synchronized void setUserInfo(String id, String name, String email, Map<String, ?> extraInfo) {
        userId = id;
        userExtraInfo = extraInfo;
    }

    @Override
    public synchronized void registerFeature(LogsModule feature) {
        features.put(feature.name, new FeatureHolder(feature));
    }

    @Override
    public synchronized FeatureHolder getFeature(String name) {
        return features.get(name);
    }

    @Override
    public SdkLogger internalLogger() {
        return logger;
    }

    public static final class CoreFeature {
        public final ContextProvider contextProvider;

        CoreFeature(Context context) {
            contextProvider = new ContextProvider(context);
        }
    }

    // The app facts attached to events; refresh reads them again.
    public static final class ContextProvider {
        private final Context context;
        public String packageName;

        ContextProvider(Context context) {
            this.context = context;
        }

        public void refresh() {
            packageName = context.getPackageName();
        }
    }
}
