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
        state = N = newState;
        child.setVisibility(newState == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }

    /** N is the obfuscated name of state, kept equal to it; O is the drag helper, settling while h() says so. */
    public int N = STATE_COLLAPSED;
    public DragHelper O = new DragHelper();

    public void C(int newState) {
        N = newState;
        state = newState;
    }

    public static final class DragHelper {
        public boolean settling;

        public boolean h() {
            return settling;
        }
    }
}
