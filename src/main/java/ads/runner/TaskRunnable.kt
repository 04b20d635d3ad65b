/*
 * Dispatches one of twenty-three jobs from a single Runnable: run() switches on kind and casts
 * target to the type that job expects, so the two constructor arguments must match or the cast
 * throws ClassCastException. Most branches forward to one method on the target. The longer ones
 * bind a remote service, reset sessions, try NTP hosts in turn, drive a game loop, sync stored
 * failure logs and start a consent fetch. Two branches go through private helpers. Nothing is kept
 * between runs apart from what lives on the target and on the shared GS60_Android_Main singletons.
 */
package ads.runner

import adcallback.AdCallbackDispatcher
import adload.AdLoadDispatcher
import ads.dispatch.SessionGroup
import app.dispatch2.HostConsumer
import app.game.AudioState
import app.game.GameState
import app.game.InterstitialAdListener
import app.game.NativeAdCallback
import app.game.RewardedAd
import callback.PollCallback
import com.pellerio.sol5spdr2.GS60_Android_Application
import com.pellerio.sol5spdr2.GS60_Android_Main
import com.lyft.kronos.internal.ntp.NTPSyncException
import com.moloco.sdk.internal.publisher.F
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.facebook.internal.G
import com.facebook.o
import completion.CompletionHandler
import config.RemoteConfigClient
import consent.ConsentManager
import continuation.TaskContinuation
import diagnostics.LogTarget as LogCategory
import fetch.TaskSource
import ignite.IgniteServiceConnection
import ignitelog.IgniteLoggers
import ignitereport.IgniteErrorReporter
import ignitereport.IgniteErrorType
import ignitereport.IgniteEventType
import logging.Logger
import media.Releasable
import ntp.NtpClient
import ntp.SyncState
import polling.PollingTask
import remote.MigrationLogSync
import remote.TrackingInfo
import service.ServiceHolder
import session.UserSession
import sheet.BottomSheetHolder
import user.IdentityType
import user.UserManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

// Runs one of several jobs on its target, picked by kind
class TaskRunnable(
    val target: Any?,
    val kind: Int
) : Runnable {

    // Binds the IgniteRemoteService; failures are logged and reported
    private fun bindIgniteService() {
        // The cast and the lock both depend on target being an IgniteServiceConnection; holding
        // holder.lock serializes this bind with any other code synchronized on the same lock.
        val holder = target as IgniteServiceConnection
        synchronized(holder.lock) {
            val remoteServiceIntent = Intent()
            // The intent names an explicit component, built from the holder's package and the
            // fixed service class name, so it targets exactly that service.
            remoteServiceIntent.setClassName(holder.packageName, "com.digitalturbine.ignite.cl.IgniteRemoteService")
            val ctx = holder.context
            // With no context, nothing is bound and nothing is reported; the method just leaves
            // the lock and returns.
            if (ctx != null) {
                try {
                    // The holder itself is passed as the ServiceConnection, so its callbacks
                    // receive the binder. BIND_AUTO_CREATE starts the service if it is not already
                    // running.
                    ctx.bindService(remoteServiceIntent, holder, Context.BIND_AUTO_CREATE)
                } catch (error: Throwable) {
                    IgniteLoggers.instance.logger?.e("Failed to bind IgniteRemoteService", error)
                    val msg = error.message
                    // A "Too many bind requests" failure is logged but not reported. Any other
                    // error goes on to the reporter, including one with a null message.
                    if (msg != null && msg.contains("Too many bind requests")) return
                    IgniteErrorReporter.report(
                        IgniteEventType.ONE_DT_GENERAL_ERROR,
                        F.I(error, IgniteErrorType.IGNITE_SERVICE_UNAVAILABLE)
                    )
                }
            }
        }
    }

    // Hands the pending call's result (or -8 on failure) to the target under the main lock
    private fun finishPendingCall() {
        // execute() supplies the result code. If it throws, the response field is cleared and -8
        // is used instead. If clearing also throws, the method returns without calling the target
        // at all.
        val result = try {
            GS60_Android_Main.game.httpClient.execute()
        } catch (ignored: Exception) {
            try {
                GS60_Android_Main.game.httpClient.response = null
            } catch (ignoredAgain: Exception) {
                return
            }
            -8
        }
        // Any exception during delivery is swallowed here, including a failed cast of target to
        // AudioState.
        try {
            // Delivery and clearing both happen under syncLock, so nothing else holding that lock
            // can see the response between the two steps.
            synchronized(GS60_Android_Main.instance.syncLock) {
                (target as AudioState).onResult(result, GS60_Android_Main.game.httpClient.response)
                // Clearing after delivery means each response is handed over once; a later read
                // finds null.
                GS60_Android_Main.game.httpClient.response = null
            }
        } catch (ignored: Exception) {}
    }

    /**
     * Each branch does its own cast. A kind paired with the wrong target type throws
     * ClassCastException, which escapes run() unless that branch wraps its work in a try.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (target as AdCallbackDispatcher).dispatch(null)
            }
            1 -> {
                (target as AdLoadDispatcher).dispatch(null)
            }
            // The delegate runs synchronously on whatever thread runs this Runnable.
            2 -> {
                (target as ServiceHolder).delegate.execute()
            }
            3 -> {
                bindIgniteService()
            }
            4 -> {
                // Resets every session and releases its connection, then releases the held resource
                val group = target as SessionGroup
                for (session in group.sessions) {
                    // reset(true) runs for every session, whether or not the session has a
                    // connection.
                    session.reset(true)
                    val conn = session.connection
                    // Only a session with a connection hands it the event dispatcher and has both
                    // connection and connectionInfo cleared. A session without one is only reset.
                    if (conn != null) {
                        conn.w(session.eventDispatcher)
                        session.connection = null
                        session.connectionInfo = null
                    }
                }
                val sprite = group.resourceHolder
                // A non-null resource of another type throws on this cast. A null resource skips
                // release and leaves the field alone, while output is cleared in both cases.
                val h = sprite.resource as Releasable?
                h?.release()
                if (h != null) sprite.resource = null
                sprite.output = null
            }
            5 -> {
                // NtpClient: tries each host in turn until one sync succeeds
                val client = target as NtpClient
                // checkActive() runs before any host is tried. Hosts are then walked in list
                // order, and the first successful sync ends the job.
                client.checkActive()
                for (host in client.hosts as List<String>) {
                    val lastSync = client.lastSyncTime
                    val state = client.syncState
                    // getAndSet both claims the sync and tests it. While another sync already
                    // holds SYNCING, hosts are passed over without sending any request.
                    if (state.getAndSet(SyncState.SYNCING) != SyncState.SYNCING) {
                        val syncStartMs = SystemClock.elapsedRealtime()
                        val fallback = client.reporter
                        try {
                            // requestTime can throw. Any throwable from here up to the cache
                            // update counts as a failed host.
                            val response = client.sntpClient.requestTime(host, client.timeoutMs)
                            // responseTime is the server timestamp plus the computed offset; for
                            // example, a timestamp of 1,000,000 with an offset of 250 gives
                            // 1,000,250.
                            val responseTime = response.timestampMs + response.offsetMs
                            // Adds the time elapsed since the response arrived to responseTime.
                            // For example, now 5,000, arrival 4,900 and responseTime 1,000,250
                            // give 1,000,350. Only a negative result is rejected.
                            if (SystemClock.elapsedRealtime() - response.elapsedAtResponseMs + responseTime < 0L) {
                                throw NTPSyncException(
                                    "Invalid time ${SystemClock.elapsedRealtime() - response.elapsedAtResponseMs + responseTime} received from $host"
                                )
                            }
                            // Latency is measured from before the request, so it covers the
                            // request and the check above. With maxLatencyMs 1,000, a 1,200 ms
                            // round trip is rejected but exactly 1,000 passes.
                            val totalDurationMs = SystemClock.elapsedRealtime() - syncStartMs
                            if (totalDurationMs > client.maxLatencyMs) {
                                throw NTPSyncException(
                                    "Ignoring response from $host because the network latency ($totalDurationMs ms) is longer than the required value (${client.maxLatencyMs} ms"
                                )
                            }
                            // Only a response that passed both checks reaches the cache.
                            client.responseCache.update(response)
                        } catch (e: Throwable) {
                            // the state is reset to IDLE even if reporting fails
                            try {
                                if (fallback != null) {
                                    // The failure is passed to a logger only when a reporter
                                    // exists; otherwise it is dropped without logging.
                                    F.Z(fallback.logger, 5, LogCategory.MAINTAINER, HostConsumer(host, 13), e, false, 48)
                                }
                            } finally {
                                state.set(SyncState.IDLE)
                                // lastSync records the time of failed attempts as well as
                                // successful ones.
                                lastSync.set(SystemClock.elapsedRealtime())
                            }
                            // continue moves on to the next host. If every host fails, the branch
                            // ends without updating the cache.
                            continue
                        }
                        state.set(SyncState.IDLE)
                        lastSync.set(SystemClock.elapsedRealtime())
                        // Returning here ends run() after the first good host, so later hosts are
                        // never contacted.
                        return
                    }
                }
            }
            6 -> {
                (target as InterstitialAdListener).loadOrRetry(false)
            }
            7 -> {
                (target as RewardedAd).loadAd(false)
            }
            8 -> {
                (target as NativeAdCallback).loader.loadAd()
            }
            9 -> {
                // target may be null; the stored adid then becomes null and the log line shows
                // null.
                val adid = target as String?
                GS60_Android_Main.game.attributionAdid = adid
                GS60_Android_Application.instance
                Log.i("GS60", "Adjust: attribution adid ($adid) assigned")
            }
            10 -> {
                // stores the tracking partner and campaign, then notifies the main activity
                val gameState = GS60_Android_Main.game
                val info = target as TrackingInfo
                // Partner and campaign are cast to nullable String, so either may be null; a null
                // is then stored in the game state and passed to saveSetting as null.
                val partner = info.partner as String?
                gameState.trackingPartner = partner
                gameState.trackingCampaign = info.campaign as String?
                GS60_Android_Main.saveSetting("tracking_partner", partner)
                // The campaign is read back from the game state right after assignment, so it is
                // the value just set.
                GS60_Android_Main.saveSetting("tracking_campaign", GS60_Android_Main.game.trackingCampaign)
                val main = GS60_Android_Main.instance
                // Settings are always saved. The activity is notified only when it exists and its
                // runState is not 1.
                if (main != null && main.runState != 1) main.onTrackingUpdated()
            }
            11 -> {
                // GameState: loops every 50 ms until solvable is set, applying pending animation steps
                val gs = target as GameState
                try {
                    while (true) {
                        // solvable is checked at the top of each pass, so the loop exits before
                        // doing any more steps once it is set. Only an exception outside the inner
                        // try blocks ends it otherwise.
                        if (gs.solvable) break
                        val animStep = gs.animStep2
                        // A non-zero step is dispatched once and then reset to 0, so it is not
                        // replayed on the next pass. The reset happens even if dispatch throws.
                        if (animStep != 0) {
                            try { GS60_Android_Main.game.actionRouter.dispatch(animStep) } catch (ignored: Exception) {}
                            gs.animStep2 = 0
                        }
                        // Pending sounds are played on every pass, whether or not a step was
                        // applied.
                        try { gs.soundPlayer?.playPending() } catch (ignored: Exception) {}
                        // The 50 ms sleep gives about twenty passes a second. An interrupt is
                        // swallowed and the loop keeps going.
                        try { Thread.sleep(50L) } catch (ignored: Exception) {}
                    }
                } catch (ignored: Exception) {}
            }
            12 -> {
                finishPendingCall()
            }
            13 -> {
                // BottomSheetHolder: keeps settling while dragging, else applies the target state
                val holder = target as BottomSheetHolder
                holder.posted = false
                val sheet = holder.behavior as BottomSheetBehavior<*>
                val dragHelper = sheet.O
                if (dragHelper != null && dragHelper.h()) {
                    holder.continueSettling(holder.targetState)
                } else {
                    // When not settling, the target state is applied only if N equals 2; otherwise
                    // this run changes nothing.
                    if (sheet.N == 2) sheet.C(holder.targetState)
                }
            }
            14 -> {
                // MediaView: detach old api and reattach
                val mediaView = target as MediaView
                // Old child views and the component api are dropped first, so the new api attaches
                // to an empty view.
                mediaView.removeAllViews()
                mediaView.mAdComponentViewApi = null
                // The loader is built from the context in the stored constructor params. The new
                // api is attached before initialize receives those same params and the view.
                mediaView.mMediaViewApi = DynamicLoaderFactory
                    .makeLoader(mediaView.mConstructorParams.getContext())
                    .createMediaViewApi()
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi)
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView)
            }
            15 -> {
                val userSession = target as UserSession
                // The tracker is reset before the app_background event reaches the user manager.
                userSession.tracker.reset()
                userSession.userManager.notifyEvent("app_background")
            }
            16 -> {
                val logSync = target as MigrationLogSync
                try {
                    // syncInProgress is only read here, never set by this branch; a true value
                    // skips the run.
                    if ((logSync.syncInProgress as AtomicBoolean).get()) {
                        Log.d("MgrFailLog", "Migration failure log sync already in progress. Skipping.")
                        return
                    }
                    val rawLogs = (logSync.preferences as SharedPreferences).getString("failure_logs", "")
                    // When F.U returns true for the stored text, the branch logs and stops before
                    // any parsing.
                    if (F.U(rawLogs)) {
                        Log.d("MgrFailLog", "Migration failure logs are empty. Skipping.")
                        return
                    }
                    // The stored text must be a single JSON object, or JSONException is thrown and
                    // logged by the catch below. The object is then wrapped in a one-element array
                    // for sending.
                    val parsed = JSONObject(rawLogs)
                    val array = JSONArray().put(parsed)
                    // send runs first with the array and the endpoint, and its result is handed to
                    // onSent.
                    MigrationLogSync.onSent(logSync,
                        MigrationLogSync.send(logSync, array, MigrationLogSync.endpoint(logSync)))
                } catch (e: Exception) {
                    // Any exception in the branch ends in this log, including a failed cast, and
                    // nothing is retried here.
                    Logger.logError("MgrFailLog", "Migration failure logs sync failed", e)
                }
            }
            17 -> {
                // PollingTask: passes the polling config value for the current user
                val task = target as PollingTask
                // The config value is looked up with a key derived from the current user, so
                // different users can receive different values.
                val dataFromSource = (task.configClient as RemoteConfigClient)
                    .getValue("sdkx_polling", UserManager.keyFor((task.userManager as UserManager).currentUser))
                task.onData(dataFromSource)
            }
            18 -> {
                // poll user data only if the user is of identity type
                val pollTask = target as o
                val session = (pollTask.e as G).c as UserSession
                val manager = session.userManager
                // Only a current user of IdentityType is polled. For any other user, b is set to
                // false and c to true, with no polling.
                if (manager.currentUser !is IdentityType) {
                    Logger.log("UsrMngr", "User is not of identity type, not polling for data", null)
                    pollTask.b = false
                    pollTask.c = true
                } else {
                    // pollUserData runs on this thread before pollTask.a() is called.
                    manager.pollUserData()
                    pollTask.a()
                }
            }
            19 -> {
                val layout = target as TextInputLayout
                val innerButton = layout.d.h
                // performClick fires the button's click handling. jumpDrawablesToCurrentState then
                // skips the drawable transition animations, so the button shows its final state at
                // once.
                innerButton.performClick()
                innerButton.jumpDrawablesToCurrentState()
            }
            20 -> {
                // UserManager: log out if no login or relogin is pending
                val manager = target as UserManager
                // Logout happens only when both flags are false; a pending login or relogin keeps
                // the user signed in.
                if (!manager.loginPending.get() && !manager.reloginPending.get()) {
                    Logger.log("UsrMngr", "logging out user, since it doesn't re-login", null)
                    manager.logout()
                } else {
                    Logger.log("UsrMngr", "Not logging out. User relogined", null)
                }
            }
            21 -> {
                // If the callback has been collected or the referent is null, nothing runs. A
                // referent of any other type throws on the cast.
                val ref = target as WeakReference<*>
                (ref.get() as PollCallback?)?.onTrigger()
            }
            else -> {
                // ConsentManager: only one run at a time; the running flag is set under its lock
                val consentManager = target as ConsentManager
                var proceedWith = false
                // Doing the check and the claim in one block means two threads cannot both see
                // canStart true before either marks itself running.
                synchronized(consentManager) {
                    proceedWith = consentManager.canStart()
                    if (proceedWith) consentManager.setRunning(true)
                }
                if (proceedWith) {
                    val cfg = consentManager.scheduleStore.load()
                    // Before nextAttemptTime, only a retry is scheduled. For example, a clock at
                    // 1,000 with a next attempt at 1,500 retries, while a clock at exactly 1,500
                    // fetches, because before is strict.
                    if (Date(consentManager.clock.currentTimeMillis()).before(cfg.nextAttemptTime)) {
                        consentManager.scheduleRetry()
                    } else {
                        val taskSource = consentManager.taskSource as TaskSource
                        val f = taskSource.loadPrimary()
                        val h = taskSource.loadSecondary()
                        // Both loads start before any waiting. whenAllComplete finishes once both
                        // tasks end, whether they succeed or fail, so one failure does not stop
                        // the other.
                        val both = Tasks.whenAllComplete(f, h)
                        val cont = TaskContinuation(consentManager, f, h, 22)
                        // The continuation gets both tasks and runs on the manager's executor
                        // after both have completed.
                        val chained = both.continueWithTask(consentManager.executor, cont)
                        // Wrapping the chained task in whenAllComplete lets the final handler run
                        // even when the chain fails, and the handler receives the chained task
                        // itself.
                        Tasks.whenAllComplete(chained).continueWith(consentManager.executor, CompletionHandler(5, consentManager, chained))
                    }
                }
            }
        }
    }
}
