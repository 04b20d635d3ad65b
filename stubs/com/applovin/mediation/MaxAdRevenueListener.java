// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdRevenueListener): impression revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
