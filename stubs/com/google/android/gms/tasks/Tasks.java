// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Tasks): completed tasks and
// callables run on an executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        Task<T> task = new Task<>();
        executor.execute(() -> {
            T value;
            try {
                value = callable.call();
            } catch (Exception e) {
                task.setException(e);
                return;
            }
            task.setResult(value);
        });
        return task;
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        Task<Void> all = new Task<>();
        whenAllComplete(tasks).addOnCompleteListener(done -> {
            for (Task<?> t : tasks) {
                if (t.getException() != null) {
                    // This stub fails with the first failed task's exception as it is; Play
                    // services instead fails with an ExecutionException whose message counts the
                    // failed tasks.
                    all.setException(t.getException());
                    return;
                }
            }
            all.setResult(null);
        });
        return all;
    }

    public static Task<List<Task<?>>> whenAllComplete(Task<?>... tasks) {
        Task<List<Task<?>>> all = new Task<>();
        List<Task<?>> list = Arrays.asList(tasks);
        AtomicInteger left = new AtomicInteger(tasks.length);
        if (tasks.length == 0) all.setResult(list);
        for (Task<?> t : tasks) {
            t.addOnCompleteListener(done -> {
                if (left.decrementAndGet() == 0) all.setResult(list);
            });
        }
        return all;
    }
}
