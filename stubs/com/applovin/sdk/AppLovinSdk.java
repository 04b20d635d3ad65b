// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdk): one instance; initialize completes at
// once and calls its listener on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private AppLovinSdkConfiguration configuration;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public synchronized boolean isInitialized() {
        return configuration != null;
    }

    /**
     * Here initialization completes at once with an empty configuration, whereas the real SDK
     * contacts its servers before calling the listener.
     */
    public synchronized void initialize(AppLovinSdkInitializationConfiguration initConfig, final SdkInitializationListener listener) {
        if (configuration == null) {
            configuration = new AppLovinSdkConfiguration();
        }
        final AppLovinSdkConfiguration config = configuration;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(config));
        }
    }
}
