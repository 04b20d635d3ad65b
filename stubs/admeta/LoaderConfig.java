// Stand-in for the Unity ads SCAR adapter's loaded ad config (renamed package admeta): shows the
// loaded full-screen ad; none loads here, so it only records the activity it was asked for.
package admeta;

import android.app.Activity;

public final class LoaderConfig {
    public Activity shownOn;

    public void show(Activity activity) {
        this.shownOn = activity;
    }
}
