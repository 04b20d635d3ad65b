// Stand-in for androidx.core (androidx.core.app.NotificationManagerCompat): c(notification, id) posts through
// android's NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts straight to NotificationManager, without the library's side-channel path for old Android.
 */
public final class NotificationManagerCompat {
    private final NotificationManager manager;

    public NotificationManagerCompat(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void c(Notification notification, int id) {
        manager.notify(id, notification);
    }
}
