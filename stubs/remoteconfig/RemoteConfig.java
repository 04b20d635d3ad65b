// Stand-in for Firebase Remote Config (renamed package remoteconfig, FirebaseRemoteConfig). Nothing is
// fetched: getAll() gives the values of the defaults stored in defaultsCache.
package remoteconfig;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import configstore.ConfigSnapshot;
import configstore.ConfigValue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import settings.ConfigSettings;

/**
 * Before any put to defaultsCache, getAll returns an empty map; after one, it maps each default
 * key to optString's text of its value, and put's Task is already complete.
 */
public final class RemoteConfig {
    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    public final SnapshotCache defaultsCache = new SnapshotCache();
    private volatile ConfigSettings settings = new ConfigSettings();

    RemoteConfig(Context context) {
        this.context = context;
    }

    public Void applySettings(ConfigSettings settings) {
        this.settings = settings;
        return null;
    }

    public Map<String, ConfigValue> getAll() {
        Map<String, ConfigValue> all = new HashMap<>();
        ConfigSnapshot snapshot = defaultsCache.snapshot;
        if (snapshot != null) {
            for (Iterator<String> keys = snapshot.defaults.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, new ConfigValue(snapshot.defaults.optString(key)));
            }
        }
        return all;
    }

    public static final class SnapshotCache {
        volatile ConfigSnapshot snapshot;

        public Task<ConfigSnapshot> put(ConfigSnapshot snapshot) {
            this.snapshot = snapshot;
            return Tasks.forResult(snapshot);
        }
    }
}
