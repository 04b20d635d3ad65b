// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdkConfiguration): the configuration handed
// to the initialization listener; it carries nothing the game reads.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
