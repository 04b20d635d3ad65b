/*
 * Compares comparables in natural order when mode is 0 and in reverse for any other mode, and
 * reversed returns the shared instance of the opposite order. Example: compare(1, 2) is negative
 * in mode 0 and positive in mode 1.
 */
package util.order

import java.util.Comparator

class OrderComparator(@JvmField val mode: Int) : Comparator<Comparable<Any>> {
    companion object {
        @JvmField
        val NATURAL_ORDER = OrderComparator(0)

        @JvmField
        val REVERSE_ORDER = OrderComparator(1)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return when (this.mode) {
            0 -> REVERSE_ORDER
            else -> NATURAL_ORDER
        }
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return when (this.mode) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }
}
