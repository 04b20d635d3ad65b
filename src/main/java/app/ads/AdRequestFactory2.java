/*
 * Builds AdMob ad requests that carry the configured request agent and a fixed network-extras
 * bundle, and attaches the query as the ad string when it is not empty.
 */
package app.ads;

import app.util.StringParser;

import app.config.EventKey;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory2 {
    public EventKey config;

    public final AdRequest buildRequest(String query) {
        // A null query throws here, so callers must pass a string; an empty one yields a request
        // without an ad string.
        if (query.isEmpty()) {
            return newRequestBuilder().build();
        }
        return newRequestBuilder().setAdString(query).build();
    }

    public final AdRequest.Builder newRequestBuilder() {
        // config must be set before any build call, because its request agent is read on every
        // builder.
        return new AdRequest.Builder().setRequestAgent(config.requestAgent)
                .addNetworkExtrasBundle(AdMobAdapter.class, StringParser.bundleOf("query_info_type", "requester_type_5"));
    }
}
