// Stand-in for the Ignite SDK's authentication component: the bound service, if any, and the
// service version read from it.
package ignite;

import versions.AssetSource;

public final class IgniteAuthenticator {
    public IgniteService service;
    public AssetSource serviceVersion;

    public boolean isServiceBound() {
        return service != null;
    }
}
