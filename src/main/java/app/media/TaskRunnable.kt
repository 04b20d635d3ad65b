/*
 * Runs one of several deferred jobs, chosen by taskType, using a stored target, argument and
 * timestamp. Codes 0, 3, 4 and 5 pass the three values to static helpers. Codes 1 and 2 report a
 * first rendered frame. Any other code updates the shared session record. The casts in run must
 * match the type code, or the job fails with ClassCastException.
 */
package app.media

import android.content.Context
import androidx.media3.exoplayer.video.VideoRendererEventListener
import callbacks.ListenerEvent
import com.applovin.impl.g5_2
import com.facebook.internal.E_2
import com.facebook.k
import com.inmobi.media.F5_2
import com.inmobi.media.r_2
import com.ironsource.cb
import com.unity3d.mediation.LevelPlayAdError
import events.FirstFrameEvent
import sessions.SessionRecord
import tracking.SessionEvents
import tracking.SessionState
import video.ListenerHolder

class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val time: Long,
    @JvmField val taskType: Int,
) : Runnable {

    /**
     * Swaps the order so target holds the name and argument the context, as the fallback branch
     * expects.
     */
    constructor(context: Context?, name: String?, time: Long) : this(name, context, time, 6)

    /**
     * Stores the error as the argument, matching the casts in case 4.
     */
    constructor(source: cb?, time: Long, error: LevelPlayAdError?) : this(source, error, time, 4)

    override fun run() {
        when (this.taskType) {
            0 -> r_2.a(target as F5_2?, argument as Context?, time)
            1 -> {
                val player = (target as ListenerHolder).component.player
                val collector = player.collector
                val eventTime = collector.currentEventTime()
                val output = argument
                collector.dispatch(eventTime, 26, FirstFrameEvent(eventTime, output, time))
                // Uses reference equality, so listeners hear of the frame only if it came from the
                // player's current output.
                if (player.output === output) {
                    player.listeners.send(26, ListenerEvent(14))
                }
            }
            2 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                dispatcher.b.onRenderedFirstFrame(argument, time)
            }
            3 -> g5_2.a(target as g5_2?, argument as Thread?, time)
            4 -> {
                val error = argument as LevelPlayAdError?
                cb.r(target as cb?, time, error)
            }
            5 -> {
                io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.g(
                    target as io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher?,
                    argument,
                    time
                )
            }
            else -> {
                val currentTime = time
                val name = target as String
                val appContext = argument as Context
                val session = SessionState.current
                // A record without a lastTime matches neither branch below and only gets its time
                // set.
                val lastTime = session?.lastTime as Long?
                if (SessionState.current == null) {
                    SessionState.current = SessionRecord(currentTime, null)
                    val trackingId = SessionState.trackingId
                    SessionEvents.logStart(appContext, name, trackingId)
                } else if (lastTime != null) {
                    // With the 60-second default, last at 10000 and now 75000 gives 65000 > 60000,
                    // so a new session starts; now 12500 gives 2500, only raising the count.
                    val elapsed = currentTime - lastTime
                    val settings = E_2.b(k.b())
                    // timeout is given in seconds, 60 when no settings are available
                    if (elapsed > (if (settings == null) 60 else settings.b) * 1000) {
                        // The old record is logged as ended before it is replaced, so the end
                        // event sees it.
                        SessionEvents.logEnd(name, SessionState.current, SessionState.trackingId)
                        SessionEvents.logStart(appContext, name, SessionState.trackingId)
                        SessionState.current = SessionRecord(currentTime, null)
                    } else if (elapsed > 1000L) {
                        val currentSession = SessionState.current
                        if (currentSession != null) {
                            currentSession.count++
                        }
                    }
                }
                // Every path stamps the current record with this time and stores it, so the next
                // run measures from here.
                val updatedSession = SessionState.current
                if (updatedSession != null) {
                    updatedSession.lastTime = currentTime
                }
                val storedSession = SessionState.current
                if (storedSession != null) {
                    storedSession.store()
                }
            }
        }
    }
}
