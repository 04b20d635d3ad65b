// Stand-in for the Datadog-like monitoring SDK (renamed package monitor): the registry of SDK core instances,
// the instance-id hasher and the lookup of an instance by name (null = the default one).
package monitor;

import feature.CoreApi;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import sdklog.SdkLogger;

public final class Monitoring {
    public static final Registry registry = new Registry();
    public static final Hasher hasher = new Hasher();

    public static CoreApi getInstance(String name) {
        synchronized (registry) {
            return registry.instances.get(name == null ? "_dd.sdk_core.default" : name);
        }
    }

    public static final class Registry {
        public final Map<String, CoreApi> instances = new HashMap<>();
        public final SdkLogger logger = new SdkLogger("MonitoringRegistry");
    }

    public static final class Hasher {
        // SHA-1 as hex, or null when the digest is not available.
        public String hash(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    }
}
