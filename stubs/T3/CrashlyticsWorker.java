// Stand-in for an outside SDK's obfuscated type (crash reporting SDK worker; its obfuscated name is not used
// by the callers): runs its jobs one after another on one background thread.
package T3;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CrashlyticsWorker implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "crashlytics-worker");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void execute(Runnable job) {
        thread.execute(job);
    }

    public Task<Void> a(Runnable job) {
        return Tasks.call(this, () -> {
            job.run();
            return null;
        });
    }

    public <T> Task<T> b(Callable<T> job) {
        return Tasks.call(this, job);
    }
}
