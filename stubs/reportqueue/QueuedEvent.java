// Stand-in for Crashlytics' queued log write (here under the renamed package reportqueue that the
// game imports): run on the queue's worker, it stores one log line.
package reportqueue;

public final class QueuedEvent implements Runnable {
    public final EventQueue queue;
    public final long elapsed;
    public final String message;
    public final int kind;

    public QueuedEvent(EventQueue queue, long elapsed, String message, int kind) {
        this.queue = queue;
        this.elapsed = elapsed;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.queue.write(this.elapsed, this.message);
    }
}
