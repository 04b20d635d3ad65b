/*
 * Posts a scheduled local notification from WorkManager input data: a body text, an integer
 * category used as the notification id, and a long scheduled time used as its timestamp. Missing
 * data, a denied post or any other exception ends the work with Failure. When a game state exists
 * and is not flagged active, the work ends without posting and without Failure.
 */
package com.pellerio.sol5spdr2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.GameState;

public class MURKA_Android_NotificationWorker extends Worker
{
	public MURKA_Android_NotificationWorker(@NonNull Context contextToExecuteIn, @NonNull WorkerParameters workerParams)
	{
		super(contextToExecuteIn, workerParams);
	}

	@Override
	@NonNull
	public final ListenableWorker.Result doWork()
	{
		try
		{
			String messageText = getInputData().a("MURKA_Notification_Body");
			Object categoryValue = getInputData().a.get("MURKA_Notification_Category");
			// Anything other than an Integer becomes the -999 sentinel; a category stored as a
			// long, such as 3L, therefore fails the check below.
			int notificationCategory = (categoryValue instanceof Integer) ? (Integer) categoryValue : -999;
			Object fireTimeValue = getInputData().a.get("MURKA_Notification_ScheduledTime");
			// Likewise, anything other than a Long becomes -1.
			long scheduleFireTime = (fireTimeValue instanceof Long) ? (Long) fireTimeValue : -1L;

			// If any of the data is missing, it's not possible to send the notification
			if (messageText == null || notificationCategory == -999 || scheduleFireTime == -1)
				return new ListenableWorker.Result.Failure();

			Context context = this.getApplicationContext();
			GameState gameState = MURKA_Android_Main.gameState;

			// Skip posting while a game instance exists that is not flagged active
			if(gameState != null && gameState.active == false)
				return ListenableWorker.Result.a();

			Intent openAppIntent = new Intent(context, MURKA_Android_Main.class);
			openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request code 0 and no extras, so every worker notification opens the main activity
			// the same way.
			PendingIntent pendingOpenApp = PendingIntent.getActivity(context, 0, openAppIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// The title is always this fixed name; only the body comes from input data.
			String gameName = "Solitaire 2 Spider";
			// Same channel id as the push service and the Helpshift install config.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "NotificationChannel_com.pellerio.sol5spdr2");
			mBuilder.e = NotificationCompat.Builder.b(gameName);
			mBuilder.f = NotificationCompat.Builder.b(messageText);

			// The big-text style repeats the body so long messages can expand beyond one line.
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.a = NotificationCompat.Builder.b(messageText);
			mBuilder.i(style);

			mBuilder.C.icon = R.drawable.notification_icon;
			mBuilder.C.when = scheduleFireTime;
			mBuilder.x = 1;
			mBuilder.e(-1);
			mBuilder.s = true;
			mBuilder.g = pendingOpenApp;

			Notification notification = mBuilder.a();

			try
			{
				NotificationManagerCompat notificationManagerCompat = new NotificationManagerCompat(context);
				// Using the category as id means a newer notification of the same category
				// replaces the earlier one.
				notificationManagerCompat.b(notification, notificationCategory);
			}
			catch (SecurityException e)
			{
				// Unlike the receiver and the push service, a denied post here is logged and
				// reported as Failure.
				String message = "NotificationWorker: permission to post notifications is not granted: " + e.getMessage();
				MURKA_Android_Application.logError(message);

				return new ListenableWorker.Result.Failure();
			}
		}
		catch (Exception e)
		{
			// Covers any other error, for example while reading input or building the
			// notification.
			String message = "[NotificationWorker] Exception in doWork: ";
			MURKA_Android_Application.logError(message + e.getMessage());

			return new ListenableWorker.Result.Failure();
		}

		return ListenableWorker.Result.a();
	}
}
