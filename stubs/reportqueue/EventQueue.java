// Stand-in for Crashlytics' log writer (here under the renamed package reportqueue that the game
// imports): keeps the newest log lines in memory, written one at a time by a background worker.
package reportqueue;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventQueue {
    // Crashlytics keeps a bounded log; older lines are dropped first.
    public static final int MAX_LINES = 64;

    public final long startTime = System.currentTimeMillis();
    public final Worker worker = new Worker();
    public final ArrayDeque<String> lines = new ArrayDeque<>();

    // Stores one line stamped with its time since startTime in ms.
    public final void write(long elapsed, String message) {
        synchronized (this.lines) {
            if (this.lines.size() == MAX_LINES) {
                this.lines.removeFirst();
            }
            this.lines.addLast(elapsed + " " + message);
        }
    }

    public static final class Worker {
        public final Handler handler = new Handler();
    }

    public static final class Handler {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Crashlytics Exception Handler");
            thread.setDaemon(true);
            return thread;
        });

        public final boolean post(Runnable task) {
            this.executor.execute(task);
            return true;
        }
    }
}
