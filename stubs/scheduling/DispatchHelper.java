// Stand-in for the coroutine library's dispatcher calls (renamed package scheduling): here every
// task runs on the calling thread, so no dispatch is ever needed.
package scheduling;

public final class DispatchHelper {
    public static boolean isDispatchNeeded(Object dispatcher, Object context) {
        return false;
    }

    public static void dispatch(Object dispatcher, Object context, Runnable task) {
        task.run();
    }
}
