// Stand-in for an ad SDK's network monitor (here under the renamed package connectivity that the
// game imports): it keeps the set of networks the system reports as available.
package connectivity;

import android.net.Network;

import java.util.HashSet;

public final class NetworkMonitor {
    public final HashSet<Network> available = new HashSet<>();

    public static void onNetworkChanged(NetworkMonitor monitor, Network network, boolean isAvailable) {
        synchronized (monitor.available) {
            if (isAvailable) {
                monitor.available.add(network);
            } else {
                monitor.available.remove(network);
            }
        }
    }
}
