/*
 * Feeds Amazon bid results into the banner slot. On success or failure it logs a network event,
 * stores the response or error as a local extra on the MAX ad view, sets loadState (2 for success,
 * 3 for failure) and requests the banner ad. A loadState of -1 makes both callbacks do nothing.
 */
package app.game;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.runner.MixedEventHandler;
import app.game.MathUtil.Interpolator;

public final class AmazonBannerCallback implements DTBAdCallback {
    public final BannerAd slot;

    public AmazonBannerCallback(BannerAd slot) {
        this.slot = slot;
    }

    @Override
    public final void onFailure(AdError adError) {
        BannerAd slot2 = this.slot;
        if (slot2.loadState != -1) {
            AdError.ErrorCode code = adError.getCode();
            adError.getMessage();
            // The error code is reported as its enum ordinal; the message is read but dropped.
            int codeValue = code.ordinal();
            MixedEventHandler createEvent = Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:load:failed:network", "network_name", "amazon");
            createEvent.putString("ad_type", "banner");
            createEvent.putLong(codeValue, "error_code");
            createEvent.send();
            slot2.loadState = 3;
            // The extra is set before requestAd, so it is already on the view when requestAd calls
            // loadAd.
            slot2.adView.setLocalExtraParameter("amazon_ad_error", adError);
            slot2.requestReason = "init_app";
            slot2.requestAd();
        }
    }

    @Override
    public final void onSuccess(DTBAdResponse dTBAdResponse) {
        BannerAd slot2 = this.slot;
        if (slot2.loadState != -1) {
            Interpolator.putPairsAndApply(Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:load:completed:network", "network_name", "amazon"), "ad_type", "banner", "ads_params", "{}");
            slot2.loadState = 2;
            slot2.adView.setLocalExtraParameter("amazon_ad_response", dTBAdResponse);
            slot2.requestReason = "init_app";
            slot2.requestAd();
        }
    }
}
