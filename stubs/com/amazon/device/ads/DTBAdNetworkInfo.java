// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdNetworkInfo): names the mediation network of a request.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
