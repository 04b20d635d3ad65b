// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdRequest): a bid request. No bids ever come back:
// loadAd reports NO_FILL to its callback on the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    public final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        final AdError error = new AdError(AdError.ErrorCode.NO_FILL,
                sizes.length == 0 ? "No ad sizes set" : "No bid for slot " + sizes[0].slotUUID);
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
    }
}
