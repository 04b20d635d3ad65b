// Stand-in for the Facebook Android SDK (obfuscated com.facebook.t_2, GraphResponse): b is the JSON body,
// null when the request failed; error says why.
package com.facebook;

import org.json.JSONObject;

public final class t_2 {
    public final p_2 request;
    public final JSONObject b;
    public final String error;

    public t_2(p_2 request, JSONObject body, String error) {
        this.request = request;
        this.b = body;
        this.error = error;
    }
}
