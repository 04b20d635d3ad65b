/*
 * Handles an incoming push message. It takes the message's string map c, or, if that is null,
 * builds one from the Bundle b, skipping non-string values and the google., gcm., from,
 * message_type and collapse_key entries. It then stores the built map back on the message.
 * Messages whose origin is helpshift go to the Helpshift handler when a_2.c() is true and the map
 * is not empty; otherwise they are dropped. Any other message that has both a title and a body
 * becomes a local notification. Tapping it opens GS60_Android_Main with the message extras under
 * gs60_push. Messages missing either field produce nothing.
 */
package com.pellerio.sol5spdr2;

import app.dispatch.Callback2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import j5.a_2;

public class GS60_Android_GcmListenerService extends FirebaseMessagingService {
    @Override
    public final void c(RemoteMessage remoteMessage)
    {
        ArrayMap<String, String> datamap = remoteMessage.c;
        Bundle extras = remoteMessage.b;

        if(datamap == null)
        {
            datamap = new ArrayMap<String, String>(0);
            for (String key : extras.keySet())
            {
                Object value = extras.get(key);
                // Non-string extras are left out, so the map holds only string pairs.
                if (value instanceof String)
                {
                    String stringValue = (String)value;
                    //We want to skip data which would have come in the data payload anyway
                    if (!key.startsWith("google.") &&
                            !key.startsWith("gcm.") &&
                            !key.equals("from") &&
                            !key.equals("message_type") &&
                            !key.equals("collapse_key"))
                    {
                        datamap.put(key, stringValue);
                    }
                }
            }
            // Storing the built map saves rebuilding it on later reads of this message.
            remoteMessage.c = datamap;
        }

        String sourceGetter = datamap.get("origin");
        String title = datamap.get("title");
        String body = datamap.get("body");
        // pushes coming from Helpshift are handed over to the Helpshift SDK
        if(sourceGetter != null && sourceGetter.equals("helpshift")) {
            // Empty maps or a false a_2.c() skip the handover, but the return below still applies.
            if(a_2.c() && datamap.size() != 0) {
                a.a_2.k("Helpshift", "handlePush() is called.", null);
                final a_2 helpshift = a_2.x;
                helpshift.q.E(new Callback2(10, helpshift, datamap));
            }
            // Helpshift pushes return here whether or not they were handed over, so they never
            // become local notifications.
            return;
        }

        if((null != body) && (null != title)) {
            Intent gcmPayload = new Intent();
            gcmPayload.putExtras(extras);
            extras = gcmPayload.getExtras();
            Context context = this.getApplicationContext();
            Intent intent = (new Intent(context, GS60_Android_Main.class)).setAction(
                    "android.intent.action.VIEW").putExtra("gs60_push", extras).addFlags(268435456);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    "NotificationChannel_com.pellerio.sol5spdr2");
            builder.C.icon = 2131231304;
            builder.e = NotificationCompat.Builder.b(title);
            builder.f = NotificationCompat.Builder.b(body);
            builder.e(16, true);
            // 201326592 combines FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE; with request code 0, a
            // later push refreshes the extras of the same pending intent.
            builder.g = PendingIntent.getActivity(context, 0, intent, 201326592);
            Notification notification2 = builder.a();

            try
            {
                Context context2 = GS60_Android_Application.appContext;
                // A fixed id of 16987 is used for every push-built notification.
                new NotificationManagerCompat(context2).c(notification2, 16987);
            } catch (SecurityException ex) { }
        }
    }
}
