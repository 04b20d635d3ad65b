// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, T3.m): the crash controller. m sends the
// stored reports, e holds the workers, q completes once the unsent reports are dealt with.
package T3;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class m {
    public final ReportSender m = new ReportSender();
    public final CrashlyticsWorkers e = new CrashlyticsWorkers();
    public final TaskCompletionSource<Void> q = new TaskCompletionSource<>();

    /** Finishes the controller's pending work: a task that is done once the common worker has run it. */
    public static Task<Void> a(m controller) {
        return controller.e.a.a(() -> Log.d("FirebaseCrashlytics", "Controller work finished"));
    }

    /** Holds the crash reports written so far and sends (here: hands to the log) and clears them. */
    public static final class ReportSender {
        public final List<String> reports = new ArrayList<>();

        public Task<Void> F(Object settings, Executor executor) {
            return Tasks.call(executor, () -> {
                synchronized (reports) {
                    for (String report : reports) Log.i("FirebaseCrashlytics", "Sending report: " + report);
                    reports.clear();
                }
                return null;
            });
        }
    }
}
