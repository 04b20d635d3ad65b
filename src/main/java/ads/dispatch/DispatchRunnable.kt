/*
 * Packs a posted task into one object: an integer kind plus a receiver and two argument slots, all
 * fixed at construction. When run, the kind picks one branch. That branch casts the three stored
 * values to the types it expects, then either forwards them to a static method or drives a
 * listener, tracker or callback directly. A caller must pair each kind with values of matching
 * types, because a mismatch only fails as a cast exception inside run.
 */
package ads.dispatch

import app.player.Particle
import app.player.PlayerHost
import app.player.PlayerImpl
import app.player.QueueUpdate
import android.content.Context
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.B6_2
import com.inmobi.media.C2_2
import com.inmobi.media.H0_2
import com.inmobi.media.Ja
import com.inmobi.media.N8
import com.inmobi.media.Of
import com.inmobi.media.Pa
import com.inmobi.media.T8
import com.inmobi.media.U0_2
import com.inmobi.media.Ub
import com.inmobi.media.Ve
import com.inmobi.media.Ye
import com.inmobi.media.ag
import com.inmobi.media.g7_2
import com.inmobi.media.n2_2
import com.inmobi.media.oe
import com.inmobi.media.s6_2
import com.inmobi.media.se
import com.inmobi.media.t2_2
import com.inmobi.media.yc
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ogury.ad.internal.qd
import com.ogury.ad.internal.y1_2
import com.belrivia.atom.sdk.network.AtomFileUploader
import crashlytics.CrashReporter
import events.PlayerEvent
import functions.BinaryCallback
import functions.Producer
import functions.RetryContinuation
import immutables.ImmutableSequence
import immutables.ListBuilder
import io.bidmachine.rendering.measurer.BaseCompositeMeasurer
import keys.KeyValueStore
import observers.ObserverHandle
import org.json.JSONObject
import tracking.PeriodQueueTracker

// One runnable type for many posted tasks; kind selects which call runs with the stored arguments.
class DispatchRunnable : Runnable {
    /**
     * Branch selector; being a val, it cannot change after construction, so one instance always
     * runs the same branch.
     */
    @JvmField
    val kind: Int

    /**
     * Target of most branches; every static forwarder passes it as its first argument.
     */
    @JvmField
    val receiver: Any?

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(observer: ObserverHandle, changed: Set<*>, callback: BinaryCallback) {
        // Kind 19 delivers a changed set to an observer through the callback; the branch for 19 in
        // run shows the checks made first.
        kind = 19
        receiver = observer
        first = changed
        second = callback
    }

    /**
     * General form used by most kinds; the values are stored in exactly the slots they are passed
     * for.
     */
    constructor(receiver: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.first = first
        this.second = second
    }

    // Same as above, but takes the two arguments in swapped order.
    constructor(receiver: Any?, second: Any?, first: Any?, swapped: Boolean, kind: Int) {
        // The second positional argument lands in second and the third in first, so run sees them
        // as obj and d respectively; the Boolean only picks this overload.
        this.kind = kind
        this.receiver = receiver
        this.second = second
        this.first = first
    }

    /**
     * The casts to ValueCallback<String>, ApsResult<Any?>, ApsExecutionListener<Any?> and
     * Map<String, String> cannot be checked at runtime, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val d = this.first
        val c1 = this.receiver
        val obj = this.second
        // Nullable casts such as as String? let a null through to the target, while non-null casts
        // such as as QueueUpdate throw if the value is null or of another type.
        when (kind) {
            0 -> {
                // Window index and period id are read from the dispatcher when the task runs, not
                // when it was posted.
                val dispatcher = c1 as SourceEventDispatcher
                val windowIndex = dispatcher.windowIndex
                val loadData = obj as LoadData?
                (d as SourceEventListener).onLoadData(windowIndex, dispatcher.periodId, loadData)
            }
            // Kinds 1 to 15 each forward receiver, first and second, in that order, to one static
            // method.
            1 -> AtomFileUploader.a(c1 as String?, d as AtomFileUploader.UploadCallback?, obj as String?)
            2 -> B6_2.a(c1 as yc?, d as B6_2?, obj as String?)
            3 -> C2_2.a(c1 as C2_2?, d as ViewGroup?, obj as ag?)
            4 -> N8.a(c1 as N8?, d as T8?, obj as ViewGroup?)
            5 -> Of.a(c1 as AdConfig.WebAssetCacheConfig?, d as Of?, obj as Context?)
            6 -> Pa.a(c1 as RetryContinuation?, d as Pa?, obj as Ja?)
            7 -> U0_2.a(c1 as U0_2?, d as Producer?, obj as RetryContinuation?)
            8 -> Ub.a(c1 as Ub?, d as g7_2?, obj as JSONObject?)
            9 -> Ve.a(c1 as U0_2?, d as Ve?, obj as InMobiAdRequestStatus?)
            10 -> Ye.b(c1 as InMobiUnifiedIdInterface?, d as JSONObject?, obj as Error?)
            11 -> oe.c(c1 as String?, d as Map<String, String>?, obj as se?)
            12 -> s6_2.a(c1 as s6_2?, d as yc?, obj as Context?)
            13 -> s6_2.a(c1 as s6_2?, d as H0_2?, obj as Context?)
            14 -> t2_2.a(c1 as n2_2?, d as t2_2?, obj as Handler?)
            15 -> BaseCompositeMeasurer.a(c1 as BaseCompositeMeasurer?, d as Handler?, obj as Runnable?)
            16 -> {
                val keyData = d as String?
                val value = obj as String?
                val controller = (c1 as CrashReporter).controller
                // Only IllegalArgumentException from setKey is caught; any other exception
                // propagates out of run on whatever thread runs this task.
                try {
                    (controller.metadata.customKeys as KeyValueStore).setKey(keyData, value)
                } catch (ex: IllegalArgumentException) {
                    val context = controller.context
                    // Debuggable apps surface the error instead of ignoring it.
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw ex
                    }
                    // The message names a null key, but this line runs for any
                    // IllegalArgumentException from setKey in a non-debuggable app.
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                }
            }
            17 -> {
                // Rebuilds the tracked queue: the list is built once and stored as an immutable
                // copy, its head becomes the playing period, and second becomes the reading
                // period. Example: periods [A, B] with second B give playing A and reading B. An
                // empty list empties the queue but leaves the previous playing and reading ids as
                // they were.
                val queueUpdate = c1 as QueueUpdate
                val periods = (d as ListBuilder).build()
                val collector = queueUpdate.analyticsCollector
                val player = collector.player
                val tracker = collector.queueTracker
                tracker.queue = ImmutableSequence.copyOf(periods)
                if (!periods.isEmpty()) {
                    tracker.playingPeriodId = periods.get(0) as PeriodId?
                    val readingId = obj as PeriodId
                    tracker.readingPeriodId = readingId
                }
                // The current period is resolved only when none is set, and only after the queue
                // and playing id were replaced, so the resolution sees the new values.
                if (tracker.currentPeriodId == null) {
                    tracker.currentPeriodId = PeriodQueueTracker.resolveCurrentPeriod(
                        player,
                        tracker.queue as ImmutableSequence?,
                        tracker.playingPeriodId as PeriodId?,
                        tracker.period as Particle?
                    )
                }
                // The tracker is refreshed from the current timeline last, once the queue and the
                // period ids are in place.
                tracker.update((player as PlayerImpl).currentTimeline())
            }
            18 -> {
                val collector = ((c1 as PlayerEvent).host as PlayerHost).analyticsCollector
                // first carries an Int and a period id as one pair, since only two argument slots
                // exist beside the receiver.
                val pair = d as Pair<*, *>
                collector.onLoadData(pair.first as Int?, pair.second as PeriodId?, obj as LoadData?)
            }
            19 -> {
                val observer = c1 as ObserverHandle
                // The active flag is checked when the task runs, so a change set posted before the
                // owner went inactive is dropped, not delivered.
                if (observer.owner.active.get()) {
                    val set = d as Set<*>
                    // Mapping comes first because the factory builds its argument from the mapped
                    // changes; the callback receives both results.
                    val changes = observer.setMapper.map(set)
                    val callbackArgument = observer.callbackFactory.create(changes)
                    (obj as BinaryCallback).invoke(changes, callbackArgument)
                }
            }
            // Here the last two values go in reversed positions: receiver, then second, then
            // first.
            20 -> qd.a(c1 as qd?, obj as RetryContinuation?, d)
            21 -> y1_2.a(c1 as y1_2?, d as RetryContinuation?, obj as Throwable?)
            22 -> {
                // Kinds 22 and 25 share one shape: the format from first and the reuse evaluation
                // from second are both handed to the dispatcher's b.
                val eventDispatcher = c1 as AudioRendererEventListener.EventDispatcher
                val sdkVersion = Util.a
                eventDispatcher.b.d(d as Format?, obj as DecoderReuseEvaluation?)
            }
            23 -> {
                // Kinds 23 and 24 share one shape: the listener sits in first, and the
                // dispatcher's a and b fields are passed ahead of the payload from second.
                val eventDispatcher2 = c1 as DrmSessionEventListener.EventDispatcher
                val windowIndex = eventDispatcher2.a
                val error = obj as Exception?
                (d as DrmSessionEventListener).z(windowIndex, eventDispatcher2.b, error)
            }
            24 -> {
                val eventDispatcher3 = c1 as MediaSourceEventListener.EventDispatcher
                val windowIndex = eventDispatcher3.a
                val mediaLoadData = obj as MediaLoadData?
                (d as MediaSourceEventListener).o(windowIndex, eventDispatcher3.b, mediaLoadData)
            }
            25 -> {
                val eventDispatcher4 = c1 as VideoRendererEventListener.EventDispatcher
                val sdkVersion = Util.a
                eventDispatcher4.b.g(d as Format?, obj as DecoderReuseEvaluation?)
            }
            26 -> {
                val valueCallback = obj as ValueCallback<String>?
                ApsAdViewImpl.e(c1 as ApsAdViewImpl?, d as String?, valueCallback)
            }
            27 -> {
                // As with kind 20, the last two values are swapped: second is passed as the result
                // and first goes last.
                val result = obj as ApsResult<Any?>?
                ApsAsyncUtil.a(c1 as ApsAsyncUtil.ApsExecutionListener<Any?>?, result, d)
            }
            28 -> {
                val purpose = obj as FriendlyObstructionPurpose?
                DtbOmSdkSessionManager.c(c1 as DtbOmSdkSessionManager?, d as View?, purpose)
            }
            else -> {
                // Reached for kind 29 and above and for any negative kind.
                val value = obj as String?
                com.applovin.impl.adview.a_2.o(c1 as com.applovin.impl.adview.a_2?, d as String?, value)
            }
        }
    }
}
