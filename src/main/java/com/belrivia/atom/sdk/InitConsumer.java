/*
 * Holds the inputs of an Atom initialisation step while a consent-region check runs, then hands
 * them with the Boolean result to Atom.onConsentRegionChecked. The constructor sets all seven
 * fields, and accept passes them on unchanged. The incoming value is cast to Boolean, so the
 * caller must deliver a Boolean or null.
 */
package com.belrivia.atom.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivia.atom.sdk.consent.ConsentCountryChecker;
import com.belrivia.atom.sdk.models.config.ConfigRequest;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;

public final class InitConsumer implements AtomConsumer {
    public final String appId;
    public final boolean enabled;
    public final Atom.AtomInitialisationListener listener;
    public final Context context;
    public final ConsentCountryChecker countryChecker;
    public final SharedPreferences prefs;
    public final ConfigRequest.Builder requestBuilder;

    public InitConsumer(ConsentCountryChecker consentCountryChecker, SharedPreferences sharedPreferences, ConfigRequest.Builder builder, Context context, String str, boolean z, Atom.AtomInitialisationListener atomInitialisationListener) {
        this.listener = atomInitialisationListener;
        this.countryChecker = consentCountryChecker;
        this.prefs = sharedPreferences;
        this.requestBuilder = builder;
        this.context = context;
        this.appId = str;
        this.enabled = z;
    }

    @Override
    public final void accept(Object obj) {
        Boolean isEAA = (Boolean) obj;
        SharedPreferences sharedPreferences = this.prefs;
        Context context = this.context;
        // The argument order differs from the constructor: listener comes first, then checker,
        // prefs, builder, context, appId, enabled and the region flag.
        Atom.onConsentRegionChecked(this.listener, this.countryChecker, sharedPreferences, this.requestBuilder, context, this.appId, this.enabled, isEAA);
    }
}
