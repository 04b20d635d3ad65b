// Stand-in for Material Components (com.google.android.material.bottomsheet.BottomSheetBehavior): E, the
// renamed startSettling, moves the sheet to a state at once: hidden (5) hides the view, any other shows it.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public int state = STATE_COLLAPSED;

    public void E(View child, int newState, boolean releasing) {
        state = newState;
        child.setVisibility(newState == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }
}
