// Stand-in for an obfuscated constant holder of the Facebook/Helpshift SDKs (com.facebook.appevents.j_2):
// d is the SDK version tag that the help-center cache is keyed with.
package com.facebook.appevents;

public final class j_2 {
    public static final String d = "10.3.0";

    /** Called when the app is crashing: writes the pending app events out (here: to the log). */
    public static void u() {
        android.util.Log.d("FacebookSDK", "Persisting app events on crash");
    }
}
