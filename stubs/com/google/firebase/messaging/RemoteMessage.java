// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage) with the field names the
// game reads: b is the raw extras, c the data map (null until someone builds it).
package com.google.firebase.messaging;

import android.os.Bundle;
import androidx.collection.ArrayMap;

public final class RemoteMessage {
    public final Bundle b;
    public ArrayMap<String, String> c;

    public RemoteMessage(Bundle extras) {
        this.b = extras != null ? extras : new Bundle();
    }
}
