// Stand-in for the Facebook Android SDK (obfuscated com.facebook.k, FacebookSdk): c() is the SDK's shared
// background executor.
package com.facebook;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class k {
    private static ExecutorService executor;

    public static synchronized Executor c() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "facebook-sdk");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }
}
