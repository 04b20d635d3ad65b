/*
 * Handles a click on a listed option, sending it either to a footer fragment handler or to a
 * choice dialog, depending on the mode fixed at construction.
 */
package app.footer.listeners;

import app.options.ChoiceList;
import app.options.ChoicePicker;

import android.view.View;

import com.draratix.android.sdk.footer.FooterFragment;

public final class DialogOptionClickListener implements View.OnClickListener {
    /**
     * Mode 0 casts target to FooterFragment; any other value casts it to ChoiceList, so the target
     * must match the mode.
     */
    public final int mode;
    public final Object target;
    public final int index;

    public DialogOptionClickListener(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FooterFragment.k((FooterFragment) target, index, view);
                return;
            default:
                // Applies the clicked option when it differs from the current one, then closes the dialog.
                ChoiceList dialog = (ChoiceList) target;
                int current = dialog.selectedIndex;
                int clicked = index;
                ChoicePicker owner = dialog.owner;
                // Clicking the already selected row only dismisses the dialog.
                if (clicked != current) {
                    // index must be a valid position in dialog.values, or this access throws.
                    ChoicePicker.applyChoice(owner, dialog.values[clicked]);
                }
                owner.dialog.dismiss();
                return;
        }
    }
}
