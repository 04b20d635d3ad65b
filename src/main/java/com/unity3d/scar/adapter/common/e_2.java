/*
 * Declares three operations, one each for banner, interstitial and rewarded ad handlers. Each
 * takes a Context, a GameClock and the matching Scar handler. The banner operation also takes the
 * client BannerView, a width and a height.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

public interface e_2 {
    void c(Context context, BannerView clientBannerWrapper, admeta.GameClock gameClock, int width, int height, ScarBannerAdHandler scarBannerAdHandler);

    void a(Context context, admeta.GameClock gameClock, ScarInterstitialAdHandler scarInterstitialAdHandler);

    void b(Context context, admeta.GameClock gameClock, ScarRewardedAdHandler scarRewardedAdHandler);
}
