// Stand-in for Firebase core (renamed package platform, FirebaseApp): the default app and its components.
// initialize keeps the first default app, as a second call would find it already set up.
package platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import remoteconfig.ConfigProvider;

public final class PlatformApp {
    private static PlatformApp defaultApp;

    private final Map<Class<?>, Object> components = new HashMap<>();

    private PlatformApp(Context context) {
        components.put(ConfigProvider.class, new ConfigProvider(context));
    }

    public static synchronized PlatformApp initialize(Context context) {
        if (defaultApp == null) defaultApp = new PlatformApp(context.getApplicationContext());
        return defaultApp;
    }

    public static synchronized PlatformApp getDefault() {
        if (defaultApp == null) throw new IllegalStateException("Default PlatformApp is not initialized");
        return defaultApp;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }
}
