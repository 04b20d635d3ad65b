// Stand-in for the Datadog-like monitoring SDK (renamed package setup): the SDK configuration.
package setup;

import java.util.Map;

public final class SdkSettings {
    public static final CoreOptions defaultCoreOptions = new CoreOptions(CoreOptions.Site.US1);

    public final CoreOptions coreOptions;
    public final String clientToken;
    public final String env;
    public final String variant;
    public final String service;
    public final boolean crashReportsEnabled;
    public final Map<String, Object> additionalConfig;

    public SdkSettings(CoreOptions coreOptions, String clientToken, String env, String variant, String service,
            boolean crashReportsEnabled, Map<String, Object> additionalConfig) {
        this.coreOptions = coreOptions;
        this.clientToken = clientToken;
        this.env = env;
        this.variant = variant;
        this.service = service;
        this.crashReportsEnabled = crashReportsEnabled;
        this.additionalConfig = additionalConfig;
    }
}
