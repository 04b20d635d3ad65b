/*
 * Receives the Amazon result for an MREC ad owned by an MrecAdController and passes it on to the
 * controller's adView. Both outcomes log an event, record loadAttempts (3 after failure, 2 after
 * success), attach the error or response to adView as a local extra parameter, set title to
 * init_app and call requestAd; a controller whose loadAttempts is -1 is left untouched.
 */
package app.game;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.runner.MixedEventHandler;
import app.player.GeneralUtil;

public final class MrecAdCallback implements DTBAdCallback {
    public final MrecAdController owner;

    public MrecAdCallback(MrecAdController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(AdError error) {
        MrecAdController controller = this.owner;
        if (controller.loadAttempts == -1) {
            return;
        }
        AdError.ErrorCode code = error.getCode();
        error.getMessage();
        int ordinal = code.ordinal();
        MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:load:failed:network", "network_name", "amazon");
        event.putString("ad_type", "mrec");
        // error_code is the enum's ordinal, its position in AdError.ErrorCode, not a code number
        // defined by the library.
        event.putTimestamp(ordinal, "error_code");
        event.flushEvents();
        controller.loadAttempts = 3;
        controller.adView.setLocalExtraParameter("amazon_ad_error", error);
        controller.title = "init_app";
        controller.requestAd();
    }

    @Override
    public final void onSuccess(DTBAdResponse response) {
        MrecAdController controller = this.owner;
        if (controller.loadAttempts == -1) {
            return;
        }
        GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:load:completed:network", "network_name", "amazon"), "ad_type", "mrec", "ads_params", "{}");
        controller.loadAttempts = 2;
        controller.adView.setLocalExtraParameter("amazon_ad_response", response);
        controller.title = "init_app";
        controller.requestAd();
    }
}
