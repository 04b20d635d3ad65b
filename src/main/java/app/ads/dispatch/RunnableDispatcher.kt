/*
 * Wraps a target object and a numeric selector so that one Runnable class can stand for many
 * deferred calls. run() casts the target to the type its kind expects and passes it to a single
 * static helper. Only kind 1 has logic of its own: it loads a crash log into a CrashLogTask and
 * then marks the task complete.
 */
package app.ads.dispatch

import config.ConfigProvider
import crashlog.CrashLogData
import crashlog.CrashLogParser
import crashlog.CrashLogTask
import crashlog.ErrorEvent
import logging.ComponentType
import logging.LogContext

import android.net.Network

import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.chartboost.sdk.impl.ck
import com.chartboost.sdk.impl.dc
import com.chartboost.sdk.impl.uk
import com.facebook.appevents.j_2
import com.google.gson.q_2
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.C0_2
import com.inmobi.media.Cc
import com.inmobi.media.D0_2
import com.inmobi.media.G
import com.inmobi.media.G1
import com.inmobi.media.G7_2
import com.inmobi.media.I1_2
import com.inmobi.media.J
import com.inmobi.media.Jf
import com.inmobi.media.Kf
import com.inmobi.media.O2_2
import com.inmobi.media.P4_2
import com.inmobi.media.U4_2
import com.inmobi.media.a2_2
import com.inmobi.media.e0_2
import com.inmobi.media.e1_2
import com.inmobi.media.e4_2
import com.inmobi.media.g0_2
import com.inmobi.media.g3_2
import com.inmobi.media.ga
import com.inmobi.media.k
import com.inmobi.media.nf
import com.inmobi.media.p5_2
import com.inmobi.media.t3_2
import com.inmobi.media.v1_2
import com.moloco.sdk.internal.publisher.F
import com.belrivia.atom.sdk.network.AtomFileUploader

import java.io.File
import java.util.ArrayList

/**
 * Runs one of several callbacks, chosen by [kind], on [target].
 */
class RunnableDispatcher(
    val target: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Any kind outside 0 through 28, negative values included, falls to the final branch, which
     * casts to k. If the target's type does not match the cast for its kind, a ClassCastException
     * is thrown before any helper runs. A null target also makes the cast throw.
     */
    override fun run() {
        val arg = target
        when (kind) {
            0 -> ApsInterstitialActivity.b((arg as ApsInterstitialActivity))
            1 -> {
                // Loads the stored crash log from the task's directory, if one is present
                val task = (arg as CrashLogTask)
                val file = task.directory as File
                val context = task.logContext as LogContext
                // When j_2.m returns false for the directory, nothing below runs and complete() is
                // never called.
                if (j_2.m(file, context)) {
                    try {
                        val provider = task.configProvider as ConfigProvider
                        // The config is replaced before the files are listed, so it is updated
                        // even when no crash log is found.
                        task.config = (provider.invoke() as q_2)
                        val files = j_2.t(file, context)
                        if (files != null) {
                            for (entry in files) {
                                // The name must equal "crash_log" exactly. If several entries
                                // match, the last one in the listing decides crashLog, and a null
                                // read sets it to null. With no match, crashLog keeps its earlier
                                // value.
                                if (entry.getName().equals("crash_log")) {
                                    val contents = j_2.x(entry, context)
                                    task.crashLog = if (contents != null) (task.parser as CrashLogParser).parse(contents) as CrashLogData else null
                                }
                            }
                        }
                    } catch (e: SecurityException) {
                        // Only SecurityException is caught here and passed to F.a0 with the
                        // MAINTAINER and TELEMETRY tags. Other exceptions leave run() once the
                        // finally block has run.
                        F.a0(task.logContext as LogContext, 5, listOf(ComponentType.MAINTAINER, ComponentType.TELEMETRY), ErrorEvent.INSTANCE, e, 48)
                    } finally {
                        // Because it runs in finally, this marks the task complete after a full
                        // load, a caught SecurityException or an escaping exception, provided
                        // j_2.m returned true.
                        task.complete()
                    }
                }
            }
            2 -> InMobiAudio.a((arg as InMobiAudio))
            3 -> AtomFileUploader.c((arg as AtomFileUploader.UploadCallback))
            4 -> ck.a((arg as ck))
            5 -> com.chartboost.sdk.impl.d_2.a((arg as com.chartboost.sdk.impl.d_2))
            6 -> dc.a((arg as dc))
            7 -> uk.j((arg as uk))
            8 -> C0_2.a((arg as D0_2))
            9 -> Cc.a((arg as Cc))
            10 -> G.a((arg as J))
            11 -> G1.a((arg as G1))
            12 -> G7_2.a((arg as G7_2))
            13 -> I1_2.a((arg as I1_2))
            14 -> Jf.a((arg as Kf))
            // This branch takes a plain ArrayList rather than a dedicated type, so any list passed
            // with kind 15 reaches O2_2.a.
            15 -> O2_2.a((arg as ArrayList<*>))
            16 -> P4_2.a((arg as P4_2))
            17 -> U4_2.a((arg as U4_2))
            18 -> a2_2.a((arg as a2_2))
            19 -> com.inmobi.media.b_2.b((arg as com.inmobi.media.b_2))
            20 -> e0_2.a((arg as e0_2))
            21 -> e1_2.a((arg as e1_2))
            22 -> g0_2.b((arg as com.inmobi.media.d_2))
            23 -> g0_2.a((arg as com.inmobi.media.c_2))
            24 -> g3_2.a((arg as g3_2))
            25 -> ga.a((arg as ga))
            26 -> nf.a((arg as nf))
            27 -> p5_2.a((arg as e4_2))
            28 -> t3_2.b((arg as Network))
            else -> v1_2.b((arg as k))
        }
    }
}
