/*
 * Handles uncaught exceptions either by handing them straight to another handler (kind 0) or by
 * sorting the crash into an SDK crash or an app crash first. On the second path, next supplies a
 * list of filter entries, a recorder for the crash event and a previously chained default handler.
 * The stack frames of the throwable and then of its direct cause are searched for a class name
 * that starts with the SDK package prefix. The first match records a crash_detected event and logs
 * the exception. Whatever the result, the exception then goes to the chained handler, or the
 * process exits with status 2.
 */
package app.callback

import com.chartboost.sdk.impl.j7_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.b_2

import kotlin.system.exitProcess

class CrashReportHandler(val next: Any?, val kind: Int) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        when (kind) {
            0 -> j7_2.a(next as Thread.UncaughtExceptionHandler, t, e)
            else -> {
                val handlers = next as b_2
                val multiHandler = handlers.a

                // This flag stays false when the filter list is empty or no frame matches, which
                // leads to the "App Crashed" log below.
                var sdkCrashReported = false

                // Reports an SDK crash when an SDK frame shows up in the stack trace or in its cause
                for (item in multiHandler.primary as List<*>) {
                    item as com.moloco.sdk.internal.error.crash.filters.a_2
                    var isSdkCrash = false

                    for (element in e.stackTrace) {
                        isSdkCrash = element.className.startsWith("com.moloco.sdk")

                        if (isSdkCrash) {
                            MolocoLogger.error(
                                "MolocoSDKExceptionFilter", "SDK detected in stacktrace"
                            )
                            break
                        }
                    }

                    if (!isSdkCrash) {
                        // Only the direct cause is searched, never deeper causes; when there is no
                        // cause, the loop skips to the next entry.
                        val cause = e.cause ?: continue

                        for (element in cause.stackTrace) {
                            isSdkCrash = element.className.startsWith("com.moloco.sdk")

                            if (isSdkCrash) {
                                MolocoLogger.error(
                                    "MolocoSDKExceptionFilter", "SDK detected in stacktrace"
                                )
                                break
                            }
                        }

                        if (!isSdkCrash) {
                            continue
                        }
                    }

                    val crashReport = com.moloco.sdk.acm.h("crash_detected")

                    // Notify of the SDK Crash
                    (multiHandler.secondary as com.moloco.sdk.acm.recorder.c_2).a(crashReport)

                    MolocoLogger.error(
                        "ErrorReportingApi", "SDK Crashed", e
                    )
                    sdkCrashReported = true
                    // Stopping at the first match means at most one crash event is recorded for
                    // each exception.
                    break
                }

                if (!sdkCrashReported) {
                    MolocoLogger.error("CrashHandlerService", "App Crashed")
                }

                // SDK chained default uncaught exception handler,
                // or kill the process if there is no default handler.
                val defaultHandler = handlers.b

                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e)
                } else {
                    // Status 2 ends the process here because no other handler is left to receive
                    // the exception.
                    exitProcess(2)
                }
            }
        }
    }
}
