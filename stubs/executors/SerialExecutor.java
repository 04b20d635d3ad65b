// Stand-in for the futures library's sequential executor (renamed package executors): the task
// queue its worker drains, the worker state (1 idle, 2 queuing, 3 queued, 4 running) and how often a
// worker claimed the queue.
package executors;

import java.util.ArrayDeque;
import java.util.logging.Logger;

public final class SerialExecutor {
    public static final Logger log = Logger.getLogger(SerialExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public int workerState = 1;
    public long workerRunCount;
}
