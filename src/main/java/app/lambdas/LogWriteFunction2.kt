/*
 * Passes the captured message, priority, attributes, timestamp and tag to g.o, along with the
 * current thread's name and the given TelemetryContext. The returned event is wrapped in a
 * MultiCaseFunction1 of kind 0 and handed to writeScope, which writes it through the feature's
 * writeStrategy.
 */
package app.lambdas

import com.facebook.appevents.g
import sdkcontext.TelemetryContext

class LogWriteFunction2(
    val feature: LogsFeature,
    val priority: Int,
    val message: String,
    val attributes: LinkedHashMap<String, Any>,
    val timestamp: Long,
    val tag: String?,
) : (TelemetryContext, (Any) -> Unit) -> Unit {
    override fun invoke(datadogContext: TelemetryContext, writeScope: (Any) -> Unit) {
        // The thread name is read when invoke runs, so it names the thread doing the write, not
        // the thread that built this object.
        val threadName = Thread.currentThread().name
        val typeKey = emptySet<String>()
        val event = g.o(
            feature.eventMapper, priority, message, null, attributes,
            typeKey, timestamp, threadName, datadogContext, true, tag, false, true,
        )
        writeScope(MultiCaseFunction1(0, feature, event))
    }
}
