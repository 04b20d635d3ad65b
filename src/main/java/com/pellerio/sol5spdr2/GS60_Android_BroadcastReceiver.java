/*
 * Alarm receiver that shows a scheduled notification only while no game is active. For a
 * NotificationAlarm intent, if GS60_Android_Main.game is null or finished, it takes the
 * Notification and category carried in the intent extras and hands them to
 * NotificationManagerCompat. Every failure is caught and logged, so the receiver never throws.
 */
package com.pellerio.sol5spdr2;

import app.game.GameState;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.a_2;

public class GS60_Android_BroadcastReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    try {
      // A missing type extra gives null, and the equals call below then throws into the outer
      // catch.
      String type = intent.getStringExtra("GS60_Intent_Type");
      Log.i("GS60", "GS60_Android_BroadcastReceiver::onReceive type: " + type);

      if (type.equals("NotificationAlarm")) {
        GameState game = GS60_Android_Main.game;
        // While an unfinished game exists, the alarm is dropped without showing anything.
        if (game == null || game.isFinished) {
          Notification notification = (Notification)intent.getParcelableExtra("GS60_Notification");
          int notificationCategory = intent.getIntExtra("GS60_Notification_Category", -999);

          // -999 is the default used when the category extra is absent; in that case nothing is
          // posted.
          if (notificationCategory != -999) {
            try {
              Context appContext = GS60_Android_Application.appContext;
              new NotificationManagerCompat(appContext).c(notification, notificationCategory);
            } catch (SecurityException e) {
              // notification permission not granted; nothing to post
            }
          }
        }
      }
    } catch (Exception e) {
      // Any other exception is logged at debug level and not rethrown.
      Log.d("GS60", a_2.n(e, new StringBuilder("(Notification?) Exception in BroadcastReceiver::onReceive(). ")));
    }

  }
}
