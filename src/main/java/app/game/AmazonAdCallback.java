/*
 * Hands an Amazon bid result for a rewarded ad to the shared RewardedAd, then starts its load.
 * Success and failure each log a load event, set state 2 or 3, attach the response or error to the
 * MaxRewardedAd as a local extra parameter, set requestReason to init_app and call loadAd(false)
 * for a fresh request.
 */
package app.game;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import app.player.GeneralUtil;
import ads.runner.MixedEventHandler;

public final class AmazonAdCallback implements DTBAdCallback {
    public final RewardedAd rewardedAd;

    public AmazonAdCallback(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override // com.amazon.device.ads.DTBAdCallback
    public final void onFailure(AdError adError) {
        RewardedAd rewardedAd = this.rewardedAd;
        // State -1 makes both callbacks drop the result, so no event is logged and no load starts.
        if (rewardedAd.state == -1) {
            return;
        }
        AdError.ErrorCode code = adError.getCode();
        adError.getMessage();
        // The event gets the error code's enum ordinal, not a numeric SDK code.
        int ordinal = code.ordinal();
        MixedEventHandler eventHandler = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:load:failed:network", "network_name", "amazon");
        eventHandler.putString("ad_type", "rewarded");
        eventHandler.putTimestamp(ordinal, "error_code");
        eventHandler.flushEvents();
        rewardedAd.state = 3;
        rewardedAd.ad.setLocalExtraParameter("amazon_ad_error", adError);
        rewardedAd.requestReason = "init_app";
        // The extra parameter is attached before this load starts, so this request is made with it
        // in place.
        rewardedAd.loadAd(false);
    }

    @Override // com.amazon.device.ads.DTBAdCallback
    public final void onSuccess(DTBAdResponse dTBAdResponse) {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd.state == -1) {
            return;
        }
        GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:load:completed:network", "network_name", "amazon"), "ad_type", "rewarded", "ads_params", "{}");
        rewardedAd.state = 2;
        rewardedAd.ad.setLocalExtraParameter("amazon_ad_response", dTBAdResponse);
        rewardedAd.requestReason = "init_app";
        rewardedAd.loadAd(false);
    }
}
