/*
 * Bundles captured arguments for one of two deferred calls, so a single class can act both as an
 * AtomConsumer for a limit-ad-tracking result and as a HyBid advertising-ID listener. Each
 * constructor fills the same six Object-typed fields with a different set of values. Only the
 * callback that matches the constructor used reads them back with the right casts. An instance
 * must therefore be handed only to the interface its constructor was built for.
 */
package com.belrivia.atom.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivia.atom.sdk.models.config.ConfigRequest;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;

import net.pubnative.lite.sdk.models.AdRequestFactory;
import net.pubnative.lite.sdk.models.AdSize;
import net.pubnative.lite.sdk.models.OpenRTBAdRequestFactory;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;

public final class AdvertisingIdCallback implements AtomConsumer, HyBidAdvertisingId.Listener {
    public final Object extra;
    public final boolean flag;
    public final Object listener;
    public final String name;
    public final Object owner;
    public final Object context;

    /**
     * Sets up the HyBid path: str2 goes into extra and adSize into context, which is where
     * onHyBidAdvertisingIdFinish casts them back from.
     */
    public AdvertisingIdCallback(OpenRTBAdRequestFactory openRTBAdRequestFactory, String str, String str2, AdSize adSize, boolean z, AdRequestFactory.Callback callback) {
        this.owner = openRTBAdRequestFactory;
        this.name = str;
        this.extra = str2;
        this.context = adSize;
        this.flag = z;
        this.listener = callback;
    }

    /**
     * Sets up the Atom initialisation path: the builder goes into extra and the Android Context
     * into context, as accept expects.
     */
    public AdvertisingIdCallback(SharedPreferences sharedPreferences, ConfigRequest.Builder builder, Context context, String str, boolean z, Atom.AtomInitialisationListener atomInitialisationListener) {
        this.owner = sharedPreferences;
        this.extra = builder;
        this.context = context;
        this.name = str;
        this.flag = z;
        this.listener = atomInitialisationListener;
    }

    @Override // com.belrivia.atom.sdk.utils.fi.AtomConsumer
    public void accept(Object obj) {
        Boolean isLATAsBoolean = (Boolean) obj;
        String str = this.name;
        boolean z = this.flag;
        Atom.onLimitAdTrackingChecked((SharedPreferences) this.owner, (ConfigRequest.Builder) this.extra, (Context) this.context, str, z, (Atom.AtomInitialisationListener) this.listener, isLATAsBoolean);
    }

    @Override // net.pubnative.lite.sdk.utils.HyBidAdvertisingId.Listener
    public void onHyBidAdvertisingIdFinish(String str, Boolean bool) {
        String str2 = (String) this.extra;
        // Passes on the stored request arguments, followed by the advertising ID and the flag that
        // the listener delivers, in that order.
        OpenRTBAdRequestFactory.a((OpenRTBAdRequestFactory) this.owner, this.name, str2, (AdSize) this.context, this.flag, (AdRequestFactory.Callback) this.listener, str, bool);
    }
}
