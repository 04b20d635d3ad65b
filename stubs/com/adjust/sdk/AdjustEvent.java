// Stand-in for the Adjust attribution SDK (com.adjust.sdk.AdjustEvent): an event token with its revenue,
// deduplication id and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public Double revenue;
    public String currency;
    public String deduplicationId;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setDeduplicationId(String deduplicationId) {
        this.deduplicationId = deduplicationId;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
