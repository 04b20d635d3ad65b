// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService). Nothing
// arrives from a network: a push is an Intent with the message fields as extras, started on the service
// (startService, or a test's ServiceController), and is handed to c, the game's renamed onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) c(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void c(RemoteMessage message) {
        Log.d("FirebaseMessaging", "message not handled: " + message.b.keySet());
    }
}
