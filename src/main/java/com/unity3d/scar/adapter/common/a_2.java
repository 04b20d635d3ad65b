/*
 * Subclass of h that reports the domain "GMA". Its factory builds the not-loaded error for a
 * placement, with the placement ID, the request ID and the message as arguments.
 */
package com.unity3d.scar.adapter.common;

public final class a_2 extends h {
    public static a_2 a(admeta.GameClock gameClock) {
        String str = androidx.compose.ui.input.pointer.a_2.G("Cannot show ad that is not loaded for placement ", gameClock.placementId);
        return new a_2(b_2.AD_NOT_LOADED_ERROR, str, new Object[]{gameClock.placementId, gameClock.requestId, str});
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }

    public a_2(Enum errorType, String str, Object[] objArr) {
        super(errorType, str, objArr);
    }
}
