// Stand-in for Material Components (obfuscated com.google.android.material.datepicker.n, the calendar view):
// i is its scrolling list of months.
package com.google.android.material.datepicker;

import android.widget.AbsListView;

public final class n {
    public final AbsListView i;

    public n(AbsListView list) {
        this.i = list;
    }
}
