// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdNetwork): the mediation network bids are made for.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
