// Stand-in for an outside SDK's type (Helpshift SDK migration log sync, renamed package remote): sends the
// stored failure logs; no network here, so send keeps the logs it was given and answers 200, and onSent
// clears the store after a 2xx answer.
package remote;

import android.content.SharedPreferences;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;

public final class MigrationLogSync {
    public final Object syncInProgress = new AtomicBoolean();
    public final Object preferences;
    public final String host;
    public JSONArray lastSent;

    public MigrationLogSync(SharedPreferences preferences, String host) {
        this.preferences = preferences;
        this.host = host;
    }

    public static String endpoint(MigrationLogSync sync) {
        return sync.host + "/failure-logs";
    }

    public static int send(MigrationLogSync sync, JSONArray logs, String endpoint) {
        sync.lastSent = logs;
        return 200;
    }

    public static void onSent(MigrationLogSync sync, int status) {
        if (status >= 200 && status < 300) {
            ((SharedPreferences) sync.preferences).edit().remove("failure_logs").apply();
        }
    }
}
