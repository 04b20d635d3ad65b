/*
 * Turns one stored target and an integer code into a single deferred action when run() is called.
 * Most codes cast the target and hand it to one static or instance method. The rest do the work
 * inline: writing changed keys or a changed user id to a metadata store, releasing a video
 * surface, reading the advertising id into SharedPreferences, firing lifecycle events, and sending
 * an analytics event before releasing listeners. The target's class must match the branch that the
 * code selects, because each branch casts without checking.
 */
package app.media

import analytics.AnalyticsEvent
import analytics.EventCollector

import callbacks.CallbackRunnable

import events.EventTimeAction

import handlers.HandlerOwner

import keys.KeysHolder

import metadata.KeyValueMap
import metadata.MetadataStore

import pipeline.PipelineController
import pipeline.PipelineStage

import player.PlayerNotifier
import player.SurfaceListener

import scheduling.TaskHandler

import session.SessionMetadata

import state.StateHolder

import video.SurfaceOwner

import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.view.Surface

import androidx.compose.material.ripple.RippleHostView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.work.CoroutineWorker

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.pellerio.sol5spdr2.GS60_Android_Application
import com.pellerio.sol5spdr2.GS60_Android_Main
import com.inmobi.media.z1_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector
import com.ogury.ad.internal.cf
import com.ogury.ad.internal.d7_2
import com.ogury.ad.internal.jd
import com.ogury.ad.internal.s1_2

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * type picks the branch in run() and target must be an instance of the class that branch casts to,
 * otherwise run() throws ClassCastException. Values 0 to 28 have their own branches, and any other
 * value, negatives included, falls to the final else branch.
 */
class DispatchRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    // Writes the pending keys of the holder, if they changed since the last write.
    private fun flushKeys() {
        val holder = target as KeysHolder
        // Stays null when the keys were not marked as changed, so nothing is written in that case.
        var keys: Map<*, *>? = null
        (holder.pendingWrite as AtomicReference<Any?>).set(null)
        // Holding the holder's monitor makes the mark check, the copy and the mark reset one step
        // for any other code that also locks the holder, so a change marked meanwhile is neither
        // lost nor written twice.
        synchronized(holder) {
            val keysRef = holder.keysRef as AtomicMarkableReference<KeyValueMap>
            if (keysRef.isMarked) {
                keys = keysRef.reference.toMap()
                // Clears only the mark and keeps the same map, so the next run writes nothing
                // unless something marks the reference again.
                keysRef.set(keysRef.reference, false)
            }
        }
        // The store write happens after the synchronized block and uses the toMap copy, so the
        // store call does not run under the holder's lock.
        val snapshot = keys
        if (snapshot != null) {
            val metadata = holder.metadata as SessionMetadata
            (metadata.store as MetadataStore).writeKeys(metadata.sessionId as String, snapshot, holder.isInternal)
        }
    }

    override fun run() {
        when (this.type) {
            0 -> z1_2.a(this.target as z1_2)
            1 -> (this.target as PipelineStage).update(false)
            2 -> (this.target as PipelineController).process()
            3 -> InMobiUnifiedIdService.a(this.target as InMobiUserDataModel)
            4 -> InMobiUnifiedIdService.b(this.target as InMobiUnifiedIdInterface)
            5 -> LevelPlayNativeAd.c(this.target as LevelPlayNativeAd)
            6 -> {
                val owner = this.target as HandlerOwner
                // Does no work here; it posts a new CallbackRunnable built with code 22 to the
                // owner's handler, so that work runs later on the handler's thread.
                val callback = CallbackRunnable(owner, 22)
                (owner.handler as TaskHandler).post(callback)
            }
            7 -> {
                val surfaceOwner = this.target as SurfaceOwner
                val surface: Surface? = surfaceOwner.surface
                // Every listener's player is detached from video output before the surface is
                // released, so no player still renders into a surface that is being freed;
                // listeners are left alone when there is no surface.
                if (surface != null) {
                    for (listener in surfaceOwner.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                        listener.player.setVideoOutput(null)
                    }
                }
                val surfaceTexture: SurfaceTexture? = surfaceOwner.surfaceTexture
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Clearing both fields makes a second run find two nulls and do nothing.
                surfaceOwner.surfaceTexture = null
                surfaceOwner.surface = null
            }
            8 -> {
                val metadata = this.target as SessionMetadata
                // changed tells "marked, with a null id" apart from "not marked", so a cleared
                // user id is still written.
                var changed = false
                var userId: String? = null
                // The lock is the reference object itself, so code that updates the id must lock
                // the same object for the check and reset to be atomic.
                synchronized(metadata.userId as AtomicMarkableReference<String?>) {
                    if ((metadata.userId as AtomicMarkableReference<String?>).isMarked) {
                        userId = (metadata.userId as AtomicMarkableReference<String?>).reference
                        (metadata.userId as AtomicMarkableReference<String?>).set(userId, false)
                        changed = true
                    }
                }
                if (changed) {
                    (metadata.store as MetadataStore).writeUserId(metadata.sessionId as String, userId)
                }
            }
            9 -> flushKeys()
            10 -> (this.target as PlayerNotifier).notifyChanged()
            11 -> (this.target as StateHolder).refresh()
            12 -> {
                val collector = this.target as EventCollector
                // The event is sent before the listeners are released, so current listeners still
                // receive it.
                collector.sendEvent(collector.currentEventTime(), 1028, AnalyticsEvent(6))
                collector.listeners.release()
            }
            13 -> ViewTreeInspector.a(this.target as ViewTreeInspector)
            14 -> {
                val preferences: SharedPreferences = GS60_Android_Main.preferences
                val main = this.target as GS60_Android_Main
                var info: AdvertisingIdClient.Info? = null
                // getAdvertisingIdInfo blocks and is not allowed on the main thread, so this
                // runnable must run on a background thread when type is 14. Only the three listed
                // exceptions are caught, printed, and leave info null.
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(GS60_Android_Application.appContext)
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                }
                // A failed lookup, or a user who limited ad tracking, leads to the else branch,
                // which stores the all-zero id with tracking not allowed.
                if (info != null && !info.isLimitAdTrackingEnabled) {
                    main.advertisingId = info.id
                    // An id that equals the all-zero string is stored as returned but still marks
                    // tracking as not allowed.
                    if (main.advertisingId == "00000000-0000-0000-0000-000000000000") {
                        main.adTrackingAllowed = false
                    } else {
                        main.adTrackingAllowed = true
                    }
                } else {
                    main.advertisingId = "00000000-0000-0000-0000-000000000000"
                    main.adTrackingAllowed = false
                }
                // Set to true on every path, failure included, so the stored flag records that a
                // lookup was attempted, not that it succeeded.
                main.adTrackingFetched = true
                val advertisingId = main.advertisingId
                // Three separate editors, each with an asynchronous apply(). For example, a null
                // info stores GAID as the all-zero string, AdTrackingAllowed as false and
                // AdTrackingFetch as true.
                val editor = GS60_Android_Main.preferences.edit()
                editor.putString("GAID", advertisingId)
                editor.apply()
                val allowed = main.adTrackingAllowed
                val editor2 = GS60_Android_Main.preferences.edit()
                editor2.putBoolean("AdTrackingAllowed", allowed)
                editor2.apply()
                val fetched = main.adTrackingFetched
                val editor3 = GS60_Android_Main.preferences.edit()
                editor3.putBoolean("AdTrackingFetch", fetched)
                editor3.apply()
            }
            15 -> cf.a(this.target as jd)
            16 -> d7_2.a(this.target as d7_2)
            17 -> s1_2.a(this.target as s1_2)
            18 -> RippleHostView.a(this.target as RippleHostView)
            19 -> {
                val instance = ProcessLifecycleOwner.j
                val processLifecycleOwner = this.target as ProcessLifecycleOwner
                val i = processLifecycleOwner.c
                val lifecycleRegistry: LifecycleRegistry = processLifecycleOwner.g
                // ON_PAUSE is dispatched through g only when c is 0, and that also sets d.
                if (i == 0) {
                    processLifecycleOwner.d = true
                    lifecycleRegistry.f(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs b to be 0 and d to be set, which includes a d set just above in
                // the same run, so both events can fire in one call, pause first.
                if (processLifecycleOwner.b == 0 && processLifecycleOwner.d) {
                    lifecycleRegistry.f(Lifecycle.Event.ON_STOP)
                    processLifecycleOwner.e = true
                }
            }
            20 -> {
                val collector = this.target as DefaultAnalyticsCollector
                val time: AnalyticsListener.EventTime = collector.i()
                // Like code 12, it reports event 1028 at the collector's current time before
                // calling g.d().
                collector.t(time, 1028, EventTimeAction(time, 27))
                collector.g.d()
            }
            21 -> CoroutineWorker.a(this.target as CoroutineWorker)
            22 -> AppLovinFullscreenActivity.b(this.target as AppLovinFullscreenActivity)
            23 -> MessagingServiceImpl.d(this.target as CommunicatorMessageImpl)
            24 -> MaxFullscreenAdImpl.m(this.target as MaxFullscreenAdImpl)
            25 -> MaxFullscreenAdImpl.b_2.c(this.target as MaxFullscreenAdImpl.b_2)
            26 -> com.applovin.impl.sdk.b_2.a(this.target as com.applovin.impl.sdk.b_2)
            27 -> com.applovin.impl.sdk.f_2.a(this.target as com.applovin.impl.sdk.f_2)
            28 -> com.applovin.impl.sdk.l.c(this.target as com.applovin.impl.sdk.l)
            else -> com.applovin.impl.sdk.network.b_2.d(this.target as com.applovin.impl.sdk.network.b_2)
        }
    }
}
