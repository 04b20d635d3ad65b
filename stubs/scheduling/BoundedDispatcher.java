// Stand-in for the coroutine library's limited-parallelism dispatcher (renamed package
// scheduling): its task queue, the dispatcher it runs on and the count of running workers.
package scheduling;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class BoundedDispatcher {
    public static final AtomicIntegerFieldUpdater<BoundedDispatcher> runningWorkers =
            AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "workers");
    public volatile int workers;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final Object workerLock = new Object();
    public Object dispatcher;

    public Runnable pollTask() {
        return queue.poll();
    }
}
