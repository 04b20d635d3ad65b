// Stand-in for an outside SDK's type (ad mediation adapter's ad registry, named here as its callers name it):
// loaded ads by placement id.
package ads.runner;

import java.util.concurrent.ConcurrentHashMap;

public final class AdRegistry {
    public final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();
}
