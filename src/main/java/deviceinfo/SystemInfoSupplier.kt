/*
 * Returns fixed system strings by kind: 0 is an error message, 1 is the JVM os.arch property or
 * "unknown", and other kinds give the default time zone ID. The companion keeps one shared
 * instance per kind.
 */
package deviceinfo

import java.util.TimeZone
import kotlin.jvm.internal.Lambda

/**
 * Every shared instance passes arity 0, matching the no-argument invoke.
 */
internal class SystemInfoSupplier(arity: Int, private val kind: Int) : Lambda<Any>(arity), () -> Any {

    companion object {
        val errorMessageSupplier = SystemInfoSupplier(0, 0)
        val archSupplier = SystemInfoSupplier(0, 1)
        val timeZoneSupplier = SystemInfoSupplier(0, 2)
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> "Error handling system info broadcast intent."
            1 -> System.getProperty("os.arch") ?: "unknown"
            else -> TimeZone.getDefault().id
        }
    }
}
