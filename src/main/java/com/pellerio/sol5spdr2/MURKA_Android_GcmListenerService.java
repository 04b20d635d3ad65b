/*
 * Handles incoming Firebase messages. It builds a string data map from the message bundle, hands
 * messages whose origin is "helpshift" to the support SDK, and otherwise shows a notification that
 * reopens the main activity with the original extras under "gs60_push". A message without both
 * title and body shows nothing.
 */
package com.pellerio.sol5spdr2;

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

import java.util.HashMap;

import unnamed.SupportCore;
import unnamed.SupportLog;
import unnamed.SupportTasks;

public class MURKA_Android_GcmListenerService extends FirebaseMessagingService
{
	@Override
	public final void onMessageReceived(RemoteMessage message)
	{
		// Extract the developer data map from the message bundle if not done yet
		Bundle data = message.b;

		if(message.c == null)
		{
			ArrayMap arrayMap = new ArrayMap(0);

			// Keeps only String values and skips reserved keys. For example, keys "title",
			// "gcm.notification.body" and "from" leave only "title".
			for (String key : data.keySet())
			{
				Object value = data.get(key);
				if (value instanceof String)
				{
					String stringValue = (String) value;
					if(!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
					{
						arrayMap.put(key, stringValue);
					}
				}
			}

			message.c = arrayMap;
		}

		// A separate HashMap copy is what gets passed to the support task below.
		HashMap<String, String> dataMap = new HashMap(message.c);

		String from = dataMap.get("origin");
		String title = dataMap.get("title");
		String body = dataMap.get("body");

		if ((from != null) && (from.equals("helpshift")))
		{
			// Helpshift messages are dropped when the support SDK is not installed.
			if( !SupportCore.isInstalled())
			{
				return;
			}
			if (dataMap.size() == 0)
			{
				return;
			}

			SupportLog.debug("Helpshift", "handlePush() is called.", null);
			SupportCore.instance.dispatcher.submit(new SupportTasks(8,SupportCore.instance,dataMap));
			return;
		}

		// Do not show if the data payload is not correct
		if(body == null || title == null)
			return;

		Intent newIntent = new Intent();
		// Copies the whole bundle, including reserved keys filtered out of dataMap.
		newIntent.putExtras(data);

		Bundle extras = newIntent.getExtras();
		Context context = getApplicationContext();

		// Since we reuse the MURKA_Android_Main activity, we set the action view intent
		Intent openGameIntent = new Intent(context, MURKA_Android_Main.class)
				.setAction(Intent.ACTION_VIEW).putExtra("gs60_push", extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT means each new push overwrites the extras of the
		// existing pending intent for this activity.
		PendingIntent pendingOpenGameIntent = PendingIntent.getActivity(context, 0, openGameIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Same channel id that start-up gives the Helpshift installer and that the notification
		// worker uses.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "NotificationChannel_com.pellerio.sol5spdr2");
		mBuilder.C.icon = R.drawable.notification_icon;
		mBuilder.e = NotificationCompat.Builder.b(title);
		mBuilder.f = NotificationCompat.Builder.b(body);
		mBuilder.f(Notification.FLAG_AUTO_CANCEL, true);
		mBuilder.g = pendingOpenGameIntent;

		Notification notification = mBuilder.a();
		// A fixed id means each new push replaces any earlier push notification still shown.
		int notificationId = 16987;

		try
		{
			Context ctx = MURKA_Android_Application.instance.getApplicationContext();
			NotificationManagerCompat notificationManagerCompat = new NotificationManagerCompat(ctx);
			notificationManagerCompat.b(notification, notificationId);
		}
		catch (SecurityException e)
		{
			// Posting notifications is not permitted; nothing to show
		}
	}
}
