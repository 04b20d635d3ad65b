/*
 * Implements many unrelated callback, loader and builder interfaces in one class, where the
 * integer kind picks the behaviour at construction and the single payload field holds the object
 * each role works on. Each method casts payload to the type its role expects, so a method only
 * works on an instance built for that role; any other pairing throws ClassCastException. Roles
 * shown include crash-report settings continuations, a composite media loader over an array of
 * loaders, building and queuing analytics events, ad registration and reward and revenue
 * callbacks, track labels built from resources, and an SNTP client whose packet helpers live in
 * the companion. An analytics event is filled through putString and putTimestamp and then queued
 * by flushEvents, which clears payload, so the same builder cannot be used again after flushing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ads.runner

import C2.c0_2

import app.game.AdJson
import app.game.AnalyticsReporter
import app.game.ItemHolder
import app.game.NativeAdPool
import app.game.SaveSnapshot
import app.game.SnapshotFactory

import android.content.res.Resources
import android.media.AudioAttributes
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.facebook.n
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.pellerio.sol5spdr2.GS60_Android_Application
import com.pellerio.sol5spdr2.GS60_Android_Main

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.URLEncoder
import java.util.ArrayList
import java.util.EnumMap
import java.util.Locale
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock

import kotlin.math.min

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

import org.json.JSONException
import org.json.JSONObject

class MixedEventHandler : c0_2, OnUserEarnedRewardListener, R3.b_2, S3.a_2, R3.a_2, T2.o,
    SuccessContinuation<b4.c_2?, Void?>, N4.b_2, MaxAdRevenueListener,
    OnFailureListener, Flow<Any?>, n {

    /**
     * Fixed once a constructor runs; then, registerEntry and onUserEarnedReward branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable on purpose: b replaces it with the breadcrumb handler and flushEvents sets it to
     * null once the snapshot is queued.
     */
    @JvmField
    var payload: Any? = null

    /**
     * General constructor; the caller must pass a payload whose type matches the methods that will
     * be called for this kind.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    constructor(payload: T3.k, s: String) {
        this.kind = 16
        this.payload = payload
    }

    /**
     * Kind 9: getLanguageLabel, describeFlags and joinNonEmpty read strings from these Resources.
     */
    constructor(resources: Resources) : this(kind = 9, payload = resources)

    /**
     * Kind 21: turns the given attribute fields into a platform AudioAttributes object and stores
     * that object as the payload.
     */
    constructor(defaultAudioAttributes: a2.d_2) {
        this.kind = 21
        payload = AudioAttributes.Builder()
            .setContentType(defaultAudioAttributes.b)
            .setFlags(defaultAudioAttributes.c)
            .setUsage(defaultAudioAttributes.d)
            .apply {
                // The extra attributes are set only when S2.C_2.a reaches 29 or 32, so below those
                // values the result carries only content type, flags and usage.
                if (S2.C_2.a >= 29) {
                    a2.b_2.a(this, defaultAudioAttributes.e)
                }
                if (S2.C_2.a >= 32) {
                    a2.c_2.a(this, defaultAudioAttributes.f)
                }
            }
            .build()
    }

    /**
     * The payload follows the kind: 18 gives the U4.f_2 delegate that d uses, 19 gives the H.j_2
     * builder that applyFlag uses, and any other kind gives an empty CopyOnWriteArrayList.
     */
    constructor(kind1: Int) : this(
        payload = when (kind1) {
            18 -> U4.f_2(0)
            19 -> {
                H.j_2()
            }
            else -> {
                CopyOnWriteArrayList<Any?>()
            }
        },
        kind = kind1
    )

    /**
     * Leaves payload null, so onEvent does nothing until b has stored a handler.
     */
    constructor(kind1: Int, useN: Boolean) {
        this.kind = kind1
    }

    /**
     * Kind 20: parseSettings and queryNtpServer both cast payload to n4.e_2 and pass it on.
     */
    constructor(e: n4.e_2, u: Y5.a_2, y: Y5.a_2) {
        this.kind = 20
        payload = e
    }

    /**
     * Continuation that runs once settings arrive: kind 16 reads a T3.k payload and every other
     * kind reads an A4.a_2. Null settings give an already-finished task, so the chain still
     * completes without sending reports.
     */
    override fun then(p0: b4.c_2?): Task<Void?> {
        when (kind) {
            16 -> {
                if (p0 == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings, cannot send reports at crash time.",
                        null
                    )
                    return Tasks.forResult(null)
                } else {
                    val pending = payload as T3.k
                    val controllerTask = T3.m.a(pending.e)
                    val controller = pending.e
                    val batch = controller.m.F(null, controller.e.a)
                    // The returned task finishes only when both the controller task and the report
                    // batch have finished, and it fails if either one fails.
                    return Tasks.whenAll(controllerTask, batch)
                }
            }

            else -> {
                if (p0 == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings at app startup. Cannot send cached reports",
                        null
                    )
                    return Tasks.forResult(null)
                } else {
                    val holder = payload as A4.a_2
                    // The task from F is not waited on here; trySetResult then marks q as complete
                    // without throwing if it was already set, and the method returns right away.
                    T3.m.a(holder.d as T3.m)
                    val controller = holder.d as T3.m
                    controller.m.F(
                        null,
                        controller.e.a
                    )
                    controller.q.trySetResult(null)
                    return Tasks.forResult(null)
                }
            }
        }
    }

    /**
     * Gives the smallest buffered position among loaders that have not ended, where Long.MIN_VALUE
     * means ended. For example, loaders at 5000, MIN_VALUE and 3000 give 3000, while an empty
     * array or all MIN_VALUE gives MIN_VALUE.
     */
    override fun getBufferedPositionUs(): Long {
        val loaders = payload as Array<c0_2>
        var buf = Long.MAX_VALUE
        for (loader in loaders) {
            val l = loader.bufferedPositionUs
            if (l != Long.MIN_VALUE) {
                buf = min(buf, l)
            }
        }
        return if (buf == Long.MAX_VALUE) Long.MIN_VALUE else buf
    }

    /**
     * Stores the breadcrumb handler that onEvent later reads from payload.
     */
    override fun b(handler: T3.q_2) {
        payload = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Turns each analytics event into a breadcrumb line that starts with the literal marker $A$:
     * and carries the event as JSON. If no handler has been stored, the event is dropped.
     */
    override fun onEvent(str: String, bundle: Bundle) {
        payload?.let {it as T3.q_2
            try {
                val logMsg = "\$A\$:" + bundleToJson(bundle, str)
                val core: T3.r_2 = it.a
                // The breadcrumb time is counted in milliseconds from the core's start value d.
                val elapsed = System.currentTimeMillis() - core.d
                core.o.a.a(T3.p_2(core, elapsed, logMsg, 0))
            } catch (e: JSONException) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    /**
     * Collects the upstream flow in payload through a wrapping collector. An AbortFlowException is
     * swallowed only when it carries this call's own marker object, which means this collection
     * stopped early on purpose; aborts from other collections are rethrown.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val ownershipMarker = Any()
        val ref = kotlin.jvm.internal.I()
        try {
            val upstream = payload as Flow<Any?>
            upstream.collect(c8.k(ref, collector, ownershipMarker))
        } catch (e: AbortFlowException) {
            if (e.owner !== ownershipMarker) {
                throw e
            }
        }
    }

    /**
     * Accepts only format 15, puts a leading zero in front of the contents and hands the result to
     * the payload encoder as format 8. For example, the 12-digit "012345678905" is passed on as
     * the 13-digit "0012345678905".
     */
    override fun d(contents: String?, i: Int, map: EnumMap<*, *>?): Q4.b_2 {
        if (i != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + D8.b_2.w(i))
        }
        val padded = "0" + contents
        return (payload as U4.f_2).d(padded, 8, map)
    }

    /**
     * Every branch does the same put keyed by the config's a value and differs only in the type
     * the ad is cast to. Kinds 0 and 1 expect D6.f_2 and all other kinds expect H6.c_2, so a
     * mismatched ad throws ClassCastException before anything is stored.
     */
    fun registerEntry() {

        when (kind) {
            0 -> {
                val registration = payload as AdRegistration
                val registry = registration.registry as AdRegistry
                val ad = registration.ad as D6.f_2
                registry.entries.put((registration.config as z6.b_2).a, ad)
            }

            1 -> {
                val registration = payload as AdRegistration
                val registry = registration.registry as AdRegistry
                val ad = registration.ad as D6.f_2
                registry.entries.put((registration.config as z6.b_2).a, ad)
            }

            4 -> {
                val registration = payload as AdRegistration
                val registry = registration.registry as AdRegistry
                val ad = registration.ad as H6.c_2
                registry.entries.put((registration.config as z6.b_2).a, ad)
            }

            else -> {
                val registration = payload as AdRegistration
                val registry = registration.registry as AdRegistry
                val ad = registration.ad as H6.c_2
                registry.entries.put((registration.config as z6.b_2).a, ad)
            }
        }
    }

    fun handleUncaughtException(
        settingsProvider: M1.s_2,
        thread: Thread,
        th: Throwable,
    ) {
        val controller = payload as T3.m
        // Holding the controller's lock means two crashing threads are handled one after another
        // rather than at the same time.
        synchronized(controller) {
            val format = "Handling uncaught exception \"" + th + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", format, null)
            }
            com.facebook.appevents.j_2.u()
            val timestamp = System.currentTimeMillis()
            // Submits report building to controller.e.a with the timestamp, throwable, thread and
            // settings provider captured at this moment.
            val task = controller.e.a.b(T3.k(controller, timestamp, th, thread, settingsProvider))
            // A timeout and any other exception are each logged and never rethrown, so the method
            // always returns normally.
            try {
                T3.A_2.a(task)
            } catch (e: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.",
                    null
                )
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Hands the default display of the WindowManager in payload to the listener.
     */
    override fun j(listener: A2.g) {
        listener.d((payload as WindowManager).defaultDisplay)
    }

    override fun a() {}

    /**
     * Sets remoteFetchState back to 0 when fetch-and-activate fails, then logs the message locally
     * and to the remote logger only when one exists.
     */
    override fun onFailure(e: Exception) {
        val main = payload as GS60_Android_Main

        main.remoteFetchState = 0
        val message = androidx.recyclerview.widget.a_2.n(
            e,
            StringBuilder("[RC] invalid fetch and activate params exception: ")
        )
        Log.w("GS60", message)
        val platformHelper = GS60_Android_Application.remoteLogger
        if (platformHelper != null) {
            d7.c_2.w(platformHelper, 5, message, null, z7.y_2.b)
        }

    }

    fun reportAudioSinkError(exception: Exception) {
        S2.b_2.p("MediaCodecAudioRenderer", "Audio sink error", exception)
        val eventDispatcher = (payload as a2.B_2).D0
        val handler = eventDispatcher.b
        if (handler != null) {
            handler.post(a2.i_2(eventDispatcher, exception, 6))
        }
    }

    /**
     * Adds one key=value pair to the list in payload. Only the value is URL-encoded, so key "q"
     * and value "a b" give "q=a+b".
     */
    override fun m(key: String, value: String) {
        val format = String.format(
            Locale.US,
            "%s=%s",
            *arrayOf<Any?>(key, URLEncoder.encode(value, "UTF-8"))
        )
        (payload as ArrayList<String>).add(format)
    }

    /**
     * Keeps loading in rounds. Each round loads every loader that sits at the overall earliest
     * next position, or whose next position is at or before j, and the loop stops once a round
     * makes no progress or every loader has ended. Returns true if any round made progress.
     */
    override fun continueLoading(j: Long): Boolean {
        var z = false
        while (true) {
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                break
            }
            var z2 = false
            val loaders = payload as Array<c0_2>
            for (loader in loaders) {
                val nextLoadPositionUs2 = loader.nextLoadPositionUs
                // With j = 1000 and loaders at 800, 1500 and MIN_VALUE, the earliest position is
                // 800, so only the first loader runs; the ended loader is never asked to load.
                if (nextLoadPositionUs2 == nextLoadPositionUs ||
                    (nextLoadPositionUs2 != Long.MIN_VALUE) && nextLoadPositionUs2 <= j
                ) {
                    z2 = z2 or loader.continueLoading(j)
                }
            }
            z = z or z2
            if (!z2) {
                break
            }
        }
        return z
    }

    /**
     * Same rule as getBufferedPositionUs: the smallest next position among loaders that have not
     * ended, or MIN_VALUE when none is left.
     */
    override fun getNextLoadPositionUs(): Long {
        var next = Long.MAX_VALUE
        val loaders = payload as Array<c0_2>
        var l = next
        for (loader in loaders) {
            val nextLoadPositionUs = loader.nextLoadPositionUs
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                l = min(l, nextLoadPositionUs)
            }
        }
        if (l != Long.MAX_VALUE) {
            next = l
        } else {
            next = Long.MIN_VALUE
        }
        return next
    }

    override fun isLoading(): Boolean {
        val loaders = payload as Array<c0_2>
        // True as soon as any one loader reports that it is loading; an empty array gives false.
        return loaders.any { it.isLoading }
    }

    override fun reevaluateBuffer(j: Long) {
        val loaders = payload as Array<c0_2>
        for (loader in loaders) {
            loader.reevaluateBuffer(j)
        }
    }

    // The game's Java callers name these putLong and send.
    fun putLong(j: Long, str: String) = putTimestamp(j, str)

    /**
     * Alias kept for Java callers, as the comment above says; it simply calls flushEvents.
     */
    fun send() = flushEvents()

    /**
     * Writes into the snapshot's extras map, so a repeated key replaces the earlier value.
     */
    fun putTimestamp(j: Long, str: String) {
        (payload as SaveSnapshot).extras[str] = j
    }

    /**
     * Reports MAX revenue to the game and then builds and queues an "ad:revenue" event from the
     * pool's fields. Any exception is passed to reportException and not thrown back to the SDK.
     */
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        val adPool: NativeAdPool = payload as NativeAdPool
        try {
            GS60_Android_Main.reportAdRevenue(
                maxAd.placement,
                maxAd.networkName,
                maxAd.format.label,
                maxAd.adUnitId,
                maxAd.revenue
            )
            // createSnapshot returns another instance whose payload is a fresh SaveSnapshot, and
            // flushEvents below queues it and clears that payload.
            val forEventType: MixedEventHandler = SnapshotFactory.createSnapshot("ad:revenue")
            forEventType.putString("ad_type", "native")
            forEventType.putString("request_reason", adPool.playerName)
            forEventType.putTimestamp(adPool.elapsedMillis, "request_id")
            forEventType.putString("show_reason", adPool.boardHash)
            forEventType.putString("ads_params", AdJson.toJson(maxAd))
            forEventType.flushEvents()
        } catch (e: Exception) {
            GS60_Android_Application.reportException(e)
        }
    }

    /**
     * Passes the bundle to the J3.c_2 payload as event "_ae" with origin "clx".
     */
    override fun l(bundle: Bundle) {
        (payload as J3.c_2)
            .a("clx", "_ae", bundle)
    }

    /**
     * Kind 3 forwards the reward to the D6.k payload; every other kind treats payload as H6.e_2.
     */
    override fun onUserEarnedReward(p0: RewardItem) {
        when (kind) {
            3 -> (payload as D6.k).c.onUserEarnedReward()
            else -> (payload as H6.e_2).c.onUserEarnedReward()
        }
    }

    /**
     * Gives the snapshot the next sequence number and adds that same snapshot object to the
     * current batch of every reporter. When analytics is disabled the snapshot is dropped, but
     * payload is cleared either way.
     */
    fun flushEvents() {
        val analyticsHandler: SnapshotFactory = GS60_Android_Main.instance.analytics
        val saveSnapshot = payload as SaveSnapshot

        if (analyticsHandler.enabled) {
            val queueLock: ReentrantLock = analyticsHandler.queueLock
            // Locks are taken in a fixed order: queueLock first, counterLock only for the
            // increment, then each reporter's flushLock in turn.
            queueLock.lock()

            val counterLock: ReentrantLock = analyticsHandler.counterLock
            counterLock.lock()
            val sequence = ++analyticsHandler.eventCounter
            counterLock.unlock()
            // The sequence number is stored in timestamp, so snapshots can be put in order by
            // flush order.
            saveSnapshot.timestamp = sequence

            val reporters = analyticsHandler.reporters
            val count: Int = reporters.size
            for (i in 0..<count) {
                val analyticsReporter = reporters[i] as AnalyticsReporter
                val reporterLock: ReentrantLock = analyticsReporter.flushLock
                reporterLock.lock()
                val batches = analyticsReporter.eventBuffer
                // Picks the batch to fill. The last batch is reused while it holds fewer than
                // batchSize items; otherwise the last spare from sentEvents is moved back in, and
                // only when no spare exists is a new empty batch created. With batchSize 20 and a
                // last batch of 20 items, a new or recycled batch is used.
                val itemHolder = if (batches.size == 0 || (batches.lastElement() as ItemHolder).items.size >= analyticsReporter.batchSize) {
                    val spareBatches = analyticsReporter.sentEvents
                    if (spareBatches.size != 0) {
                        val lastElement = spareBatches.lastElement() as ItemHolder
                        spareBatches.removeElementAt(spareBatches.size - 1)
                        batches.addElement(lastElement)
                        lastElement
                    } else {
                        val faCacheContainer = ItemHolder()

                        faCacheContainer.items = Vector<Any?>()

                        batches.addElement(faCacheContainer)

                        faCacheContainer
                    }
                } else {
                    batches.lastElement() as ItemHolder
                }
                itemHolder.items.addElement(saveSnapshot)
                reporterLock.unlock()
            }
            queueLock.unlock()
        }
        // Clearing payload means any later put on this builder throws, so each builder queues
        // exactly one snapshot.
        payload = null
    }

    /**
     * A null value is stored as an empty string, so the tags map never holds null.
     */
    fun putString(str: String, str2: String?) {
        (payload as SaveSnapshot).tags[str] = str2 ?: ""
    }

    /**
     * Calls builder.b(i) only when condition is true; otherwise the call does nothing.
     */
    fun applyFlag(i: Int, condition: Boolean) {
        val builder = payload as H.j_2
        if (condition) {
            builder.b(i)
        }
    }

    /**
     * Builds the track label from the language display name plus the role labels from
     * describeFlags. An empty language or "und" adds no language part, and when both parts are
     * empty it falls back to format.c and then to "".
     */
    fun getLanguageLabel(format: Y1.T_2): String {
        val language = format.d
        var displayName: String
        if (TextUtils.isEmpty(language) || "und" == language) {
            displayName = ""
        } else {
            val sdkInt = S2.C_2.a
            // On devices below 21 a tag with region parts would become one plain language code.
            val locale = if (sdkInt >= 21) Locale.forLanguageTag(language) else Locale(language)
            val displayLocale = if (sdkInt >= 24) Locale.getDefault(Locale.Category.DISPLAY) else Locale.getDefault()
            displayName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Cuts at the first code point rather than the first char, so a leading
                    // surrogate pair is capitalized as one unit using the display locale, as in
                    // "français" becoming "Français".
                    val offsetByCodePoints = displayName.offsetByCodePoints(0, 1)
                    displayName = displayName.substring(0, offsetByCodePoints).uppercase(displayLocale) +
                            displayName.substring(offsetByCodePoints)
                } catch (unused: IndexOutOfBoundsException) {
                }
            } else {
                displayName = ""
            }
        }
        val joined = joinNonEmpty(displayName, describeFlags(format))
        val label: String
        if (TextUtils.isEmpty(joined)) {
            val formatLabel = format.c
            label = if (!TextUtils.isEmpty(formatLabel)) formatLabel else ""
        } else {
            label = joined
        }
        return label
    }

    /**
     * Adds one role label for each set bit 2, 4 and 8, plus one for any bit inside mask 1088,
     * always in that fixed order. With no matching bits the result is "".
     */
    fun describeFlags(format: Y1.T_2): String {
        val roleFlags = format.f
        val resources = payload as Resources
        // Raw string resource ids of the track role labels
        var joined = if ((roleFlags and 2) != 0) resources.getString(2131951852) else ""
        if ((roleFlags and 4) != 0) {
            joined = joinNonEmpty(joined, resources.getString(2131951855))
        }
        if ((roleFlags and 8) != 0) {
            joined = joinNonEmpty(joined, resources.getString(2131951854))
        }
        return if ((roleFlags and 1088) != 0) {
            joinNonEmpty(joined, resources.getString(2131951853))
        } else {
            joined
        }
    }

    /**
     * Skips empty parts, takes the first non-empty part as it is, and merges each later part using
     * a two-argument format string from Resources. With parts "" and "" the result is "".
     */
    fun joinNonEmpty(vararg parts: String): String {
        var str = ""
        for (part in parts) {
            if (part.length > 0) {
                str = if (TextUtils.isEmpty(str)) {
                    part
                } else {
                    (payload as Resources).getString(2131951848, *arrayOf<Any?>(str, part))
                }
            }
        }
        return str
    }

    companion object {
        private const val NTP_PORT: Int = 123

        private const val NTP_MODE_CLIENT: Byte = 3

        private const val NTP_MODE_SERVER: Byte = 4

        private const val NTP_MODE_BROADCAST: Byte = 5

        private const val NTP_VERSION: Byte = 3

        /**
         * In the 48-byte NTP packet, the transmit timestamp takes bytes 40 to 47: four bytes of
         * seconds, then four bytes of fraction.
         */
        private const val NTP_TRANSMIT_TIME_OFFSET: Int = 40

        private const val NTP_PACKET_SIZE: Int = 48

        private const val NTP_STRATUM_DEATH: Int = 0

        private const val NTP_STRATUM_MAX: Int = 15

        /**
         * Throws for leap indicator 3, for any mode other than server (4) or broadcast (5), for
         * stratum 0 or any stratum above 15, and for a transmit time of exactly zero.
         */
        @JvmStatic
        @Throws(Y5.b_2::class)
        fun validateNtpPacket(
            leapIndicator: Byte,
            mode: Byte,
            stratum: Int,
            transmitTimestamp: Long
        ) {
            if (leapIndicator.toInt() == 3) {
                throw Y5.b_2("unsynchronized server")
            }
            if (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST) {
                throw Y5.b_2("untrusted mode: $mode")
            }

            if (stratum == NTP_STRATUM_DEATH || stratum > NTP_STRATUM_MAX) {
                throw Y5.b_2("untrusted stratum: $stratum")
            }

            if (transmitTimestamp == 0L) {
                throw Y5.b_2("zero transmitTime")
            }
        }

        /**
         * Produces {"name": str, "parameters": {...}}, with each bundle key mapped to its value.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, str: String): String {
            val value = JSONObject()
            val value2 = JSONObject()
            for (key in bundle.keySet()) {
                value2.put(key, bundle[key])
            }
            value.put("name", str)
            value.put("parameters", value2)
            return value.toString()
        }

        @JvmStatic
        fun readTimeStamp(position: Int, buf: ByteArray): Long {
            val seconds = readUint32(buf, position)
            val fraction = readUint32(buf, position + 4)

            // NTP seconds count from 1900, epoch milliseconds from 1970
            val time = (seconds - 2208988800L) * 1000L
            val milliseconds = (fraction * 1000L) / 0x100000000L  // 2^32

            return milliseconds + time
        }

        @JvmStatic
        fun readUint32(buffer: ByteArray, offset: Int): Long {
            val i0 = buffer[offset].toInt()
            val i1 = buffer[offset + 1].toInt()
            val i2 = buffer[offset + 2].toInt()
            val i3 = buffer[offset + 3].toInt()

            // Turns each signed byte into 0 to 255: byte -1 gives (-1 and 0x7f) + 0x80 = 255,
            // while bytes from 0 to 127 stay as they are.
            val int0 = if ((i0 and 0x80) == 0x80) (i0 and 0x7f) + 0x80 else i0
            val int1 = if ((i1 and 0x80) == 0x80) (i1 and 0x7f) + 0x80 else i1
            val int2 = if ((i2 and 0x80) == 0x80) (i2 and 0x7f) + 0x80 else i2
            val int3 = if ((i3 and 0x80) == 0x80) (i3 and 0x7f) + 0x80 else i3

            // The first byte is the most significant, so bytes 0x00 0x00 0x01 0x00 give 256.
            return (int0.toLong() shl 24) +
                    (int1.toLong() shl 16) +
                    (int2.toLong() shl 8) +
                    (int3.toLong())
        }
    }

    /**
     * Settings version 3 uses one transform and every other version logs an error and uses the
     * default one; the n4.e_2 payload is passed into the transform in both cases.
     */
    @Throws(JSONException::class)
    fun parseSettings(jSONObj: JSONObject): b4.c_2 {
        val i = jSONObj.getInt("settings_version")
        val transform: b4.d_2 = if (i != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.",
                null
            )
            s3.f_2(28)
        } else {
            n4.e_2(29)
        }
        val timeProvider = payload as n4.e_2
        return transform.b(timeProvider, jSONObj)
    }

    /**
     * Sends an SNTP request to the given host and parses the response.
     *
     * @param ntpServer Host name of the time server.
     * @param timeout Socket timeout in milliseconds.
     */
    @Throws(IOException::class)
    fun queryNtpServer(ntpServer: String, timeout: Long): Y5.c_2 {
        // Stays null if the host lookup fails, so the finally block has no socket to close.
        var socket: DatagramSocket? = null

        try {
            val address: InetAddress = InetAddress.getByName(ntpServer)
            socket = DatagramSocket()
            // The Long timeout is cut to Int milliseconds, and a receive that waits longer throws
            // an IOException out of this method.
            socket.soTimeout = timeout.toInt()

            val buffer = ByteArray(NTP_PACKET_SIZE)
            val request = DatagramPacket(buffer, buffer.size, address, NTP_PORT)

            // set mode = 3 (client) and version = 3
            // mode is in low 3 bits of first byte
            // version is in bits 3-5 of first byte
            buffer[0] = (NTP_MODE_CLIENT.toInt() or (NTP_VERSION.toInt() shl 3)).toByte()

            // Wall time and the elapsedRealtime tick are read together, so the reply time can
            // later be found from ticks alone.
            val requestTimeInEpoch = System.currentTimeMillis()
            val requestTickCount = SystemClock.elapsedRealtime()

            val seconds = requestTimeInEpoch / 1000L
            val milliseconds = requestTimeInEpoch - seconds * 1000L

            // transmit time in NTP seconds, counted from 1900
            val ntpSeconds = seconds + 2208988800L
            buffer[NTP_TRANSMIT_TIME_OFFSET] = (ntpSeconds shr 24).toByte()
            buffer[NTP_TRANSMIT_TIME_OFFSET + 1] = (ntpSeconds shr 16).toByte()
            buffer[NTP_TRANSMIT_TIME_OFFSET + 2] = (ntpSeconds shr 8).toByte()
            buffer[NTP_TRANSMIT_TIME_OFFSET + 3] = ntpSeconds.toByte()
            // Scales the leftover milliseconds to a 32-bit fraction, so 500 ms becomes 0x80000000
            // and 0 ms becomes 0.
            val fraction = milliseconds * 0x100000000L / 1000L
            buffer[NTP_TRANSMIT_TIME_OFFSET + 4] = (fraction shr 24).toByte()
            buffer[NTP_TRANSMIT_TIME_OFFSET + 5] = (fraction shr 16).toByte()
            buffer[NTP_TRANSMIT_TIME_OFFSET + 6] = (fraction shr 8).toByte()
            // The lowest fraction byte gets a random value rather than part of the time.
            buffer[NTP_TRANSMIT_TIME_OFFSET + 7] = (Math.random() * 255.0).toInt().toByte()
            socket.send(request)
            // Copies the request buffer to use as the receive buffer, which the reply then
            // overwrites.
            val response: ByteArray = java.util.Arrays.copyOf(buffer, NTP_PACKET_SIZE)
            val responsePacket = DatagramPacket(response, response.size)
            socket.receive(responsePacket)
            val responseTickCount = SystemClock.elapsedRealtime()
            // Reply time is the request's wall time plus the ticks that passed, so a wall-clock
            // change during the exchange does not affect it.
            val responseTimeInEpoch = responseTickCount - requestTickCount + requestTimeInEpoch

            val header = response[0]
            // Masked to 0 to 255 so the stratum check sees an unsigned value.
            val stratum = response[1].toInt() and 0xff
            val originateTime = readTimeStamp(24, response)
            val receiveTime = readTimeStamp(32, response)
            val transmitTime = readTimeStamp(40, response)
            // The leap indicator is taken from the top two bits of the header byte and the mode
            // from its low three bits.
            validateNtpPacket(
                (header.toInt() shr 6 and 0x3).toByte(),
                (header.toInt() and 0x7).toByte(),
                stratum,
                transmitTime
            )
            // Clock offset is half the sum of (transmitTime minus reply time) and (receiveTime
            // minus originateTime), all in milliseconds.
            val clockOffset = (transmitTime - responseTimeInEpoch + (receiveTime - originateTime)) / 2L
            return Y5.c_2(
                responseTimeInEpoch,
                responseTickCount,
                clockOffset,
                payload as n4.e_2
            )
        } finally {
            // Runs on success and on every exception, so the socket is never left open.
            socket?.close()
        }
    }
}
