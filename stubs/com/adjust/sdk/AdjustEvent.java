// Stand-in for the Adjust attribution SDK (com.adjust.sdk.AdjustEvent): an event token.
package com.adjust.sdk;

public final class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
