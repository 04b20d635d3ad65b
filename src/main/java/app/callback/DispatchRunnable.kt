/*
 * Packs one deferred call into a Runnable: an integer selector picks the branch, and target plus
 * four untyped operands hold its inputs. run casts the operands back to the types that branch
 * expects, so they must be stored in the matching slots. Most branches forward to a single static
 * SDK method. Three branches hold real logic. Selector 3 tears down an audio track and releases
 * shared state. Selector 13 runs the file task for a permission-state change. The URL
 * constructor's branch fetches a key and signals a waiting thread.
 */
package app.callback

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

import app.collection.ComponentUtils
import app.dispatch.NoOpRunnable
import app.io.StreamUtils
import app.logging.ComponentType
import app.logging.LogContext
import app.media.ViewLayoutCallback
import app.message.PermissionCallback
import app.permission.PermissionState
import app.permission.PermissionState.GRANTED
import app.permission.PermissionState.NOT_GRANTED
import app.permission.PermissionState.PENDING
import app.security.PublicKeyLoader
import app.service.DispatchTask
import app.service.ServiceLocator
import app.storage.FileOrchestrator
import app.storage.StorageHandle
import app.sync.FileMoveTask
import app.sync.FileSyncController
import app.sync.FileTransferTask
import app.text.CharsetConstants
import app.util.CharsetWeight

import com.applovin.impl.d1_2
import com.applovin.impl.m2_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.z2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.ChartboostError
import com.chartboost.sdk.impl.y3_2
import com.inmobi.media.n2_2
import com.inmobi.media.s2_2
import com.inmobi.media.t2_2
import com.ironsource.l5_2
import com.ironsource.le
import com.ironsource.`vb$a`
import com.moloco.sdk.internal.publisher.F
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.belrivia.atom.sdk.Atom
import com.belrivia.atom.sdk.database.DatabaseManager
import com.belrivia.atom.sdk.ml.MLManager
import com.belrivia.atom.sdk.models.config.ConfigCohort
import com.belrivia.atom.sdk.models.config.Configuration
import com.belrivia.atom.sdk.utils.fi.AtomConsumer
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.ui.view.WebViewAPI

import kotlin.jvm.internal.K

import org.json.JSONObject

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

// Runnable whose work is chosen by selector; target and arg1..arg4 are the call's operands.
class DispatchRunnable : Runnable {

    /**
     * Values 0 through 13 have their own branches. Any other value, including the 14 set by the
     * URL constructor, runs the key-fetch branch.
     */
    val selector: Int
    val target: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?

    constructor(url: URL, result: K, kid: String?, lock: ReentrantLock, condition: Condition) {
        // Builds the key-fetch task. The fields are filled in the slots that the else branch of
        // run reads: URL in target, kid in arg1, result in arg2, lock in arg3 and condition in
        // arg4.
        this.selector = 14
        this.target = url
        this.arg1 = kid
        this.arg2 = result
        this.arg3 = lock
        this.arg4 = condition
    }

    /**
     * General constructor; the caller must place each operand in the slot its selector's branch
     * casts from.
     */
    constructor(target: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, selector: Int) {
        this.selector = selector
        this.target = target
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    override fun run() {
        when (selector) {
            0 -> {

                // Selectors 0, 1, 2 and 4 through 12 only cast the operands and pass them on, so
                // any wrong slot or type fails with ClassCastException when run.
                y3_2.a(target as y3_2, arg1 as String, arg2 as String, arg3 as StartCallback, arg4 as ChartboostError)
            }

            1 -> {
                s2_2.a(target as s2_2, arg1 as n2_2, arg2 as Handler, arg3 as t2_2, arg4 as WebView)


            }

            2 -> {
                (target as ServiceLocator).services().eventTracker.track(
                    arg1 as String,
                    arg2 as String,
                    arg3 as String,
                    arg4 as Map<String, String>
                )

            }

            3 -> {
                val audioTrack = target as AudioTrack
                val config = arg3 as AudioSink.AudioTrackConfig
                // The finally block ensures the listener post, the condition-variable call and the
                // count update all happen even if flush or release throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    val listener = arg1 as AudioSink.Listener?
                    val handler = arg2 as Handler
                    // The notice is posted only when a listener exists and the handler's looper
                    // thread is still alive, because a dead thread would never run it.
                    if (listener != null && handler.looper.thread.isAlive) {
                        handler.post(DispatchTask(12, listener, config))
                    }
                    (arg4 as ConditionVariable).e()
                    // Under the m0 lock, the shared count o0 drops by one. Only the call that
                    // brings it to zero shuts down n0 and sets it to null.
                    synchronized(DefaultAudioSink.m0) {
                        DefaultAudioSink.o0--
                        if (DefaultAudioSink.o0 == 0) {
                            DefaultAudioSink.n0.shutdown()
                            DefaultAudioSink.n0 = null
                        }
                    }
                }
            }

            4 -> {
                d1_2.b(
                    target as d1_2,
                    arg1 as View,
                    arg2 as FrameLayout,
                    arg3 as ViewTreeObserver,
                    arg4 as ViewLayoutCallback
                )

            }

            5 -> {
                m2_2.d(
                    target as m2_2,
                    arg1 as Lifecycle,
                    arg2 as AppLovinAd,
                    arg3 as ViewGroup,
                    arg4 as Activity
                )

            }

            6 -> {

                MediationServiceImpl.h(
                    target as MediationServiceImpl,
                    arg1 as z2,
                    arg2 as com.applovin.impl.mediation.h,
                    arg3 as Activity,
                    arg4 as com.applovin.impl.mediation.ads.a_2.a_3
                )
            }

            7 -> {
                `vb$a`.c(
                    target as LevelPlayInitRequest,
                    arg1 as le,
                    arg2 as Context,
                    arg3 as l5_2,
                    arg4 as LevelPlayInitListener
                )


            }

            8 -> {
                // The list comes from arg3 and is passed first, ahead of the three strings. This
                // matches the Smaato constructor, which stores the list in arg3.
                SmaatoSdkRepository.c(
                    target as SmaatoSdkRepository,
                    arg3 as List<*>,
                    arg1 as String,
                    arg2 as String,
                    arg4 as String
                )


            }

            9 -> {
                Atom.l(
                    target as ConfigCohort,
                    arg1 as Context,
                    arg2 as List<*>,
                    arg3 as CountDownLatch,
                    arg4 as Configuration
                )

            }

            10 -> {
                DatabaseManager.d(
                    target as DatabaseManager,
                    arg1 as SQLiteDatabase,
                    arg2 as Array<String>,
                    arg3 as Array<Runnable>,
                    arg4 as AtomConsumer
                )


            }

            11 -> {
                MLManager.a(
                    target as Context,
                    arg1 as String,
                    arg2 as String,
                    arg3 as String,
                    arg4 as MLManager.DownloadCallback
                )

            }

            12 -> {
                VungleWebClient.c(
                    target as WebViewAPI.MraidDelegate,
                    arg1 as String,
                    arg2 as kotlinx.serialization.json.c_2,
                    arg3 as VungleWebClient,
                    arg4 as WebView
                )

            }

            13 -> {
                // Chooses the file move for the change from the previous to the new permission state.
                val controller = target as FileSyncController
                val previousState = arg1 as PermissionState?
                val previousOrchestrator = arg2 as FileOrchestrator
                val newState = arg3 as PermissionState
                val newOrchestrator = arg4 as FileOrchestrator
                val dependencies = controller.dependencies
                val logContext = dependencies.secondary as LogContext
                val storage = dependencies.primary as StorageHandle
                // Each test below builds a new CharsetWeight and compares with ==, so a match
                // depends on CharsetWeight's equals comparing both states.
                val pair = CharsetWeight(previousState, newState)
                // These cases run a transfer on the previous directory: the first state seen (null
                // before), or PENDING changing to NOT_GRANTED.
                val task: Runnable = if (pair == CharsetWeight(null, PENDING) ||
                    pair == CharsetWeight(null, GRANTED) ||
                    pair == CharsetWeight(null, NOT_GRANTED) ||
                    pair == CharsetWeight(PENDING, NOT_GRANTED)
                ) {
                    FileTransferTask(previousOrchestrator.directory(), storage, logContext)
                } else if (pair == CharsetWeight(
                        GRANTED,
                        PENDING
                    ) || pair == CharsetWeight(NOT_GRANTED, PENDING)
                ) {
                    // Leaving GRANTED or NOT_GRANTED for PENDING runs a transfer on the new
                    // orchestrator's directory instead.
                    FileTransferTask(newOrchestrator.directory(), storage, logContext)
                } else if (pair == CharsetWeight(
                        PENDING,
                        GRANTED
                    )
                ) {
                    // Only PENDING changing to GRANTED moves files from the previous directory to
                    // the new one.
                    FileMoveTask(previousOrchestrator.directory(), newOrchestrator.directory(), storage, logContext)
                } else if (pair == CharsetWeight(
                        PENDING,
                        PENDING
                    ) || pair == CharsetWeight(GRANTED, GRANTED) || pair == CharsetWeight(
                        GRANTED,
                        NOT_GRANTED
                    ) || pair == CharsetWeight(NOT_GRANTED, NOT_GRANTED) || pair == CharsetWeight(
                        NOT_GRANTED,
                        GRANTED
                    )
                ) {
                    // An unchanged state, or a switch between GRANTED and NOT_GRANTED, needs no
                    // file work.
                    NoOpRunnable(
                        3
                    )
                } else {
                    // Any pair not listed above is reported to F.a0 as a PermissionCallback
                    // carrying both states, tagged MAINTAINER and TELEMETRY, and then does no file
                    // work.
                    val list =
                        ComponentUtils.asList(arrayOf(ComponentType.MAINTAINER, ComponentType.TELEMETRY))
                    val callback = PermissionCallback(3, previousState, newState)
                    F.a0(dependencies.secondary as LogContext, 4, list, callback, null, 56)
                    NoOpRunnable(3)
                }
                // The task runs on this thread before the controller switches to newOrchestrator,
                // so the controller still refers to the previous one while the task runs.
                task.run()
                controller.fileOrchestrator = newOrchestrator

            }

            else -> {
                // Reads the key for the given id, then wakes the thread waiting on the condition.
                val condition = arg4 as Condition
                val url = target as URL
                val result = arg2 as K
                val kid = arg1 as String
                val lock = arg3 as ReentrantLock
                // The cast assumes an HTTP or HTTPS URL. It happens outside the try blocks, so its
                // failure skips the signal in finally.
                val connection: URLConnection = url.openConnection()
                val httpurlconnection = connection as HttpURLConnection
                try {
                    try {
                        val reader =
                            BufferedReader(InputStreamReader(httpurlconnection.getInputStream(), CharsetConstants.DEFAULT), 8192)
                        // The whole response body is read as one text, through an 8192-character
                        // buffer, before parsing.
                        val text = StreamUtils.readText(reader)
                        httpurlconnection.getInputStream().close()
                        // The body is parsed as a JSON object, and the entry under kid is stored
                        // in result.b for the waiting thread to read.
                        result.b = JSONObject(text).optString(kid)

                    } catch (exception: Exception) {
                        // Any read or parse failure is only logged under PublicKeyLoader's class
                        // name, and result.b is left unchanged.
                        Log.d(
                            PublicKeyLoader::class.java.name,
                            exception.message ?: "Error getting public key"
                        )
                    }
                } finally {

                    // The connection is closed before signalling, so the waiter wakes after the
                    // network work has finished.
                    httpurlconnection.disconnect()
                    lock.lock()
                    // Condition.signal requires holding its lock, so the signal is taken and
                    // released around it. It sits in finally so the waiter wakes on failure too.
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
        }
    }

    /**
     * Stores the list in arg3 and the three strings in arg1, arg2 and arg4, the slots branch 8
     * casts from.
     */
    constructor(repository: SmaatoSdkRepository, list: List<*>?, first: String?, second: String?, third: String?) {
        this.selector = 8
        this.target = repository
        this.arg1 = first
        this.arg2 = second
        this.arg3 = list
        this.arg4 = third
    }
}
