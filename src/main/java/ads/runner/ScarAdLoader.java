/*
 * Starts SCAR banner, interstitial and rewarded ad loads using one of two ad-object families,
 * chosen by mode. Mode 0 builds the Gma classes with an AdRequestFactory2, and any other value
 * builds the scarads classes with an AdRequestFactory. Each method builds the ad object and
 * attaches a listener that wraps the caller's handler and the ad. It then posts the load through
 * TaskPoster, so the load runs later rather than inside the call. Full-screen loads go through
 * TaskRunner, whose kinds 0 to 3 tell it which ad class to cast to; banners go through
 * TaskRunnable.
 */
package ads.runner;

import gmascar.GmaBannerAd;
import gmascar.GmaBannerListener;
import gmascar.GmaFullScreenAd;
import gmascar.GmaInterstitialListener;
import gmascar.GmaRewardedListener;

import bridge.SdkBridge;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import j$.util.concurrent.ConcurrentHashMap;

import threading.TaskPoster;

import app.ads.AdRequestFactory2;

import adrequests.AdRequestFactory;

import admeta.AdMetadata;
import admeta.LoaderConfig;

import scarads.BannerAd;
import scarads.BannerListener;
import scarads.FullScreenAd;
import scarads.InterstitialListener;
import scarads.RewardedListener;

public final class ScarAdLoader implements com.unity3d.scar.adapter.common.e_2 {

    /**
     * Picks the ad family for every load and is fixed at construction, so one loader never mixes
     * the two families.
     */
    public final int mode;
    public final com.unity3d.scar.adapter.common.c_2 adapter;
    public final ConcurrentHashMap adCache;
    /**
     * Must be set before any load and must match mode: an AdRequestFactory2 when mode is 0, an
     * AdRequestFactory otherwise. A mismatch makes the cast in each load method throw
     * ClassCastException.
     */
    public Object factoryConfig;
    public LoaderConfig loaderConfig;
    public SdkBridge sdkBridge;

    public ScarAdLoader(com.unity3d.scar.adapter.common.c_2 adapter, int mode) {
        this.mode = mode;
        adCache = new ConcurrentHashMap();
        this.adapter = adapter;
    }

    /**
     * Copies the size and target view onto the ad and gives it a fresh AdView for the context
     * before posting, so the posted task sees a fully set-up ad. The second TaskRunnable argument
     * repeats the branch: 0 for Gma, 1 otherwise.
     */
    @Override
    public final void c(Context context, BannerView bannerView, AdMetadata metadata, int width, int height, ScarBannerAdHandler scarAdHandler) {
        switch (mode) {
            case 0 -> {
                GmaBannerAd bannerAd = new GmaBannerAd(context, metadata, (AdRequestFactory2) factoryConfig, adapter, 0);
                bannerAd.bannerView = bannerView;
                bannerAd.width = width;
                bannerAd.height = height;
                bannerAd.adView = new AdView(context);
                bannerAd.listener = new GmaBannerListener(scarAdHandler, bannerAd);
                TaskPoster.post(new TaskRunnable(bannerAd, 0));
            }
            default -> {
                BannerAd bannerAd = new BannerAd(context, metadata, (AdRequestFactory) factoryConfig, adapter, 1);
                bannerAd.bannerView = bannerView;
                bannerAd.width = width;
                bannerAd.height = height;
                bannerAd.adView = new AdView(context);
                bannerAd.listener = new BannerListener(scarAdHandler, bannerAd);
                TaskPoster.post(new TaskRunnable(bannerAd, 1));
            }
        }
    }

    /**
     * Interstitial loads pass ad type 0 to both ad classes. The TaskRunner kind, 0 for Gma and 2
     * otherwise, is what tells run() which class to cast the ad to. The loader, the ad and the
     * metadata fill the runner's target, param and lock slots.
     */
    @Override
    public final void a(Context context, AdMetadata metadata, ScarInterstitialAdHandler scarAdHandler) {
        switch (mode) {
            case 0 -> {
                GmaFullScreenAd fullScreenAd = new GmaFullScreenAd(context, metadata, (AdRequestFactory2) factoryConfig, adapter, 0);
                fullScreenAd.listener = new GmaInterstitialListener(scarAdHandler, fullScreenAd);
                TaskPoster.post(new TaskRunner(this, fullScreenAd, metadata, 0));
            }
            default -> {
                FullScreenAd fullScreenAd = new FullScreenAd(context, metadata, (AdRequestFactory) factoryConfig, adapter, 0);
                fullScreenAd.listener = new InterstitialListener(scarAdHandler, fullScreenAd);
                TaskPoster.post(new TaskRunner(this, fullScreenAd, metadata, 2));
            }
        }
    }

    /**
     * Rewarded counterpart of the interstitial path: ad type 1, with TaskRunner kind 1 for Gma and
     * 3 otherwise.
     */
    @Override
    public final void b(Context context, AdMetadata metadata, ScarRewardedAdHandler scarAdHandler) {
        switch (mode) {
            case 0 -> {
                GmaFullScreenAd fullScreenAd = new GmaFullScreenAd(context, metadata, (AdRequestFactory2) factoryConfig, adapter, 1);
                fullScreenAd.listener = new GmaRewardedListener(scarAdHandler, fullScreenAd);
                TaskPoster.post(new TaskRunner(this, fullScreenAd, metadata, 1));
            }
            default -> {
                FullScreenAd fullScreenAd = new FullScreenAd(context, metadata, (AdRequestFactory) factoryConfig, adapter, 1);
                fullScreenAd.listener = new RewardedListener(scarAdHandler, fullScreenAd);
                TaskPoster.post(new TaskRunner(this, fullScreenAd, metadata, 3));
            }
        }
    }
}
