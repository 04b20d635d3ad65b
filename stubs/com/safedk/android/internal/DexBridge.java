// Stand-in for the SafeDK ad-monitoring SDK (com.safedk.android.internal.DexBridge): the application hook
// only records that it ran.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    public static Application appClassOnCreateBeforeCalledWith;

    public static void appClassOnCreateBefore(Application application) {
        appClassOnCreateBeforeCalledWith = application;
    }
}
