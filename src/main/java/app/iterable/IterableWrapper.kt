/*
 * Adapts several kinds of source to an ItemSequence, with kind choosing how iterator() is built.
 * Kind 2 returns the same stored iterator on every call, so that sequence can be walked only once.
 * Kinds outside 0 to 4 treat the source as an Iterable.
 */
package app.iterable

import app.dispatch.AppHelpers
import app.callback.RetryContinuation
import app.functions.FunctionBlock
import app.sequences.ItemSequence
import app.text.StringCharIterator

class IterableWrapper(val source: Any?, val kind: Int) : ItemSequence {

    /**
     * A continuation is stored as a function block, with kind fixed at 1.
     */
    constructor(f: RetryContinuation) : this(f as FunctionBlock, 1)

    override fun iterator(): Iterator<*> =
        when (kind) {
            0 -> WrapperIterator(this)
            1 -> AppHelpers.newLazyValue(source as FunctionBlock as RetryContinuation)
            2 -> source as Iterator<*>
            3 -> StringCharIterator(source as String)
            4 -> (source as Array<*>).iterator()
            else -> (source as Iterable<*>).iterator()
        }
}
