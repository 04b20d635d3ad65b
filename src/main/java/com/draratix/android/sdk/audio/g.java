/*
 * Coroutine block that, when run, notifies the audio ad listener read from n0_2.a.j that ad audio
 * has started, or does nothing when no listener is set.
 */
package com.draratix.android.sdk.audio;

import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.core.n0_2;

import y7.x_2;

public final class g extends F7.i_2 implements O7.f_2 {
    public g(D7.f_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final D7.f_2 create(Object obj, D7.f_2 continuation) {
        return new g(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored; a fresh instance bound to the given continuation runs
        // straight away with the unit value.
        return new g((D7.f_2) obj2).invokeSuspend(x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E7.a_2 coroutineSuspended = E7.a_2.COROUTINE_SUSPENDED;
        D7.i_2.y(obj);
        DraraTixIf.DraraTixAudioAdListener draraTixAudioAdListener = n0_2.a.j;
        // With no listener registered the block finishes without effect.
        if (draraTixAudioAdListener != null) {
            draraTixAudioAdListener.onAdAudioStart();
        }
        return x_2.a;
    }
}
