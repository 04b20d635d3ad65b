// Stand-in for an outside SDK's type (Helpshift SDK config, renamed package config): config values by key and
// user key.
package config;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigClient {
    public final Map<String, String> values = new HashMap<>();

    public String getValue(String key, String userKey) {
        return values.get(key + "/" + userKey);
    }
}
