// Stand-in for the Facebook Android SDK (obfuscated com.facebook.p_2, GraphRequest): a Graph path with its
// parameters d and callback. j is the Graph API version. No network here: run() answers with an error.
package com.facebook;

import android.os.Bundle;

public final class p_2 {
    public static final String j = "v17.0";

    public final AccessToken accessToken;
    public final String graphPath;
    public final m callback;
    public Bundle d = new Bundle();

    public p_2(AccessToken accessToken, String graphPath, m callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public t_2 run() {
        return new t_2(this, null, "no network: Graph request to '" + graphPath + "' not sent");
    }
}
