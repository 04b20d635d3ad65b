// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxRewardedAdListener): rewarded ad events.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
