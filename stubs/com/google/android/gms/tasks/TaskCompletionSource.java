// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.TaskCompletionSource): a task that
// its owner completes.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
}
