package app.dispatch;

import android.view.View;
import android.widget.RelativeLayout;

import adview.Slot;

import app.game.AdController2;
import app.game.AdManager;
import app.game.BannerAd;
import app.game.ConsentDismissListener;
import app.game.ConsentHelper;
import app.game.ConsentListener;
import app.game.MrecAdController;
import app.game.NativeAdPool;
import app.game.PrivacyFormListener;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Consent work that must run on the UI thread. Kind 1 runs once the ad SDK has initialised and
 * asks UMP for the current consent information; ConsentListener then grants consent or shows the
 * form. Kind 2 (the Consent settings button) opens UMP's privacy options form, and
 * PrivacyFormListener compares the consent before and after it. Kind 3 shows the consent form again
 * if consent is still required. Kind 4 (once the game has started) builds the banner and the post-game
 * MREC views and the store's native ad pool and loads their first ads.
 */
public final class UiTasks implements Runnable {
    public final int kind;

    public UiTasks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        GS60_Android_Main activity = GS60_Android_Main.instance;
        if (activity == null) {
            return;
        }
        try {
            switch (this.kind) {
                case 1: {
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
                    activity.consentInformation.requestConsentInfoUpdate(activity, params, new ConsentListener(activity),
                            formError -> GS60_Android_Application.logError("[UMP] requestConsentInfoUpdate error: "
                                    + formError.getMessage() + " [" + formError.getErrorCode() + "]"));
                    break;
                }
                case 3: {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentDismissListener(activity,
                            activity.consentInformation.getConsentStatus(), ConsentHelper.getInstance(activity)));
                    break;
                }
                case 4: {
                    AdManager clock = GS60_Android_Main.game.clock;
                    // The banner: the fetch task's slot, preloaded (mode 0) while it waits (state 1).
                    BannerAd banner = new BannerAd();
                    banner.adView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", activity);
                    banner.adView.setListener(banner);
                    banner.adView.setRevenueListener(banner);
                    banner.requestReason = "init_app";
                    banner.state = 1;
                    clock.fetchTask = new AdController2();
                    clock.fetchTask.manager = clock;
                    clock.fetchTask.pending = banner;
                    banner.requestAd();
                    // The MREC of the post-game screen (mrec_postgame): hidden until showMrec, loaded
                    // once and paused (type 0) so it is ready (state 2) when shown.
                    MrecAdController mrec = new MrecAdController();
                    mrec.adView = new MaxAdView("YOUR_MAX_MREC_AD_UNIT_ID", MaxAdFormat.MREC, activity);
                    mrec.adView.setListener(mrec);
                    mrec.adView.setRevenueListener(mrec);
                    mrec.adView.setLayoutParams(new RelativeLayout.LayoutParams(
                            AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.MREC.getSize().getWidth()),
                            AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.MREC.getSize().getHeight())));
                    mrec.adView.setVisibility(View.GONE);
                    mrec.title = "init_app";
                    clock.crossPromoSlot = new Slot(mrec);
                    mrec.requestAd();
                    // The store's native ads: one pool, placed in the store's cells (bannerListener) and
                    // read by the store for its loaded ads; it starts loading once its container is in.
                    clock.bannerListener = new NativeAdPool();
                    clock.loadedNativeAds = clock.bannerListener;
                    break;
                }
                default: {
                    // The snapshot is taken before the form opens, so the listener sees what changed.
                    ConsentHelper before = ConsentHelper.getInstance(activity);
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, new PrivacyFormListener(activity, before));
                    break;
                }
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }
}
