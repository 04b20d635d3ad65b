/*
 * Sorts objects by one of four rules chosen by selector at construction, with source carrying the
 * object that rule reads. compare casts both arguments and source to that rule's types, so a
 * mismatch throws ClassCastException.
 */
package app.callback

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

import app.compare.ComparisonUtils

import com.chartboost.sdk.impl.`z3_2$a`
import com.chartboost.sdk.impl.`z3_2$a$a`
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

import app.score.ScoreProvider

// Comparator whose ordering is chosen by selector.
class DispatchComparator : Comparator<Any> {

    /**
     * Fixed at construction; 0, 1 and 2 pick their own branches, and every other value uses the
     * score rule.
     */
    val selector: Int
    val source: Any?

    override fun compare(arg1: Any, arg2: Any): Int {
        return when (selector) {
            0 -> `z3_2$a`.a(source as `z3_2$a$a`, arg1, arg2)
            1 -> {
                // Orders by vertical position, then by horizontal position.
                val s1 = arg1 as Selectable
                val s2 = arg2 as Selectable
                val coords = source as LayoutCoordinates
                // A selectable whose a() returns null is not mapped through coords and falls back
                // to Offset.b.
                val p1 = s1.a()?.let { coords.P(it, Offset.b) } ?: Offset.b
                val p2 = s2.a()?.let { coords.P(it, Offset.b) } ?: Offset.b
                if (Offset.d(p1) == Offset.d(p2)) {
                    ComparisonUtils.compareValues(Offset.c(p1), Offset.c(p2))
                } else {
                    ComparisonUtils.compareValues(Offset.d(p1), Offset.d(p2))
                }
            }

            2 -> {
                val b1 = arg1 as MaterialButton
                val b2 = arg2 as MaterialButton
                val group = source as MaterialButtonToggleGroup
                // Ties on p fall through to pressed state, where false sorts before true, then to
                // child index in the group. For example, equal p with only b1 pressed gives 1.
                var r = b1.p.compareTo(b2.p)
                if (r == 0) {
                    r = b1.isPressed.compareTo(b2.isPressed)
                    if (r == 0) {
                        r =
                            Integer.compare(group.indexOfChild(b1), group.indexOfChild(b2))
                    }
                }
                r
            }

            else -> {
                // Higher score first.
                val scoreProvider = source as ScoreProvider<Any>
                // For example, scores 5 for arg1 and 3 for arg2 give 3 - 5 = -2, so arg1 sorts
                // first.
                scoreProvider.getScore(arg2) - scoreProvider.getScore(arg1)
            }
        }
    }

    constructor(source: Any?, selector: Int) {
        this.selector = selector
        this.source = source
    }
}
