// Stand-in for the Helpshift support SDK (com.helpshift.Helpshift): opens no screen; records each support
// screen asked for (conversation or FAQs) with its config, and logs it.
package com.helpshift;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    public static final List<String> requests = new ArrayList<>();

    public static void showConversation(Activity activity, Map<String, Object> config) {
        record("conversation", config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        record("faqs", config);
    }

    private static void record(String screen, Map<String, Object> config) {
        synchronized (requests) {
            requests.add(screen + " " + config);
        }
        Log.i("Helpshift", "show " + screen + " " + config);
    }
}
