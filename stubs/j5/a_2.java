// Stand-in for the Helpshift SDK's core (obfuscated j5.a_2): c() tells whether Helpshift was installed
// (support.SupportInstaller), x is the core (the support.SupportCore that the pushes it is handed update,
// also SupportCore.instance), q its worker queue. E records each task it is given and runs them one after
// the other on a background thread.
package j5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 extends support.SupportCore {
    public static final a_2 x = new a_2();

    static {
        support.SupportCore.instance = x;
    }

    public final Worker q = new Worker();

    public static boolean c() {
        return support.SupportInstaller.installedWith != null;
    }

    public static final class Worker {
        public final List<Runnable> submitted = new ArrayList<>();
        private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "helpshift-worker");
            t.setDaemon(true);
            return t;
        });

        public void E(Runnable task) {
            synchronized (submitted) {
                submitted.add(task);
            }
            thread.execute(task);
        }
    }
}
