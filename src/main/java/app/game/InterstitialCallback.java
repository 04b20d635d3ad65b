/*
 * Feeds Amazon bid results into the interstitial listener. Success stores the response and sets
 * retryIndex to 2; failure stores the error and sets it to 3. Both log a network event and call
 * loadOrRetry(false). A retryIndex of -1 makes both callbacks ignore the result.
 */
package app.game;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.runner.MixedEventHandler;
import app.game.MathUtil.Interpolator;

public final class InterstitialCallback implements DTBAdCallback {
    public final InterstitialAdListener slot;

    public InterstitialCallback(InterstitialAdListener interstitialAdListener) {
        this.slot = interstitialAdListener;
    }

    @Override
    public final void onFailure(AdError adError) {
        InterstitialAdListener interstitialAdListener = this.slot;
        if (interstitialAdListener.retryIndex != -1) {
            AdError.ErrorCode code = adError.getCode();
            adError.getMessage();
            // The ordinal of the SDK's error-code enum is sent as error_code; the message is
            // fetched and not used.
            int codeValue = code.ordinal();
            MixedEventHandler createEvent = Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:load:failed:network", "network_name", "amazon");
            createEvent.putString("ad_type", "interstitial");
            createEvent.putLong(codeValue, "error_code");
            createEvent.send();
            interstitialAdListener.retryIndex = 3;
            // The bid outcome goes onto the interstitial as a local extra before loadOrRetry runs.
            interstitialAdListener.interstitial.setLocalExtraParameter("amazon_ad_error", adError);
            interstitialAdListener.requestReason = "init_app";
            interstitialAdListener.loadOrRetry(false);
        }
    }

    @Override
    public final void onSuccess(DTBAdResponse dTBAdResponse) {
        InterstitialAdListener interstitialAdListener = this.slot;
        if (interstitialAdListener.retryIndex != -1) {
            Interpolator.putPairsAndApply(Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:load:completed:network", "network_name", "amazon"), "ad_type", "interstitial", "ads_params", "{}");
            // Storing 2 here lets a later check of retryIndex tell a received bid from a failed
            // one (3).
            interstitialAdListener.retryIndex = 2;
            interstitialAdListener.interstitial.setLocalExtraParameter("amazon_ad_response", dTBAdResponse);
            interstitialAdListener.requestReason = "init_app";
            interstitialAdListener.loadOrRetry(false);
        }
    }
}
