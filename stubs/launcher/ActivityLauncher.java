// Stand-in for the Helpshift SDK's activity launcher (renamed package launcher): starts an activity class with
// a source extra from its context.
package launcher;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
    public final Context context;

    public ActivityLauncher(Context context) {
        this.context = context;
    }

    public static void launch(ActivityLauncher launcher, String source, Class<?> activity) {
        Intent intent = new Intent(launcher.context, activity);
        intent.putExtra("source", source);
        launcher.context.startActivity(intent);
    }
}
