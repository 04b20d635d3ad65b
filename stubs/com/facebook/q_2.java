// Stand-in for the Facebook Android SDK (obfuscated com.facebook.q_2, GraphRequestAsyncTask): runs a batch on
// an executor, then hands each response to its request's callback and the batch to its callbacks on the
// main thread, as the SDK does.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class q_2 {
    public final s_2 batch;

    public q_2(s_2 batch) {
        this.batch = batch;
    }

    public q_2 executeOnExecutor(Executor executor, Void... params) {
        executor.execute(() -> {
            List<t_2> responses = new ArrayList<>();
            for (p_2 request : batch) responses.add(request.run());
            new Handler(Looper.getMainLooper()).post(() -> {
                for (t_2 response : responses) {
                    if (response.request.callback != null) response.request.callback.a(response);
                }
                for (r_2 callback : batch.callbacks) callback.a(batch);
            });
        });
        return this;
    }
}
