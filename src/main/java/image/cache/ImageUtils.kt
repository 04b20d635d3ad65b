/*
 * Gathers independent helpers for image loading: a default bitmap config, an empty header set,
 * quiet closing, MIME type lookup from a path-like string, a request manager kept per view in a
 * view tag, asset URI detection and dimension resolution. The helpers share no state beyond that
 * view tag.
 */
package image.cache

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import collections.ListHelpers
import dimensions.PixelDimension
import enums.Ordinals
import java.io.Closeable
import okhttp3.Headers
import size.StreamUtils
import text.StringHelpers
import view.ViewRequestManager

object ImageUtils {
    /**
     * HARDWARE bitmaps exist from API 26; older versions use ARGB_8888 instead.
     */
    @JvmField
    val DEFAULT_BITMAP_CONFIG: Bitmap.Config =
        if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888

    @JvmField
    val EMPTY_HEADERS: Headers = Headers.Builder().build()

    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (throwable: RuntimeException) {
            throw throwable
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun getMimeType(receiver: MimeTypeMap, str: String?): String? {
        if (str == null || StringHelpers.isBlank(str)) {
            return null
        }
        val path = StringHelpers.substringBefore(StringHelpers.substringBefore(str, '#'), '?')
        return receiver.getMimeTypeFromExtension(
            StringHelpers.substringAfterLast('.', StringHelpers.substringAfterLast('/', path, path), "")
        )
    }

    @JvmStatic
    fun getOrCreateAttachListener(receiver: View): ViewRequestManager {
        val tag = receiver.getTag(2131362071)
        var manager: ViewRequestManager? = tag as? ViewRequestManager
        if (manager == null) {
            manager = synchronized(receiver) {
                val tag2 = receiver.getTag(2131362071)
                val existing = tag2 as? ViewRequestManager
                if (existing == null) {
                    val created = ViewRequestManager(receiver)
                    receiver.addOnAttachStateChangeListener(created)
                    receiver.setTag(2131362071, created)
                    created
                } else {
                    existing
                }
            }
        }
        return manager
    }

    @JvmStatic
    fun isAndroidAssetUri(receiver: Uri): Boolean {
        // True only for file URIs whose first path segment is android_asset.
        return receiver.scheme == "file" &&
            ListHelpers.firstOrNull(receiver.pathSegments) as String? == "android_asset"
    }

    @JvmStatic
    fun resolveDimension(streamUtils: StreamUtils, scale: Int): Int {
        if (streamUtils is PixelDimension) {
            return streamUtils.px
        }
        val ordinal = Ordinals.ordinal(scale)
        if (ordinal == 0) {
            return Int.MIN_VALUE
        }
        if (ordinal == 1) {
            return Int.MAX_VALUE
        }
        throw NoWhenBranchMatchedException()
    }
}
