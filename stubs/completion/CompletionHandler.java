// Stand-in for an outside SDK's type (consent SDK completion, renamed package completion): kind 5 ends the
// manager's run once its chained task is done.
package completion;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import consent.ConsentManager;
import java.util.List;

public final class CompletionHandler implements Continuation<List<Task<?>>, Object> {
    public final int kind;
    public final ConsentManager manager;
    public final Task<?> chained;

    public CompletionHandler(int kind, ConsentManager manager, Task<?> chained) {
        this.kind = kind;
        this.manager = manager;
        this.chained = chained;
    }

    @Override
    public Object then(Task<List<Task<?>>> done) {
        if (kind == 5) manager.setRunning(false);
        return chained.getException();
    }
}
