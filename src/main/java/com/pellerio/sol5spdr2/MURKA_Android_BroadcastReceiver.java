/*
 * Posts a notification carried inside a "NotificationAlarm" intent, using the category extra as
 * the notification id. Any exception, including a missing type extra, is logged instead of
 * propagating.
 */
package com.pellerio.sol5spdr2;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class MURKA_Android_BroadcastReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		try
		{
			String intentTypeName = intent.getStringExtra("MURKA_Intent_Type");

			// A missing "MURKA_Intent_Type" extra makes equals throw NullPointerException, which
			// the outer catch logs.
			if (intentTypeName.equals("NotificationAlarm"))
			{
				// Post only when there is no game instance or it is flagged active
				if(MURKA_Android_Main.gameState == null || MURKA_Android_Main.gameState.active == true)
				{
					Notification notification = intent.getParcelableExtra("MURKA_Notification");
					int notificationId = intent.getIntExtra("MURKA_Notification_Category", -999);

					// -999 marks a missing category, and such intents are dropped silently.
					if (notificationId != -999)
					{
						try
						{
							Context ctx = MURKA_Android_Application.instance.getApplicationContext();
							NotificationManagerCompat notificationManagerCompat = new NotificationManagerCompat(ctx);
							// Reuses the notification built by the sender; a later alarm with the
							// same category replaces the one shown.
							notificationManagerCompat.b(notification, notificationId);
						}
						catch (SecurityException e)
						{
							// Posting notifications is not permitted; nothing to show
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			String message = "[BroadcastReceiver] Exception in onReceive: ";
			MURKA_Android_Application.logError(message + e.getMessage());
		}
	}
}
