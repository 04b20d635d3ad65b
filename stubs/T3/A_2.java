// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, T3.A_2): a waits for a task, at most
// 3 seconds, and gives its result.
package T3;

import com.google.android.gms.tasks.Task;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class A_2 {
    public static <T> T a(Task<T> task) throws InterruptedException, TimeoutException {
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(t -> done.countDown());
        if (!done.await(3, TimeUnit.SECONDS)) throw new TimeoutException();
        return task.getResult();
    }
}
