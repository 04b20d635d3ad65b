// Stand-in for Firebase Remote Config (renamed package remoteconfig): the component that hands out the
// default RemoteConfig.
package remoteconfig;

import android.content.Context;

public final class ConfigProvider {
    private final Context context;
    private RemoteConfig defaultConfig;

    public ConfigProvider(Context context) {
        this.context = context;
    }

    public synchronized RemoteConfig getDefault() {
        if (defaultConfig == null) defaultConfig = new RemoteConfig(context);
        return defaultConfig;
    }
}
