// Stand-in for the Facebook Android SDK's login manager (com.facebook.login.LoginManager): no
// account can sign in here, so every login attempt ends as cancelled; the result arrives on the
// main thread, as the SDK's login activity result does.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class LoginManager {
    private LoginManager() {
    }

    /** Starts a login from activity; cancelled runs once the (here always cancelled) login ends. */
    public static void logIn(Activity activity, Runnable cancelled) {
        new Handler(Looper.getMainLooper()).post(cancelled);
    }
}
