// Stand-in for androidx.core (androidx.core.app.NotificationCompat) with the R8 member names the game uses:
// Builder.C is the notification being filled (icon, flags), e/f the title and text, g the tap intent,
// b(...) trims a text, e(flag, on) sets a flag, a() builds it with android's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public static final class Builder {
        private static final int MAX_TEXT_LENGTH = 5 * 1024;

        public final Context context;
        public final String channelId;
        public final Notification C = new Notification();
        public CharSequence e;
        public CharSequence f;
        public PendingIntent g;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            C.when = System.currentTimeMillis();
        }

        public static CharSequence b(CharSequence text) {
            if (text != null && text.length() > MAX_TEXT_LENGTH) return text.subSequence(0, MAX_TEXT_LENGTH);
            return text;
        }

        public void e(int flag, boolean on) {
            if (on) C.flags |= flag;
            else C.flags &= ~flag;
        }

        public Notification a() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(C.when)
                    .setContentTitle(e)
                    .setContentText(f)
                    .setContentIntent(g);
            if (C.icon != 0) builder.setSmallIcon(C.icon);
            Notification notification = builder.build();
            notification.flags |= C.flags;
            return notification;
        }
    }
}
