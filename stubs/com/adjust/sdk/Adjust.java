// Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust): keeps tracked events and third-party
// sharing settings in memory, sends nothing; the adid is a random id made once per process.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static final List<AdjustThirdPartySharing> thirdPartySharing = new ArrayList<>();
    private static String adid;

    public static synchronized void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        thirdPartySharing.add(sharing);
    }

    /** Hands the device's adid to the listener on the main thread, as the SDK does once attribution is known. */
    public static synchronized void getAdid(final OnAdidReadListener listener) {
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = adid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(id));
    }
}
