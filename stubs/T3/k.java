// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, T3.k): the job that records one crash
// with the controller e; it runs on the controller's common worker.
package T3;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Callable;

public final class k implements Callable<Task<Void>> {
    public final m e;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;
    public final M1.s_2 settings;

    public k(m e, long timestamp, Throwable error, Thread thread, M1.s_2 settings) {
        this.e = e;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Task<Void> call() {
        synchronized (e.m.reports) {
            e.m.reports.add(timestamp + " " + thread.getName() + ": " + error);
        }
        return Tasks.forResult(null);
    }
}
