/*
 * Builds one value per call, chosen by the integer passed to the constructor, and returns it as
 * Any, so callers must cast to the type their index produces. The object is itself a no-argument
 * function, so it can be handed to code that expects a () -> Any supplier. Branches that call a
 * constructor or mutableStateOf give a new object on every invoke, while other branches hand back
 * values taken from other objects. Several branches draw on TransportModule and SdkComponents, so
 * those must be usable before invoke is called with those indices.
 */
package com.moloco.sdk.service_locator

import androidx.compose.runtime.mutableStateOf

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.events.EventsState
import com.moloco.sdk.internal.services.events.EventsStateHolder
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivityHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorA
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorB
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorC
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorD
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorF
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorH
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorI
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorJ
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorL
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorM
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorN
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorO
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorP
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorT
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorU
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorUpperA
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorUpperB
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorUpperC
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorUpperD
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorW
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorX
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorY
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RendererErrorZ
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.SaveFileWriter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.Particle
import com.moloco.sdk.xenoss.sdkdevkit.android.core.CoreService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.BestAttemptHttpRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.NonPersistentHttpRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.NonPersistentHttpRequestProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

import s8.v_2

/**
 * Shared factory whose [filename] selects which value [invoke] builds.
 */
class ServiceFactory(val filename: Int) : () -> Any {

    override fun invoke(): Any {
        // Each call re-evaluates the when, so one instance keeps returning values of the same
        // kind; any index outside 0 to 24, negative ones included, falls through to s8.e_2.b.
        return when (filename) {
            // The repository is read through SdkComponents.userTrackerRepository.value at call
            // time, so the service is built from whatever that holder has when invoke runs.
            0 -> UserTrackerService(c0.k(), SdkComponents.userTrackerRepository.value)
            1 -> {
                val holder = EventsStateHolder()
                // The holder is set to EventsState.INITIAL before it is returned, so a caller
                // never gets a holder in any other starting state.
                holder.state = EventsState.INITIAL
                holder
            }
            2 -> {
                // The read value is discarded; the branch's result is whatever
                // SdkComponents.provide() returns.
                MraidActivity.state
                SdkComponents.provide()
            }
            3 -> {
                // The weak reference is read but not kept, and the branch yields Unit.
                MraidActivityHolder.weakReference
                Unit
            }
            // Returns Unit and builds nothing.
            4 -> Unit
            // Registry of renderer errors keyed by their key.
            5 -> listOf<RendererError>(
                RendererErrorA,
                RendererErrorZ,
                RendererErrorX,
                RendererErrorY,
                RendererErrorUpperA,
                RendererErrorUpperB,
                RendererErrorUpperC,
                RendererErrorUpperD,
                RendererErrorJ,
                RendererErrorI,
                RendererErrorH,
                RendererErrorL,
                RendererErrorB,
                RendererErrorD,
                RendererErrorE,
                RendererErrorC,
                RendererErrorF,
                RendererErrorT,
                RendererErrorU,
                RendererErrorM,
                RendererErrorW,
                RendererErrorN,
                RendererErrorO,
                RendererErrorP
            ).associateBy { it.key() }
            // Indices 6 and 7 build equal but separate Compose states, so writing one does not
            // change the other.
            6 -> mutableStateOf(1.0f)
            7 -> mutableStateOf(1.0f)
            // A new writer on every call.
            8 -> SaveFileWriter()
            // No fallback here, so an exception from TransportModule.persistentHttpRequest()
            // reaches the caller of invoke.
            9 -> Particle(TransportModule.persistentHttpRequest())
            // Starts at 0.0f, unlike indices 6 and 7, which start at 1.0f.
            10 -> mutableStateOf(0.0f)
            // Indices 11 and 12 each give their own state starting at true.
            11 -> mutableStateOf(true)
            12 -> mutableStateOf(true)
            13 -> CoreService()
            14 -> {
                // Falls back to the non-persistent request when the persistent one can't be created.
                val httpRequest: PersistentHttpRequest = try {
                    // A throw here moves control to the catch, and nothing else in this branch has
                    // run yet.
                    TransportModule.persistentHttpRequest()
                } catch (e: Exception) {
                    // Only Exception is caught, so Errors still propagate. The warning carries the
                    // exception so its cause is kept in the log.
                    MolocoLogger.warn(
                        "BestAttemptHttpRequest",
                        "Failed to create PersistentHttpRequest, invoking NonPersistendHttpRequest",
                        e
                    )
                    // The fallback must be assignable to PersistentHttpRequest, because it fills
                    // the same typed variable as the try result.
                    NonPersistentHttpRequestProvider.instance.value
                }
                // Both outcomes of the try end up wrapped in the same way, so the caller cannot
                // tell from the type which request was used.
                BestAttemptHttpRequest(httpRequest)
            }
            // The client comes from TransportModule.httpClient() at call time.
            15 -> NonPersistentHttpRequest(TransportModule.httpClient())
            // Fresh, empty, insertion-ordered map.
            16 -> LinkedHashMap<Any, Any>()
            // Indices 17 and 18 give two separate empty lists.
            17 -> ArrayList<Any>()
            18 -> ArrayList<Any>()
            // Passes the fully qualified enum name together with all its constants in declaration
            // order; index 20 does the same for Month.
            19 -> n8.a_2("io.ktor.util.date.WeekDay", WeekDay.values())
            20 -> n8.a_2("io.ktor.util.date.Month", Month.values())
            // Indices 21 to 24 return the b member of an existing object rather than building
            // anything.
            21 -> s8.w_2.b
            22 -> s8.s_2.b
            23 -> s8.q_2.b
            24 -> v_2.b
            else -> s8.e_2.b
        }
    }
}
