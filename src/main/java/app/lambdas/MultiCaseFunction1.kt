/*
 * Implements a one-argument callback whose behavior is chosen by kind. Kinds 0 and 1 write the
 * captured LogRecord with the passed BatchWriter, through the LogsFeature's writeStrategy or the
 * FEAdLoader's dataWriter. Any other kind treats the value as an ActivityResult. When its b field
 * is -1 (Activity.RESULT_OK), the result is forwarded to p_2; otherwise the captured
 * FragmentActivity is finished.
 */
package app.lambdas

import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import com.facebook.login.p_2
import event.LogRecord
import loaders.FEAdLoader
import writer.BatchWriter

class MultiCaseFunction1(
    val kind: Int,
    val receiver: Any,
    val argument: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // writeStrategy is read at call time, so a writer swapped in by onInitialize or onStop
            // applies to every write made afterwards.
            0 -> {
                (receiver as LogsFeature).writeStrategy.write(value as BatchWriter, argument as LogRecord)
            }
            1 -> {
                (receiver as FEAdLoader).dataWriter.write(value as BatchWriter, argument as LogRecord)
            }
            else -> {
                val result = value as ActivityResult
                val resultCode = result.b
                if (resultCode == -1) {
                    (receiver as p_2).j()
                        .k(
                            com.explorestack.protobuf.a_2.a(1),
                            resultCode,
                            result.c
                        )
                } else {
                    (argument as FragmentActivity).finish()
                }
            }
        }
    }
}
