// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): keeps events, user
// properties, the user id and the consent settings in memory and logs each; sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import app.analytics.ConsentType;
import app.analytics.ConsentValue;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public final Map<ConsentType, ConsentValue> consent = new EnumMap<>(ConsentType.class);
    public String userId;

    /**
     * The context is not used here, though Firebase uses it to find the app's instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Unlike Firebase, nothing is sent: the event is only kept as text, e.g. "level_up { level=3
     * }", and logged.
     */
    public synchronized void logEvent(String name, Bundle params) {
        String event = name;
        if (params != null) {
            StringBuilder text = new StringBuilder(name).append(" {");
            for (String key : params.keySet()) text.append(' ').append(key).append('=').append(params.get(key));
            event = text.append(" }").toString();
        }
        events.add(event);
        Log.d(TAG, "event " + event);
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
        Log.d(TAG, "user property " + name + " = " + value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.d(TAG, "user id = " + id);
    }

    public synchronized void setConsent(Map<ConsentType, ConsentValue> settings) {
        consent.putAll(settings);
        Log.d(TAG, "consent " + consent);
    }
}
