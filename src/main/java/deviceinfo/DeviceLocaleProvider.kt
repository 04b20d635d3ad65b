/*
 * Supplies one of three device facts, picked by kind on each call: kind 0 gives the primary locale
 * as a BCP 47 language tag, kind 1 gives a list of every configured locale tag, and any other kind
 * gives a count of displays. Each call reads the context's current resources or display service
 * again, so results follow configuration changes.
 */
package deviceinfo

import android.content.Context
import android.os.Build
import android.hardware.display.DisplayManager
import android.view.Display
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Lambda

internal class DeviceLocaleProvider(private val context: Context, private val kind: Int) : Lambda<Any?>(0),
    () -> Any? {

    @Suppress("DEPRECATION")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> context
                .resources
                .run {
                    // From API 24 the configuration holds a locale list. Older releases expose
                    // only the single deprecated locale field, which is why DEPRECATION is
                    // suppressed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Index 0 is the user's top preference. If it or the old field is null,
                        // the JVM default locale's tag is used instead.
                        configuration.locales[0]?.toLanguageTag()
                    } else {
                        configuration.locale?.toLanguageTag()
                    }
                }
                ?: Locale.getDefault().toLanguageTag()
            1 -> {
                context
                    .resources
                    .run {
                        ArrayList<String>().apply {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                with(configuration.locales) {
                                    // Null entries are skipped, so the list can be shorter than
                                    // size(). An empty locale list yields an empty ArrayList.
                                    for (idx in 0 until size()) {
                                        get(idx)?.toLanguageTag()?.let { add(it) }
                                    }
                                }
                            } else {
                                configuration.locale?.toLanguageTag()?.let { add(it) }
                            }
                        }
                    }
            }
            else -> {
                // Number of displays that are neither off nor in an unknown state
                val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
                // Yields null, not zero, when the display service is missing. Doze and other
                // active states are all counted.
                displayManager?.displays?.count {
                    it.state !in listOf(Display.STATE_OFF, Display.STATE_UNKNOWN)
                }
            }
        }
    }
}
