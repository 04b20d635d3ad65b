// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Continuation): runs on a finished task.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
