/*
 * Coroutine block that refreshes a DefaultPowerSaveModeListener's power save flag. It reads
 * isPowerSaveMode() from the listener's b object, logs the value and stores it in the listener's g
 * field. The listener is passed in at construction and carried over to every copy made by create,
 * so each run updates the same listener.
 */
package com.draratix.android.sdk.powersavemode;

import F7.i_2;

import O7.f_2;

import com.draratix.android.sdk.utility.DraraTixLog;

import y7.x_2;

public final class a_2 extends i_2 implements f_2 {
    public final DefaultPowerSaveModeListener a;

    public a_2(DefaultPowerSaveModeListener defaultPowerSaveModeListener, D7.f_2 continuation) {
        super(2, continuation);
        this.a = defaultPowerSaveModeListener;
    }

    @Override
    public final D7.f_2 create(Object obj, D7.f_2 continuation) {
        return new a_2(this.a, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a copy bound to the same listener, which then runs at once with the unit
        // value.
        return ((a_2) create(obj, (D7.f_2) obj2)).invokeSuspend(x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E7.a_2 coroutineSuspended = E7.a_2.COROUTINE_SUSPENDED;
        D7.i_2.y(obj);
        DefaultPowerSaveModeListener listener = this.a;
        boolean powerSaveMode = listener.b.isPowerSaveMode();
        DraraTixLog.d("isPowerSaveMode set to " + powerSaveMode);
        // Overwrites the stored flag on every run, so it reflects the latest read.
        listener.g = powerSaveMode;
        return x_2.a;
    }
}
