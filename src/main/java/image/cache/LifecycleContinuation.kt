/*
 * Holds the suspended state for LifecycleWaits.await: the lifecycle, a result holder and a label
 * live in fields. Each resume stores the incoming result, sets the sign bit of label and calls
 * await again with this object.
 */
package image.cache

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.K
import steps.ResumableStep
import support.Resumable
import waits.LifecycleWaits

class LifecycleContinuation(continuation: Resumable?) : ResumableStep(continuation) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var lifecycle: Lifecycle? = null

    @JvmField
    var resultHolder: K? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return LifecycleWaits.await(null, this)
    }
}
