// Stand-in for the Facebook Android SDK (obfuscated com.facebook.gamingservices.c_2): the result of a gaming
// services request dialog, the request id and the friends it went to.
package com.facebook.gamingservices;

import java.util.List;

public final class c_2 {
    public final String requestId;
    public final List<String> recipients;

    public c_2(String requestId, List<String> recipients) {
        this.requestId = requestId;
        this.recipients = recipients;
    }
}
