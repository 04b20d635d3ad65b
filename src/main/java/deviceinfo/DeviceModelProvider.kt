/*
 * Builds a device name. Kind 0 puts the brand before the model unless the brand is blank or
 * already in the model; other kinds return the last dot-separated part of the qualified name.
 */
package deviceinfo

import device.DeviceInfo
import kotlin.jvm.internal.Lambda

internal class DeviceModelProvider(private val info: DeviceInfo, private val kind: Int) : Lambda<Any>(0),
    () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val model = info.model
                // The match is case-sensitive: brand "Acme" with model "Acme X1" returns "Acme
                // X1", while model "X1" becomes "Acme X1".
                if (info.deviceBrand.isNullOrBlank() || model.contains(info.deviceBrand, false)) {
                    return model
                }
                "${info.deviceBrand} $model"
            }
            else -> (info.qualifiedName as String).split('.').last()
        }
    }
}
