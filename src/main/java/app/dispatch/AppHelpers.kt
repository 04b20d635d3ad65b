/*
 * Collects standalone helpers that share no state except the cached application context. The
 * helpers cover caching a context, building a StateSource from an int, precondition checks,
 * narrowing Long to Int, copying a channel's buffered bytes into an OutputStream, decoding
 * big-endian ints, lazy-value factories, logging a finished Future's failure, merging named
 * Selections, a bounded retry loop, filling option defaults and strict integer parsing. None of
 * these functions calls another, so each can be changed on its own. Callers supply any logger,
 * scope or map a helper needs.
 */
package app.dispatch

import android.content.Context
import base.JsonUtil
import buffers.BufferUtil
import com.google.android.exoplayer2.ParserException
import com.moloco.sdk.internal.publisher.F
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n0_2
import diagnostics.InternalMessages
import flows.FlowHelpers
import flows.FlowWrapper
import flows.SharingModes
import flows.StateSource
import io.ktor.utils.io.t_2
import iteration.ContinuationCell
import kotlin.jvm.internal.Ref
import lazyinit.IntInitialValue
import lazyinit.LazyMode
import lazyinit.LazyValue
import lazyinit.SafePublicationLazy
import lazyinit.SynchronizedLazy
import lazyinit.UninitializedValue
import lazyinit.UnsafeLazy
import logging.ComponentType
import logging.LogContext
import messages.ComponentMessages
import primitives.DigitTable
import primitives.IntArrayView
import scopes.WorkScope
import selection.Selection
import text.PublicKeyLoader
import util.ComponentUtils
import java.io.OutputStream
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

// ===== Context =====

fun resolveAppContext(context: Context?): Context {
    // A non-null context replaces the cached value with its application context. A null argument
    // just returns what was stored earlier.
    if (context != null) {
        AppContextHolder.value = context.applicationContext
    }
    return AppContextHolder.value
}

// ===== Scope =====

fun launchWithScope(initialValue: Int, scope: WorkScope): StateSource {
    // The counter starts at initialValue and is handed to n0_2. The same value is also wrapped as
    // IntInitialValue for stateIn, together with the default sharing mode.
    val counter = Ref.IntRef()
    counter.element = initialValue
    val block = n0_2(counter, null)
    return FlowHelpers.stateIn(FlowWrapper(block), scope, SharingModes.defaultMode(), IntInitialValue(initialValue))
}

/**
 * Empty input returns the shared empty list. Otherwise the whole vararg array is wrapped, from
 * index 0 to size.
 */
fun intArrayAsList(vararg values: Int): List<Int> {
    return when {
        values.isEmpty() -> Collections.emptyList()
        else -> IntArrayView(values, 0, values.size)
    }
}

// ===== Parsable =====

@Throws(ParserException::class)
fun checkParsable(condition: Boolean, message: String?) {
    if (!condition) {
        throw ParserException.a(message, null)
    }
}

// ===== Long Size =====

fun toIntChecked(value: Long): Int {
    // Narrowing and then widening back exposes lost bits. For example, 3_000_000_000 becomes
    // -1294967296, which differs from the input, so checkArgument fails and reports the value.
    val result = value.toInt()
    JsonUtil.checkArgument(result.toLong() == value, "Out of range: %s", value)
    return result
}

suspend fun copyChannelToStream(
    channel: t_2,
    stream: OutputStream,
    limit: Long,
): Long {
    require(limit >= 0) { "Limit shouldn't be negative: $limit" }
    var total = 0L
    // The loop ends once channel.h() is true or limit bytes have been counted. When e() is
    // exhausted, g(1) is called before its buffer is read.
    while (!channel.h() && total < limit) {
        if (channel.e().exhausted()) {
            channel.g(1)
        }
        // The total counts the bytes taken for writing, before they are written.
        val buffer = channel.e()
        // Example: with 8192 bytes buffered, limit 10000 and total 5000, remaining is 5000 and
        // total becomes 10000, so the outer loop stops after this pass.
        var remaining = minOf(buffer.size, limit - total)
        total += remaining
        BufferUtil.checkByteCount(buffer.size, remaining)
        // Write the buffered segments to the stream until the buffered bytes are consumed.
        while (remaining > 0L) {
            require(!buffer.exhausted()) { "Buffer is empty" }
            val segment = buffer.head!!
            val pos = segment.pos
            // Each pass writes at most the bytes of the head segment. skip then advances past
            // them, so the next pass reads the data that follows.
            val count = minOf(remaining, (segment.limit - pos).toLong()).toInt()
            stream.write(segment.data, pos, count)
            remaining -= count
            if (count != 0) {
                check(count >= 0) { "Returned negative read bytes count" }
                check(count <= segment.size()) { "Returned too many bytes" }
                buffer.skip(count.toLong())
            }
        }
    }
    return total
}

/**
 * Only the first four bytes are read, most significant first. Masking with 0xFF stops sign
 * extension, so the bytes 0x00 0x00 0x01 0xFF give 511.
 */
internal fun readIntBigEndian(bs: ByteArray): Int {
    val length = bs.size
    require(length >= 4) { PublicKeyLoader.format("array too small: %s < %s", length, 4) }
    return (bs[0].toInt() and 0xFF shl 24) or
            (bs[1].toInt() and 0xFF shl 16) or
            (bs[2].toInt() and 0xFF shl 8) or
            (bs[3].toInt() and 0xFF)
}

/**
 * This is a linear search over from inclusive to to exclusive. It returns the first matching
 * index, or -1 when the key is absent or from is not below to.
 */
internal fun indexOfInRange(key: Int, from: Int, to: Int, array: IntArray): Int {
    for (i in from until to) {
        val element = array[i]
        if (key == element) {
            return i
        }
    }
    return -1
}

fun newLazyValue(block: suspend ContinuationCell.() -> Unit): ContinuationCell {
    // The holder exists before its value so it can be passed to F.O as both arguments. The call's
    // result then becomes the holder's value.
    val holder = ContinuationCell()
    holder.value = F.O(holder, holder, block)
    return holder
}

fun <T> createLazyByMode(
    mode: LazyMode,
    initializer: () -> T,
): LazyValue<T> {
    // The when covers all three modes. For SYNCHRONIZED the UninitializedValue marker goes into
    // lock; for PUBLICATION it goes into initializer.
    return when (mode) {
        LazyMode.NONE -> UnsafeLazy(initializer)
        LazyMode.SYNCHRONIZED -> {
            val lazy = SynchronizedLazy<T>()
            lazy.valueProvider = initializer
            lazy.lock = UninitializedValue
            lazy
        }
        LazyMode.PUBLICATION -> {
            val lazy = SafePublicationLazy<T>()
            lazy.valueProvider = initializer
            lazy.initializer = UninitializedValue
            lazy
        }
    }
}

fun <T> createUnsafeLazy(initializer: () -> T): UnsafeLazy<T> {
    return UnsafeLazy(initializer)
}

fun logFutureFailure(runnable: Runnable?, t: Throwable?, logger: LogContext) {
    var throwable = t
    // A non-null t is used as given. Otherwise only a Future that is already done is queried, so
    // get() returns without waiting. An ExecutionException is unwrapped to its cause, which may be
    // null, in which case nothing is logged.
    if (throwable == null && runnable is Future<*> && runnable.isDone()) {
        try {
            runnable.get()
        } catch (e: CancellationException) {
            throwable = e
        } catch (e: ExecutionException) {
            throwable = e.cause
        } catch (e: InterruptedException) {
            // Restore the interrupted status
            try {
                Thread.currentThread().interrupt()
            } catch (e: SecurityException) {
                // If re-interrupting is refused, that failure is logged here instead of
                // propagating. throwable stays null, so no future failure is logged afterwards.
                F.Z(
                    logger,
                    5,
                    ComponentType.MAINTAINER,
                    ComponentMessages.interruptFailed,
                    e,
                    false,
                    48,
                )
            }
        }
    }
    throwable?.let { t ->
        F.a0(
            logger,
            5,
            ComponentUtils.asSet(ComponentType.USER, ComponentType.TELEMETRY),
            ComponentMessages.futureFailed,
            t,
            48,
        )
    }
}

fun mergeSelectedItems(
    list: Selection?,
    items: Array<String>?,
    map: Map<String, Selection>,
): Selection? {
    // When both inputs are null, the result is null. With no list, one name returns its map entry,
    // several names fill a new Selection, and an empty array gives null. With a list, the
    // looked-up entries are added to that same list, including nulls for unknown names. For
    // example, list L with ["a","b"] returns L after adding map["a"] and map["b"].
    return when {
        list == null && items == null -> null
        list == null -> when {
            items!!.size == 1 -> map[items[0]]
            items.size > 1 -> {
                val selection = Selection()
                items.forEach { name -> selection.add(map[name]) }
                selection
            }
            else -> null
        }
        items == null -> list
        items.size == 1 -> {
            val selection = map[items[0]]
            list.add(selection)
            list
        }
        items.size > 1 -> {
            items.forEach { name ->
                val selection = map[name]
                list.add(selection)
            }
            list
        }
        else -> list
    }
}

/**
 * Invokes [transition] up to three times, waiting at least [timeout] nanoseconds between attempts,
 * until it returns true.
 *
 * If [transition] throws an exception, it is logged and the attempt counts as a `false` result.
 */
internal fun awaitCondition(
    timeout: Long,
    internalLogger: LogContext,
    transition: () -> Boolean,
) {
    // Start one timeout in the past so the first attempt runs immediately.
    var start = System.nanoTime() - timeout
    // waited counts attempts starting at 1, so at most three run. Between attempts the loop keeps
    // re-reading nanoTime without sleeping. With a timeout of 0, all attempts run back to back.
    var waited = 1
    var transitioned = false

    while (waited <= 3 && !transitioned) {
        if (System.nanoTime() - start >= timeout) {
            transitioned = try {
                transition.invoke()
            } catch (e: Exception) {
                F.a0(
                    internalLogger,
                    5,
                    ComponentUtils.asSet(ComponentType.MAINTAINER, ComponentType.TELEMETRY),
                    InternalMessages.conditionFailed,
                    e,
                    48,
                )
                false
            }
            // The clock restarts after each attempt, so each wait is measured from when the
            // previous attempt finished.
            start = System.nanoTime()
            waited++
        }
    }
}

internal fun withDefaultOptions(options: HashMap<String, Any?>): HashMap<String, Any?> {
    // Defaults are written first and putAll overlays the caller's entries. Any key present in
    // options, even one mapped to null, replaces its default, and the input map is left unchanged.
    val map = HashMap<String, Any?>()
    map["enableLogging"] = false
    map["notificationChannelId"] = ""
    map["notificationSoundId"] = 0
    map["notificationIcon"] = 0
    map["notificationLargeIcon"] = 0
    map["manualLifecycleTracking"] = false
    map["enableInAppNotification"] = true
    map.putAll(options)
    return map
}

// ===== Long to Int =====

fun clampToInt(value: Long): Int {
    // Out-of-range values saturate instead of wrapping, so 3_000_000_000 gives Int.MAX_VALUE.
    return when {
        value > Int.MAX_VALUE -> Int.MAX_VALUE
        value < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> value.toInt()
    }
}

// ===== Collection to IntArray =====

fun toIntArray(collection: Collection<Number>): IntArray {
    // An IntArrayView copies only its start-to-end range of the backing array. Other collections
    // convert each element with Number.toInt, which truncates 2.9 to 2.
    return when (collection) {
        is IntArrayView -> Arrays.copyOfRange(collection.array, collection.start, collection.end)
        else -> collection.toTypedArray().map { it.toInt() }.toIntArray()
    }
}

// ===== String to Int? =====

fun parseIntOrNull(s: String): Int? {
    // Characters outside ASCII map to -1. For the rest, any table value outside 0 to 9 is rejected
    // as a non-digit by the checks below.
    fun Char.toIntOfChar(): Int = if (this.code < 128) {
        DigitTable.toIntValues[this.code].toInt()
    } else {
        -1
    }

    if (s.isEmpty()) return null
    val negative = s[0] == '-'
    var index = if (negative) 1 else 0
    if (index == s.length) { // Cannot have a lone "-"
        return null
    }
    val firstDigit = s[index++].toIntOfChar()
    if (firstDigit < 0 || firstDigit >= 10) {
        return null
    }

    // Accumulate negatively so that Long.MIN_VALUE can be represented.
    var result = -firstDigit.toLong()
    val limit = Long.MIN_VALUE / 10
    while (index < s.length) {
        val nextChar = s[index++]
        val digit = nextChar.toIntOfChar()
        // A result below limit (Long.MIN_VALUE / 10) means multiplying by ten would overflow, so
        // the string is rejected.
        if (digit < 0 || digit >= 10 || result < limit) {
            return null
        }
        val product = result * 10
        // This comparison checks that product - digit stays at or above Long.MIN_VALUE without
        // computing a subtraction that could overflow.
        if (product < digit + Long.MIN_VALUE) {
            return null
        }
        result = product - digit
    }
    val finalResult = if (negative) {
        result
    } else if (result == Long.MIN_VALUE) {
        return null
    } else {
        -result
    }
    // The final narrowing turns "2147483648" into null even though it fits in a Long, while
    // "-2147483648" passes.
    return if (finalResult == finalResult.toInt().toLong()) {
        finalResult.toInt()
    } else {
        null
    }
}
