// Stand-in for an outside SDK's type (consent SDK continuation, renamed package continuation): after both
// loads of a refresh, schedules a retry when one of them failed.
package continuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import consent.ConsentManager;
import java.util.List;

public final class TaskContinuation implements Continuation<List<Task<?>>, Task<Void>> {
    public final ConsentManager manager;
    public final Task<?> first;
    public final Task<?> second;
    public final int kind;

    public TaskContinuation(ConsentManager manager, Task<?> first, Task<?> second, int kind) {
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Task<Void> then(Task<List<Task<?>>> both) {
        if (!first.isSuccessful() || !second.isSuccessful()) manager.scheduleRetry();
        return Tasks.forResult(null);
    }
}
