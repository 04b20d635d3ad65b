// Stand-in for the Material components' SwipeDismissBehavior: a is its drag helper.
package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

public class SwipeDismissBehavior {
    public ViewDragHelper a;
}
