package app.lambdas2

import android.util.Log
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.h
import androidx.compose.ui.semantics.k
import androidx.datastore.core.CorruptionException
import com.facebook.appevents.g
import com.mobilefuse.sdk.AdController
import com.mobilefuse.sdk.network.model.AdmMediaType
import com.moloco.sdk.internal.m
import com.moloco.sdk.internal.ortb.model.Q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2
import kotlin.math.roundToInt

// Runs one of several merged lambda bodies, chosen by [kind].
class ConfigLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Picks exactly one branch by [kind] and returns that branch's value. Any kind outside 0..28
     * skips the when block and falls through to the final return of Unit. A branch's cast throws
     * ClassCastException when the argument has a different type.
     */
    override fun invoke(byline: Any?): Any? {
        // Most branches return this shared Unit, including kinds 3, 4, 6 and 7, which ignore the
        // argument entirely.
        val unit = Unit

        when (kind) {
            // Applies h and then k to the semantics receiver, passing the same label string to
            // both.
            28 -> {
                val byline = byline as SemanticsPropertyReceiver
                h(byline, "Watermark Overlay")
                k(byline, "Watermark Overlay")
                return unit
            }
            27 -> {
                val byline = byline as s8.f_2
                // Both flags on the argument are set to true; nothing is read from it first.
                byline.d = true
                byline.c = true
                return unit
            }
            26 -> {
                val byline = byline as SemanticsPropertyReceiver
                h(byline, "playback_control_button")
                k(byline, "playback_control_button")
                return unit
            }
            25 -> {
                // A null argument falls back to m.a.value cast to Q_2, so m.d always receives a
                // Q_2. Kind 24 below behaves identically.
                val byline = byline as Q_2?
                return if (byline != null) m.d(byline) else m.d(m.a.value as Q_2)
            }
            24 -> {
                val byline = byline as Q_2?
                return if (byline != null) m.d(byline) else m.d(m.a.value as Q_2)
            }
            23 -> {
                val byline = byline as c7.p0_2
                val coreLazy = a_2.a
                // Unwraps two values in a chain: a_2.a.value is cast to b_2, then that object's
                // a.value is cast to String before being stored on the argument.
                val agent = ((coreLazy.value as b_2).a.value as String)
                byline.a = agent
                return unit
            }
            22 -> {
                val byline = byline as X6.g
                // Kind 3 returns Unit without reading its argument, so the same ConfigLambda(3)
                // instance type is registered under both keys.
                byline.a(c7.s0_2.b, ConfigLambda(3))
                byline.a(c7.k0_2.b, ConfigLambda(3))
                return unit
            }
            21 -> return AdController.b(byline as AdmMediaType)
            20 -> return AdController.d(byline as AdmMediaType)
            // Returns a boxed Long of 1000 no matter what argument is given.
            19 -> return 1000L
            18 -> {
                val byline = byline as d7.b_2
                // Only field a of the cast plugin config is forwarded into the new handler.
                val agent = (byline.b as c7.p0_2).a
                val handler = c7.r0_2(agent, null)
                byline.a(d7.g.c, handler)
                return unit
            }
            17 -> {
                val byline = byline as d7.b_2
                val config = byline.b as c7.h0_2
                val first = config.a
                val second = config.b
                val third = config.c
                byline.a(d7.g.d, c7.o(first, second, third, null))
                return unit
            }
            16 -> {
                val byline = byline as d7.b_2
                val config = byline.b as c7.U_2
                val shouldRetry = config.a
                    ?: throw UninitializedPropertyAccessException("lateinit property shouldRetry has not been initialized")
                val shouldRetryOnException = config.b
                    ?: throw UninitializedPropertyAccessException("lateinit property shouldRetryOnException has not been initialized")
                val delayMillis = config.c
                    ?: throw UninitializedPropertyAccessException("lateinit property delayMillis has not been initialized")
                val retryOptions = config.d
                val maxRetries = config.f
                val callback = config.e
                byline.a(d7.g.d, c7.W_2(shouldRetry, shouldRetryOnException, maxRetries, delayMillis, callback, byline, retryOptions, null))
                return unit
            }
            15 -> {
                val byline = byline as d7.b_2
                val handler = PluginHandlerBlock(byline, null, 6)
                byline.a(c7.a_2.h_3, handler)
                return unit
            }
            14 -> {
                val byline = byline as d7.b_2
                byline.b as c7.K
                val handler = PluginHandlerBlock(byline, null, 5)
                byline.a(d7.g.d, handler)
                return unit
            }
            13 -> {
                val byline = byline as d7.b_2
                val config = byline.b as c7.E_2
                // Pairs from map b are sorted with comparator I(1). Entries of a that also appear
                // as keys in b are dropped from the unweighted list, so no charset is emitted
                // twice.
                val withQuality = config.b.toList().sortedWith(c7.I(1))
                val withoutQuality = config.a.filter { !config.b.containsKey(it) }.sortedWith(c7.I(0))
                val stringBuilder = StringBuilder()
                // A comma is added only once the builder already holds text, so no separator leads
                // the header.
                for (charset in withoutQuality) {
                    if (stringBuilder.length > 0) {
                        stringBuilder.append(",")
                    }
                    stringBuilder.append(g.q(charset))
                }
                for ((charset, quality) in withQuality) {
                    if (stringBuilder.length > 0) {
                        stringBuilder.append(",")
                    }
                    // A quality outside 0.0..1.0 throws IllegalStateException; entries appended
                    // before it remain in the unused builder.
                    check(quality.toDouble() in 0.0..1.0)
                    // Rounds to two decimals. For example, 0.756 becomes 75.6, rounds to 76, and
                    // yields 0.76. A quality of 1 produces "q=1.0".
                    val roundedQuality = (100 * quality).roundToInt() / 100.0
                    stringBuilder.append(g.q(charset) + ";q=" + roundedQuality)
                }
                val fallback = config.c
                // If both lists are empty, the header holds only the fallback charset.
                if (stringBuilder.length == 0) {
                    stringBuilder.append(g.q(fallback))
                }
                val string = stringBuilder.toString()
                // The charset comes from the first unweighted entry, then the first weighted one,
                // then UTF-8. The fallback from config c is not used here.
                val charset = withoutQuality.firstOrNull() ?: withQuality.firstOrNull()?.first ?: Charsets.UTF_8
                byline.a(c7.a_2.f, c7.G(string, charset, null))
                val responseHandler = c7.H_2(fallback, null)
                byline.a(d7.g.f, responseHandler)
                return unit
            }
            12 -> {
                val byline = byline as d7.b_2
                val config = byline.b as c7.t_2
                // toList copies both collections, so later additions to the config do not reach
                // the registered handlers.
                val validators = config.a.toList()
                val handlers = config.b.toList()
                val validationFlag = config.c
                byline.a(d7.g.e, c7.w_2(validationFlag, null))
                byline.a(d7.g.d, PluginHandlerBlock(validators, null, 4))
                // The same handler list is installed under two keys, using variant 0 and variant 1
                // of x_2.
                byline.a(c7.a_2.g, c7.x_2(handlers, null, 0))
                byline.a(c7.a_2.e, c7.x_2(handlers, null, 1))
                return unit
            }
            11 -> {
                val byline = byline as d7.b_2
                // The cast result is discarded; the cast only asserts the config type before the
                // call.
                byline.b as c7.m0_2
                c7.s_2.a().j()
                return unit
            }
            10 -> {
                val byline = byline as d7.b_2
                // This registers on the pipeline held by byline.a, not through byline.a(...) as
                // the other plugin branches do.
                val pipeline = byline.a.i
                val handler = PluginHandlerBlock(3, null)
                pipeline.f(g7.a_2.g, handler)
                return unit
            }
            9 -> {
                val byline = byline as c7.t_2
                // Clears flag c, then appends one more validator to list a. The secondary
                // constructor creates this kind.
                byline.c = false
                val validator = c7.j_2(2, null)
                byline.a.add(validator)
                return unit
            }
            8 -> {
                val byline = byline as d7.b_2
                val requestHandler = c7.c_2(3, null)
                byline.a(c7.a_2.d, requestHandler)
                val responseHandler = c7.d_2(2, null)
                byline.a(c7.a_2.c, responseHandler)
                return unit
            }
            7 -> return unit
            6 -> {
                return unit
            }
            5 -> {
                val byline = byline as D7.j_2?
                val result = byline as? Z7.y_2
                return result
            }
            4 -> return unit
            3 -> return unit
            2 -> {
                val byline = byline as X6.d_2
                val logger = c7.p_2.a
                val handler = X6.b_2(3, null, 1)
                // One handler goes on the pipeline at byline.f under phase j. Two more are added
                // to pipeline g under phase k: installHandler first, then variant 2 of b_2.
                byline.f.f(f7.f_2.j, handler)
                val installHandler = c7.o(byline, null)
                val pipeline = byline.g
                val phase = g7.a_2.k
                pipeline.f(phase, installHandler)
                pipeline.f(phase, X6.b_2(3, null, 2))
                return unit
            }
            // Returns Boolean true only for a null argument.
            1 -> return ((byline==null))
            0 -> {
                val byline = byline as CorruptionException
                // Logs the corruption as a warning under the FirebaseSessions tag and returns
                // G4.k.b in its place.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", byline)
                return G4.k.b
            }
        }
        return unit
    }

    /**
     * The X6.g argument is ignored; every instance built this way behaves as kind 9.
     */
    constructor(config: X6.g) : this(9)
}
