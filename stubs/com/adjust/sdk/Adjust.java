// Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust): keeps tracked events in memory, sends nothing.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }
}
