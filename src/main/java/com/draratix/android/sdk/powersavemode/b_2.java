/*
 * Coroutine block that refreshes a DefaultPowerSaveModeListener's power save flag and then passes
 * the result on to its web view. It reads isPowerSaveMode() from the listener's b object, logs it
 * and stores it in g. When the listener's f web view is set, it hands a new c_2 built from the
 * listener and that web view to D_2.E. Without a web view, only the flag changes.
 */
package com.draratix.android.sdk.powersavemode;

import F7.i_2;

import O7.f_2;

import Z7.D_2;

import com.draratix.android.sdk.utility.DraraTixLog;

import y7.x_2;

public final class b_2 extends i_2 implements f_2 {
    public final DefaultPowerSaveModeListener a;

    public b_2(DefaultPowerSaveModeListener defaultPowerSaveModeListener, D7.f_2 continuation) {
        super(2, continuation);
        this.a = defaultPowerSaveModeListener;
    }

    @Override
    public final D7.f_2 create(Object obj, D7.f_2 continuation) {
        return new b_2(this.a, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a copy bound to the same listener, which then runs at once with the unit
        // value.
        return ((b_2) create(obj, (D7.f_2) obj2)).invokeSuspend(x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E7.a_2 coroutineSuspended = E7.a_2.COROUTINE_SUSPENDED;
        D7.i_2.y(obj);
        DefaultPowerSaveModeListener listener = this.a;
        boolean powerSaveMode = listener.b.isPowerSaveMode();
        DraraTixLog.d("isPowerSaveMode set to " + powerSaveMode);
        // g is set before c_2 is created, so the web view step comes after the new flag is stored.
        listener.g = powerSaveMode;
        DefaultPowerSaveModeListener defaultPowerSaveModeListener = this.a;
        com.draratix.android.sdk.webview.i_2 webView = defaultPowerSaveModeListener.f;
        // The web view is read once into a local, so the null check and the use see the same
        // reference.
        if (webView != null) {
            D_2.E(defaultPowerSaveModeListener, null, null, new c_2(defaultPowerSaveModeListener, webView, null), 3);
        }
        return x_2.a;
    }
}
