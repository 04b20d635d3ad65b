// Stand-in for Material Components (com.google.android.material.textfield.TextInputLayout): d is the end
// layout, whose h is the end icon button.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public final EndCompoundLayout d;

    public TextInputLayout(View endIcon) {
        this.d = new EndCompoundLayout(endIcon);
    }

    public static final class EndCompoundLayout {
        public final View h;

        public EndCompoundLayout(View h) {
            this.h = h;
        }
    }
}
