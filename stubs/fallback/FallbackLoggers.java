// Stand-in for the Datadog-like monitoring SDK (renamed package fallback): the internal logger used when no
// SDK instance is bound.
package fallback;

import sdklog.SdkLogger;

public final class FallbackLoggers {
    public static final SdkLogger unbound = new SdkLogger("Monitoring");
}
