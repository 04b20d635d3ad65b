/*
 * Receives system network callbacks and routes them by callbackType: type 0 refreshes
 * HttpRequest's network state from its ConnectivityManager owner, and any other type reports
 * availability changes to a NetworkMonitor owner.
 */
package app.game;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    // 0: owner is a ConnectivityManager whose state is passed to HttpRequest; otherwise owner is a NetworkMonitor
    public final int callbackType;
    public final Object owner;

    public NetworkChangeCallback(Object owner, int callbackType) {
        this.callbackType = callbackType;
        this.owner = owner;
    }

    public final void onAvailable(Network network) {
        switch (this.callbackType) {
            case 0:
                super.onAvailable(network);
                HttpRequest.updateNetworkState((ConnectivityManager) this.owner);
                break;
            default:
                connectivity.NetworkMonitor.onNetworkChanged((connectivity.NetworkMonitor) this.owner, network, true);
        }
    }

    public final void onLost(Network network) {
        switch (this.callbackType) {
            case 0:
                super.onLost(network);
                HttpRequest.updateNetworkState((ConnectivityManager) this.owner);
                break;
            default:
                // Lost networks are reported with false and available ones with true, so the
                // monitor can track each Network separately.
                connectivity.NetworkMonitor.onNetworkChanged((connectivity.NetworkMonitor) this.owner, network, false);
        }
    }

    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (this.callbackType) {
            case 0:
                // For type 0 a capability change also passes the new capabilities to
                // HttpRequest.transportType before the state refresh; other types only run the
                // base method.
                super.onCapabilitiesChanged(network, capabilities);
                capabilities.hasCapability(11);
                HttpRequest.transportType(capabilities);
                HttpRequest.updateNetworkState((ConnectivityManager) this.owner);
                break;
            default:
                super.onCapabilitiesChanged(network, capabilities);
        }
    }
}
