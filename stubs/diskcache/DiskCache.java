// Stand-in for the Helpshift SDK's disk cache (renamed package diskcache): a folder under the app's cache dir.
package diskcache;

import android.content.Context;
import java.io.File;

public final class DiskCache {
    public final File dir;

    public DiskCache(Context context, String name) {
        this.dir = new File(context.getCacheDir(), name);
    }
}
