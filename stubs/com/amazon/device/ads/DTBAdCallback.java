// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdCallback): the result of a bid request.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
