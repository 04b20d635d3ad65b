// Stand-in for Material Components' bottom sheet settle runnable (renamed package sheet): the behavior it
// settles, the state it settles to, and whether it is posted.
package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetHolder {
    public final Object behavior;
    public int targetState;
    public boolean posted;

    public BottomSheetHolder(BottomSheetBehavior<?> behavior, int targetState) {
        this.behavior = behavior;
        this.targetState = targetState;
    }

    public void continueSettling(int state) {
        ((BottomSheetBehavior<?>) behavior).C(state);
    }
}
