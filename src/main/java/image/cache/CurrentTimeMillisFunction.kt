/*
 * Supplies the current wall-clock time in milliseconds through Producer, with one shared instance
 * kept in the companion.
 */
package image.cache

import functions.Producer

class CurrentTimeMillisFunction : Producer {
    override fun invoke(): Any {
        return System.currentTimeMillis()
    }

    companion object {
        @JvmField
        val CURRENT_TIME_MILLIS = CurrentTimeMillisFunction()
    }
}
