// Stand-in for an outside SDK's type (consent SDK scheduler, renamed package consent): runs one refresh at a
// time; before nextAttemptTime it only schedules a retry, a minute on.
package consent;

import java.util.Date;
import java.util.concurrent.Executor;

public class ConsentManager {
    public final ScheduleStore scheduleStore = new ScheduleStore();
    public final Clock clock = System::currentTimeMillis;
    public final Object taskSource;
    public final Executor executor;
    private boolean running;

    public ConsentManager(Object taskSource, Executor executor) {
        this.taskSource = taskSource;
        this.executor = executor;
    }

    public synchronized boolean canStart() {
        return !running;
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    public void scheduleRetry() {
        scheduleStore.load().nextAttemptTime = new Date(clock.currentTimeMillis() + 60000L);
        setRunning(false);
    }

    public interface Clock {
        long currentTimeMillis();
    }

    public static final class Schedule {
        public Date nextAttemptTime = new Date(0L);
    }

    public static final class ScheduleStore {
        private final Schedule schedule = new Schedule();

        public Schedule load() {
            return schedule;
        }
    }
}
